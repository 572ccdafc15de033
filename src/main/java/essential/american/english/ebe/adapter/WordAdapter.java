/*
 * Binds each word in the displayed list into a row inflated from adapter_item_word, and sends row
 * taps and like taps to a WordAdapterListener. It also reads and writes the favourite flag through
 * a WordInterator. mArrayList holds every word and mFilteredList the rows on screen; both start as
 * the caller's own list, and getFilter swaps in prefix matches and reports their count. A speaker
 * tap plays the word's uk sound through OpenMp3AsyncTask. While it plays, the speaker icon gives
 * way to a progress bar, then to a wave animation, then comes back.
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
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * RecyclerView adapter for words that also implements Filterable; rows show the word, its type and
 * spelling, a like toggle and a button that plays the word's sound.
 */
public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The unfiltered words. performFiltering only reads this list, and an empty query hands back
     * this very object.
     */
    private ArrayList<Word> mArrayList = new ArrayList<>();
    /**
     * The list that rows are bound from. It starts as the same object as mArrayList, so changes
     * made to the caller's list show up until a non-empty query assigns a new list.
     */
    public ArrayList<Word> mFilteredList;
    private Context context;
    private WordAdapterListener listener;
    /**
     * One interactor per adapter, built from the constructor's context and used for both favourite
     * reads and favourite writes.
     */
    private WordInterator wordInterator = null;

    /**
     * The caller's list is kept as is, not copied, so later changes to it reach the adapter.
     */
    public WordAdapter(Context context, ArrayList<Word> mArrayList, WordAdapterListener listener) {
        this.context = context;
        this.mArrayList = mArrayList;
        this.mFilteredList = mArrayList;
        this.listener = listener;
        this.wordInterator = new WordInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_word, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            // The position indexes mFilteredList, the same list getItemCount counts, so filtered
            // rows line up with their data.
            final Word item = mFilteredList.get(position);
            holder.tvWord.setText(item.getWord());
            holder.tvType.setText(item.getType());
            // An empty spelling leaves the text empty instead of showing "//". For example, a
            // spelling of test is shown as /test/.
            String spelling = "";
            if (item.getSpelling().length() > 0) {
                spelling = "/" + item.getSpelling() + "/";
            }
            holder.tvPhienam.setText(spelling);
            // Words with no sound file hide the speaker area.
            if (item.getUk().length() == 0)
                holder.rlPhatAm.setVisibility(View.GONE);
            else
                holder.rlPhatAm.setVisibility(View.VISIBLE);
            // The like state arrives through a callback. A no-network answer leaves the icon as it
            // was last set.
            wordInterator.CheckFavourite(item.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean object) {
                    holder.ivLike.setSelected(object);
                }

                @Override
                public void onErrorNoNetwork(Boolean object) {

                }
            });
            // The listener gets the item and the position captured when this row was bound.
            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click_item(item, position);
                }
            });
            // click_like is told first, and only then is the favourite write started.
            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click_like(item, position);
                    // The current selected state is sent; the icon takes the new state the
                    // callback returns.
                    wordInterator.SetFavourite(item.getId(), holder.ivLike.isSelected() ? 1 : 0, new LoadCallBackListenerOut<Boolean>() {
                        @Override
                        public void onSuccess(Boolean object) {
                            holder.ivLike.setSelected(object);
                        }

                        @Override
                        public void onErrorNoNetwork(Boolean object) {

                        }
                    });
                }
            });
            // Plays the word's sound. Every failure path ends in a toast or a printed stack trace,
            // and none of them reaches the caller.
            holder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This is checked again on tap, and a word with no sound gets a short
                        // "Empty" toast.
                        if (item.getUk().length() > 0) {
                            // With no network, only the no_network toast is shown and nothing is
                            // loaded.
                            if (NetworkUtils.hasNetWork(context)) {
                                holder.ivPhatAm.setImageBitmap(null);
                                holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                                // A 22 dp square is turned into pixels through density; for
                                // example, a density of 2.0 gives 44 by 44 px.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                holder.ivPhatAm.setLayoutParams(params);
                                // The word's uk value is the file name added to the end of a fixed
                                // base address.
                                String url = "http://v2.media.example/resources/cambridge/essential-british-english/mp3/" + item.getUk();
                                // This clip's own animation, so another clip's end does not stop it.
                                final AnimationDrawable waveAnimation = (AnimationDrawable) holder.ivPhatAm.getBackground();
                                // Start swaps the icon for the progress bar. Success swaps them
                                // back and starts the wave, and PlayDone stops the wave and puts
                                // back the speaker icon.
                                new OpenMp3AsyncTask(context, url, "",
                                        new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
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
                                                holder.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));
                                                // The speaker icon returns at 18 by 16 dp, a
                                                // different size from the 22 dp wave square.
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
                                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                holder.ivPhatAm.setLayoutParams(params);
                                            }
                                        }).execute();
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, not as an error.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Android runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Case-insensitive prefix match on the word; an empty query restores the full list.
                // Only publishResults, on the UI thread, assigns mFilteredList.
                String key = charSequence.toString().toUpperCase();
                ArrayList<Word> result;
                // An empty query returns mArrayList itself, not a copy, so the rows are once more
                // the full list object.
                if (key.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<Word> filteredList = new ArrayList<>();
                    for (Word data : mArrayList) {
                        // Both sides are upper-cased before comparing. For example, the query ap
                        // matches Apple and apply but not grape.
                        if (data.getWord().toUpperCase().startsWith(key)) {
                            filteredList.add(data);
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
                // The list is replaced, all rows are refreshed, and then the new count is
                // reported. When nothing matches, check_filter receives 0.
                mFilteredList = (ArrayList<Word>) filterResults.values;
                notifyDataSetChanged();
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    /**
     * Looks up each child view once, so binding does no further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlPhatAm;
        public ImageView ivPhatAm;
        public ProgressBar progressBarPhatAm;
        public TextView tvWord, tvType, tvPhienam;
        public LinearLayout lnItem;
        public RelativeLayout rlLike;
        public ImageView ivLike;

        public MyViewHolder(View view) {
            super(view);
            rlPhatAm = view.findViewById(R.id.rlPhatAm);
            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
            tvPhienam = view.findViewById(R.id.tvPhienam);
            lnItem = view.findViewById(R.id.lnItem);
            rlLike = view.findViewById(R.id.rlLike);
            ivLike = view.findViewById(R.id.ivLike);
            ivPhatAm = view.findViewById(R.id.ivPhatAm);
            progressBarPhatAm = view.findViewById(R.id.progressBarPhatAm);
        }
    }

    /**
     * Callbacks for row taps, like taps and the number of rows left after filtering.
     */
    public static abstract class WordAdapterListener {
        public abstract void click_item(Word item, int position);

        public abstract void click_like(Word item, int position);

        /**
         * Receives mFilteredList's size after each filter result has been applied.
         */
        public abstract void check_filter(int size);
    }
}
