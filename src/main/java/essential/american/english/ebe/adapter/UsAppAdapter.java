/*
 * Shows a list of MoreApp entries as rows with an icon loaded by Picasso, a name, and an install
 * label tinted with the saved theme color; tapping a row opens that app's store details page
 * through an ACTION_VIEW intent built from the entry's package name.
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

public class UsAppAdapter extends RecyclerView.Adapter<UsAppAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MoreApp> list;

    public UsAppAdapter(Context context, ArrayList<MoreApp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_us_app, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreApp item = list.get(position);
        // Picasso loads the image asynchronously into the recycled ImageView.
        Picasso.with(context)
                .load(item.getImg())
                .into(holder.ivIcon);
        holder.tvTitle.setText(item.getName());
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's package name becomes the id query parameter of the details page.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        +item.getPack());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(goToMarket);
            }
        });

        // Color.parseColor throws IllegalArgumentException for a string it cannot read; a form
        // like "#RRGGBB" parses.
        String color = Session.getColorTheme(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Width 2 and radius 4 are raw pixels, not dp, and the stroke uses the fill color, so no
        // separate border shows.
        shape.setStroke(2, Color.parseColor(color));
        shape.setCornerRadius(4);
        shape.setColor(Color.parseColor(color));
        // A new drawable is built on every bind.
        holder.tvInstall.setBackgroundDrawable(shape);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public RelativeLayout rlItem;
        public TextView tvTitle,tvInstall;
        public MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rlItem);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvInstall = view.findViewById(R.id.tvInstall);
        }
    }
}
