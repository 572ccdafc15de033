/*
 * Shows one row per colour string in the list, painting each row's rlBg with that colour. Rows are
 * inflated through the Activity's inflater from layoutResourceId and reused through a Holder kept
 * in the view's tag.
 */
package essential.american.english.ebe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import essential.american.english.ebe.R;

import java.util.ArrayList;

public class ColorAdapter extends ArrayAdapter<String> {
    private Context context;
    int layoutResourceId;
    private ArrayList<String> list;

    public ColorAdapter(Context context, int layoutResourceId, ArrayList<String> list) {
        super(context, layoutResourceId, list);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder mHolder;
        // Inflates only when there is no view to reuse; the cast needs the adapter to be built
        // with an Activity context.
        if (view == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResourceId, parent, false);
            mHolder = new Holder();
            mHolder.rlBg = (RelativeLayout) view.findViewById(R.id.rlBg);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        String background = this.list.get(position);
        // Color.parseColor takes strings such as "#FF5722" and throws IllegalArgumentException on
        // a string it cannot parse.
        mHolder.rlBg.setBackgroundColor(Color.parseColor(background));
        return view;
    }

    public class Holder {
        RelativeLayout rlBg;
    }
}
