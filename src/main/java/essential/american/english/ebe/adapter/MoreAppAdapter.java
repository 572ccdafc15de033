/*
 * Shows MoreApp entries as icons loaded with Picasso from each entry's image. A tap on an icon
 * opens the Google Play details page for that entry's package name through an ACTION_VIEW intent.
 */
package essential.american.english.ebe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import essential.american.english.ebe.R;
import essential.american.english.ebe.model.entity.MoreApp;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MoreApp> list;

    public MoreAppAdapter(Context context, ArrayList<MoreApp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_moreapp, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click listener below can read it.
        final MoreApp moreApp = this.list.get(position);
        Picasso.with(this.context).load(moreApp.getImg()).into(holder.ivIcon);
        holder.rlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPack is appended as it is to the details URL as the id parameter.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + moreApp.getPack());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return this.list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public RelativeLayout rlIcon;

        /**
         * Looks up the icon container and image once per inflated row.
         */
        public MyViewHolder(View view) {
            super(view);
            this.rlIcon = (RelativeLayout) view.findViewById(R.id.rlIcon);
            this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        }
    }
}
