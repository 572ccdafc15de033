/*
 * Lists vocabulary groups with name, word count, icon and a menu button. Binding fills each row
 * from the group and looks up its icon by drawable name in this app's package. A row tap goes to
 * click_item; a menu-button tap goes to click_more, which also gets the button so the caller can
 * anchor a menu to it. Two helpers load an image by name, one from drawable resources and one from
 * the app's assets.
 */
package essential.american.english.ebe.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.model.entity.VocabularyGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VocabularyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<VocabularyGroup> mArrayList = new ArrayList<>();
	private VocabularyGroupAdapterListener listener;
	private Context context;

	public VocabularyGroupAdapter(Context context, ArrayList<VocabularyGroup> arrayList, VocabularyGroupAdapterListener listener) {
		this.context = context;
		this.mArrayList = arrayList;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_vocabulary_group, viewGroup, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			final MyViewHolder holder1 = (MyViewHolder) holder;
			// position indexes mArrayList directly; this adapter has no filtering.
			final VocabularyGroup vocabularyGroup = mArrayList.get(position);

			holder1.tvName.setText(Html.fromHtml(vocabularyGroup.getName()));
			// The count is prefixed with "W: ", so a group whose getWord() gives 12 shows "W: 12".
			holder1.tvNumber.setText("W: " + vocabularyGroup.getWord());

			// getIdentifier gives 0 when no drawable carries the group's icon name.
			int resId = context.getResources().getIdentifier(vocabularyGroup.getIcon(), "drawable", context.getPackageName());
			holder1.ivIcon.setImageResource(resId);

			holder1.rlItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.click_item(vocabularyGroup, position);
				}
			});

			holder1.ivMenuMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The menu button itself is passed so a popup can be anchored to it.
					listener.click_more(vocabularyGroup, position, holder1.ivMenuMore);
				}
			});

		}
	}

	/**
	 * Implemented by the hosting screen; both callbacks get the group and its bound position.
	 */
	public static abstract class VocabularyGroupAdapterListener {
		public abstract void click_item(VocabularyGroup object, int pos);

		public abstract void click_more(VocabularyGroup object, int pos, ImageView view);
	}

	@Override
	public int getItemCount() {
		return mArrayList == null ? 0 : mArrayList.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView tvName, tvNumber;
		public ImageView ivIcon;
		public ImageView ivMenuMore;
		public RelativeLayout rlItem;

		public MyViewHolder(View itemView) {
			super(itemView);

			rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
			ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
			ivMenuMore = (ImageView) itemView.findViewById(R.id.ivMenuMore);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);

		}
	}

	@SuppressWarnings("deprecation")
	public Drawable getDrawable(Context context, String name) {
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return context.getResources().getDrawable(resId);
	}

	/**
	 * Decodes a bitmap from an asset file. If opening fails the error is only logged, the stream
	 * stays null, and BitmapFactory.decodeStream returns null for it, so callers get null.
	 */
	public Bitmap ImageViaAssets(String assetName) {
		AssetManager mngr = context.getAssets();
		InputStream is = null;
		try {
			is = mngr.open(assetName);

		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			// Closes the stream only if it was opened; close errors are only logged.
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
