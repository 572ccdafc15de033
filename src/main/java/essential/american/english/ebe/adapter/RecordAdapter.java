/*
 * Shows a list of Record items as RecyclerView rows with the name and created time, and gives each
 * row share, remove and tap-to-play actions. Playback goes through a single MediaPlayer field that
 * all rows share, so starting one recording releases the previous player. Removal is handed to the
 * caller's Listener, and remove(Record) drops an item from the backing list and tells the
 * RecyclerView which position went away.
 */
package essential.american.english.ebe.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.model.entity.Record;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list object itself, not a copy, so remove() changes the same list the caller
     * holds.
     */
    private ArrayList<Record> list = null;
    private Listener listener = null;
    /**
     * Null until the first row tap; after that it holds the player for the most recently tapped
     * row.
     */
    private MediaPlayer mPlayer = null;

    public RecordAdapter(Context context, ArrayList<Record> list, Listener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Looks up each row's views once per inflated row, so binding can reuse them when the
     * RecyclerView recycles the row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvCreated, tvTimePlay;
        public ImageView ivPlay, ivRemove, ivShare;
        public RelativeLayout rlItem;

        public MyViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvCreated = (TextView) view.findViewById(R.id.tvCreated);
            ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
            ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
            ivShare = (ImageView) view.findViewById(R.id.ivShare);
            tvTimePlay = (TextView) view.findViewById(R.id.tvTimePlay);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_record, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Record record = list.get(position);

        holder.tvTitle.setText(record.getName());
        // The stored created string is parsed and formatted with the same pattern. If parsing
        // throws, the stack trace is printed and tvCreated keeps whatever text the row already
        // had.
        SimpleDateFormat curFormater = new SimpleDateFormat("mm:HH yyyy/MM/dd");
        Date dateObj = null;
        try {
            dateObj = curFormater.parse(record.getCreated());
            SimpleDateFormat postFormater = new SimpleDateFormat("mm:HH yyyy/MM/dd");
            String newDateStr = postFormater.format(dateObj);
            holder.tvCreated.setText(newDateStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Every bound row hides the play-time label.
        holder.tvTimePlay.setVisibility(View.GONE);

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(record.getPath());
                // Sends the recording as a file Uri under an audio wildcard MIME type, and the
                // chooser lets the user pick which app receives it.
                Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(share, "Share to"));
            }
        });

        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter position captured when this row was bound.
                listener.click_remove(record, position);
            }
        });

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(record.getPath());
                // Only an existing file is played. A missing file, or one the player cannot open,
                // shows the same toast.
                if (file.exists()) {
                    // Each tap releases the last tap's player, so playbacks do not overlap.
                    if (mPlayer != null)
                        mPlayer.release();
                    mPlayer = new MediaPlayer();
                    // prepare() is synchronous, so start() can follow at once. An IOException from
                    // setDataSource or prepare is reported with the toast.
                    try {
                        mPlayer.setDataSource(record.getPath());
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void remove(Record record) {
        // indexOf finds the item by equals(). That one index is used for both the list removal and
        // the notify call, so the removal animation targets the right row.
        int pos = list.indexOf(record);
        list.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * The row's remove button calls click_remove with the record and its bound position.
     */
    public static abstract class Listener {
        public abstract void click_remove(Record record, int position);
    }
}
