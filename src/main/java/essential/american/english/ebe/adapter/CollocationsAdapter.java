/*
 * Shows a filterable list of Collocations in a RecyclerView, each row with its word and type, a
 * playback control for its bre audio clip and a like control. The filter scans mArrayList by
 * prefix and publishResults swaps in mFilteredList, which onBindViewHolder and getItemCount read,
 * then reports the new size through check_filter. Row taps and like taps go to the
 * CollocationsAdapterListener with the item and the position it was bound at. Favourite state is
 * read on every bind and written on every like tap through one shared CollocationsInterator, whose
 * Boolean results set the selected state of ivLike.
 */
package essential.american.english.ebe.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.listener.OpenMp3AsyncTask;
import essential.american.english.ebe.model.CollocationsInterator;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.utils.NetworkUtils;

import java.util.ArrayList;

public class CollocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Unfiltered source that every filter pass scans; the empty list is replaced by the
     * constructor's list.
     */
    private ArrayList<Collocations> mArrayList = new ArrayList<>();
    /**
     * The list currently shown; positions handed to the listener index into this list, not
     * mArrayList.
     */
    public ArrayList<Collocations> mFilteredList;
    private Context context;
    /**
     * Built once in the constructor and shared by all rows for both the favourite lookup and the
     * favourite write.
     */
    private CollocationsInterator collocationsInterator = null;
    private CollocationsAdapterListener listener;

    /**
     * Callbacks the host supplies; check_filter gets the size after each filter pass, which is 0
     * when nothing matched.
     */
    public abstract static class CollocationsAdapterListener {
        public abstract void check_filter(int size);

        public abstract void click_item(Collocations collocations, int position);

        public abstract void click_like(Collocations collocations, int position);
    }

    /**
     * Both fields hold the caller's list object itself, so changes the caller makes to it show in
     * both until a filter pass assigns a new filtered list.
     */
    public CollocationsAdapter(Context ctx, ArrayList<Collocations> arrayList, CollocationsAdapterListener listener) {
        this.context = ctx;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;
        this.collocationsInterator = new CollocationsInterator(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_search_collocations, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            final Collocations word = this.mFilteredList.get(position);
            holder.tvWord.setText(word.getWord());
            holder.tvType.setText(word.getType());
            // Reset on every bind because holders are recycled and an earlier playback's Start
            // callback may have left ivPhatAm hidden.
            holder.ivPhatAm.setVisibility(View.VISIBLE);
            holder.tvPhienam.setVisibility(View.GONE);
            // An empty bre name means there is no clip, so the whole control is hidden; getBre
            // must not return null or length() throws.
            if (word.getBre().length() == 0) {
                holder.rlPhatAm.setVisibility(View.GONE);
            } else {
                holder.rlPhatAm.setVisibility(View.VISIBLE);
            }
            // onErrorNoNetwork leaves ivLike as it was before this bind.
            this.collocationsInterator.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    holder.ivLike.setSelected(result);
                }

                @Override
                public void onErrorNoNetwork(Boolean result) {
                }
            });
            // position is captured at bind time and passed unchanged to click_item.
            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click_item(word, position);
                }
            });
            // Exceptions in this handler are caught and printed, so a failure never leaves the
            // click handler.
            holder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (word.getBre().length() > 0) {
                            if (NetworkUtils.hasNetWork(context)) {
                                // The bitmap is cleared so the wave drawable set as the background
                                // can be seen. The view is then resized to 22x22 dp and centred.
                                // At density 3 that is 66x66 px.
                                holder.ivPhatAm.setImageBitmap(null);
                                holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (context.getResources().getDisplayMetrics().density * 22), (int) (context.getResources().getDisplayMetrics().density * 22));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                holder.ivPhatAm.setLayoutParams(params);
                                // The bre file name is appended as it is, with no encoding, to a
                                // fixed base path.
                                String link = "http://v2.audio-host.example/resources/longman/english/collocations/bre/" + word.getBre();
                                // The async task reports through callbacks: Start shows the
                                // spinner in place of the icon, Success starts the wave, and
                                // PlayDone puts the speaker icon back. The cast only works because
                                // the wave_animation background was set just above; it is this
                                // clip's own animation, so another clip's end does not stop it.
                                final AnimationDrawable waveAnimation = (AnimationDrawable) holder.ivPhatAm.getBackground();
                                // The return after execute skips both toasts below.
                                new OpenMp3AsyncTask(context, link, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                    @Override
                                    public void Start() {
                                        holder.ivPhatAm.setVisibility(View.GONE);
                                        holder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void Success() {
                                        holder.ivPhatAm.setVisibility(View.VISIBLE);
                                        holder.progressBarPhatAm.setVisibility(View.GONE);
                                        waveAnimation.start();
                                    }

                                    @Override
                                    public void PlayDone() {
                                        waveAnimation.stop();
                                        // PlayDone swaps in the ic_speaker background and resizes
                                        // to 18x16 dp, which at density 2 is 36x32 px; ivPhatAm
                                        // stays visible from Success.
                                        holder.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (context.getResources().getDisplayMetrics().density * 18), (int) (context.getResources().getDisplayMetrics().density * 16));
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        holder.ivPhatAm.setLayoutParams(params);
                                    }
                                }).execute();
                                return;
                            }
                            // Reached when a clip exists but there is no network.
                            Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached only when the bre name is empty, which is also when rlPhatAm was
                        // hidden at bind time.
                        Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The listener is told first, then the favourite is written.
            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click_like(word, position);
                    // The selected state before the click is sent as 1 when selected and 0
                    // otherwise, and the callback's result then sets ivLike; a selected row sends
                    // 1.
                    collocationsInterator.SetFavourite(word.getId(), holder.ivLike.isSelected() ? 1 : 0, new LoadCallBackListenerOut<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            holder.ivLike.setSelected(result);
                        }

                        @Override
                        public void onErrorNoNetwork(Boolean result) {
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the filtered list is null.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Upper-casing both sides makes the match ignore case.
                String charString = charSequence.toString().toUpperCase();
                // Only publishResults, on the UI thread, assigns mFilteredList.
                ArrayList<Collocations> result;
                // An empty query returns mArrayList itself, not a copy, so the shown list becomes
                // the same object as the source again.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // Keep the entries whose word starts with the query, ignoring case
                    ArrayList<Collocations> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (Collocations collocation : mArrayList) {
                        // For query "ma", charString is "MA"; a word "make a mistake" becomes
                        // "MAKE A MISTAKE" and is kept, while "take" is dropped.
                        if (collocation.getWord().toUpperCase().startsWith(charString)) {
                            filteredList.add(collocation);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of
                // Collocations in values.
                mFilteredList = (ArrayList<Collocations>) filterResults.values;
                notifyDataSetChanged();
                // Called after the list is swapped, so the size reported matches what is now
                // shown.
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivLike;
        public ImageView ivPhatAm;
        public LinearLayout lnItem;
        public ProgressBar progressBarPhatAm;
        public RelativeLayout rlLike;
        public RelativeLayout rlPhatAm;
        public TextView tvPhienam;
        public TextView tvType;
        public TextView tvWord;

        public MyViewHolder(View view) {
            super(view);
            this.rlPhatAm = (RelativeLayout) view.findViewById(R.id.rlPhatAm);
            this.tvWord = (TextView) view.findViewById(R.id.tvWord);
            this.tvType = (TextView) view.findViewById(R.id.tvType);
            this.tvPhienam = (TextView) view.findViewById(R.id.tvPhienam);
            this.lnItem = (LinearLayout) view.findViewById(R.id.lnItem);
            this.ivPhatAm = (ImageView) view.findViewById(R.id.ivPhatAm);
            this.rlLike = (RelativeLayout) view.findViewById(R.id.rlLike);
            this.ivLike = (ImageView) view.findViewById(R.id.ivLike);
            this.progressBarPhatAm = (ProgressBar) view.findViewById(R.id.progressBarPhatAm);
        }
    }
}
