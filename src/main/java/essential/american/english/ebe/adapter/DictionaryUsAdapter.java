/*
 * Lists MoreApp entries, each showing its icon loaded with Picasso and its name. A tap on the row
 * opens the Google Play details page for that entry's package name. On every bind the tvInstall
 * label gets a new rounded background filled with the theme colour that Session returns.
 */
package essential.american.english.ebe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import essential.american.english.ebe.R;
import essential.american.english.ebe.model.entity.MoreApp;
import essential.american.english.ebe.utils.Session;

import java.util.ArrayList;

public class DictionaryUsAdapter extends RecyclerView.Adapter<DictionaryUsAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MoreApp> list;

    public DictionaryUsAdapter(Context context, ArrayList<MoreApp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_dictionary_us, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreApp moreApp = this.list.get(position);
        // Picasso loads the image from getImg asynchronously into ivIcon.
        Picasso.with(this.context).load(moreApp.getImg()).into(holder.ivIcon);
        holder.tvTitle2.setText(moreApp.getName());
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is appended to the details URL, so package "com.example.app"
                // gives a link ending "?id=com.example.app".
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + moreApp.getPack());
                // ACTION_VIEW lets whatever handles the URI open it; startActivity throws
                // ActivityNotFoundException when nothing does.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        // Read on every bind, so a theme colour change shows once rows are bound again; parseColor
        // throws on a string it cannot parse.
        String color = Session.getColorTheme(this.context);
        // A new drawable per bind, so no two rows share one background object.
        GradientDrawable shape = new GradientDrawable();
        // A rectangle with a 2 px stroke and a fill in the same colour, with 4 px corners, so the
        // border cannot be told apart from the fill.
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(2, Color.parseColor(color));
        shape.setCornerRadius(4);
        shape.setColor(Color.parseColor(color));
        holder.tvInstall.setBackgroundDrawable(shape);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return this.list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public RelativeLayout rlItem;
        public TextView tvInstall;
        public TextView tvTitle2;

        public MyViewHolder(View view) {
            super(view);
            this.rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            this.tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
            this.tvInstall = (TextView) view.findViewById(R.id.tvInstall);
        }
    }
}
