/*
 * Lists vocabulary groups as a name and icon for the user to pick one; a row tap reports the group
 * and its position to the listener. The icon is found by looking up the group's icon string as a
 * drawable resource name in this app's package when each row is bound.
 */
package essential.american.english.ebe.adapter;

import android.content.Context;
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

import java.util.ArrayList;

public class VocabularyGroup2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<VocabularyGroup> mArrayList = new ArrayList<>();
	private VocabularyGroup2AdapterListener listener;
	private Context context;

	public VocabularyGroup2Adapter(Context context, ArrayList<VocabularyGroup> arrayList, VocabularyGroup2AdapterListener listener) {
		this.context = context;
		this.mArrayList = arrayList;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_vocabulary_add_group_2, viewGroup, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			final MyViewHolder holder1 = (MyViewHolder) holder;
			final VocabularyGroup vocabularyGroup = mArrayList.get(position);

			// The name may contain HTML markup and is rendered, not shown raw.
			holder1.tvName.setText(Html.fromHtml(vocabularyGroup.getName()));

			// getIdentifier gives 0 when no drawable has that name.
			int resId = context.getResources().getIdentifier(vocabularyGroup.getIcon(), "drawable", context.getPackageName());
			holder1.ivIcon.setImageResource(resId);

			holder1.rlItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reports the position the row had when it was bound.
					listener.click_item(vocabularyGroup, position);
				}
			});

		}
	}

	/**
	 * Implemented by the screen that hosts the list to react to a picked group.
	 */
	public static abstract class VocabularyGroup2AdapterListener {
		public abstract void click_item(VocabularyGroup object, int pos);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mArrayList == null ? 0 : mArrayList.size();
	}

	/**
	 * Holds the row's three views, looked up once when the row is created.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView tvName;
		public RelativeLayout rlItem;
		public ImageView ivIcon;

		public MyViewHolder(View itemView) {
			super(itemView);

			rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);

		}
	}

}
