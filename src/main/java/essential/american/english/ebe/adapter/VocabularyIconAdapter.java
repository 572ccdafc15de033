/*
 * Shows a list of drawable resource names as icons, one per row, for choosing an icon. getView
 * inflates a row only when no recycled one is given, keeps its ImageView in a Holder stored as the
 * row's tag, and then sets the image by looking the name up as a drawable in this app's package.
 */
package essential.american.english.ebe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import essential.american.english.ebe.R;

import java.util.ArrayList;

public class VocabularyIconAdapter extends ArrayAdapter<String> {
	int layoutResourceId;
	private ArrayList<String> list = new ArrayList<>();
	private Context context;

	public VocabularyIconAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// Keeps the same list given to the ArrayAdapter superclass, so getView reads the items it
		// counts.
		this.list = data;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		Holder holder;
		if (row == null) {
			// The context must be an Activity, since it is cast to one to get the inflater.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new Holder();
			holder.ivIcon = (ImageView) row.findViewById(R.id.ivIcon);
			row.setTag(holder);
		} else {
			// A recycled row already carries its Holder, so no view lookup is repeated.
			holder = (Holder) row.getTag();
		}

		String name = list.get(position);
		// getIdentifier gives 0 when no drawable has this name.
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		holder.ivIcon.setImageResource(resId);

		return row;
	}

	public class Holder {
		ImageView ivIcon;

	}

}
