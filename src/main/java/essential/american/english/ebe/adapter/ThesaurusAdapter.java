/*
 * Binds a list of thesaurus entries to rows that show word, type and spelling, with a favourite
 * toggle and a pronunciation button, and filters those rows by word prefix. Rows read from
 * mFilteredList, which starts as the very list passed in and is replaced only when a filter
 * publishes its result. Favourite state is read and written through a ThesaurusInterator made per
 * adapter. Audio runs through OpenMp3AsyncTask, whose callbacks swap the row's speaker icon for a
 * progress bar and then a wave animation. Row taps and filter result counts go to the supplied
 * ThesaurusAdapterListener.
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
import essential.american.english.ebe.model.ThesaurusInterator;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.utils.NetworkUtils;

import java.util.ArrayList;

public class ThesaurusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Full, unfiltered entry list; the empty initializer is replaced by the constructor's
     * argument.
     */
    private ArrayList<Thesaurus> mArrayList = new ArrayList<>();
    /**
     * The list rows are drawn from; public, and swapped as a whole by publishResults.
     */
    public ArrayList<Thesaurus> mFilteredList;
    private Context context;
    private ThesaurusAdapterListener listener;
    private ThesaurusInterator thesaurusInterator = null;

    public ThesaurusAdapter(Context context, ArrayList<Thesaurus> mArrayList, ThesaurusAdapterListener listener) {
        this.context = context;
        this.mArrayList = mArrayList;
        // Both fields point at one list, so the unfiltered view needs no copy, and an empty filter
        // key hands back this same list.
        this.mFilteredList = mArrayList;
        this.listener = listener;
        this.thesaurusInterator = new ThesaurusInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_thesaurus, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;
            // Position indexes the filtered list, so after a search it does not match an index in
            // mArrayList.
            final Thesaurus item = mFilteredList.get(position);
            holder.tvWord.setText(item.getWord());
            holder.tvType.setText(item.getType());
            holder.tvPhienam.setText(item.getSpelling());
            // An entry with no audio file name gets no pronunciation button.
            if (item.getAme().length() == 0 || item.getAme().equals(""))
                holder.rlPhatAm.setVisibility(View.GONE);
            else
                holder.rlPhatAm.setVisibility(View.VISIBLE);
            // Favourite state arrives through a callback; on the no-network callback the heart
            // icon is left unchanged.
            thesaurusInterator.CheckFavourite(item.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean object) {
                    holder.ivLike.setSelected(object);
                }

                @Override
                public void onErrorNoNetwork(Boolean object) {

                }
            });
            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured at bind time.
                    listener.click_item(item, position);
                }
            });
            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends 1 when the heart is currently selected and 0 otherwise; the icon's new
                    // state comes only from the Boolean in SetFavourite's callback.
                    boolean isSelected = false;
                    if (holder.ivLike.isSelected()) {
                        isSelected = true;
                    }
                    thesaurusInterator.SetFavourite(item.getId(), isSelected ? 1 : 0, new LoadCallBackListenerOut<Boolean>() {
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
            holder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Checked again at click time; an empty name shows an "Empty" toast
                        // instead of playing.
                        if (item.getAme().length() > 0) {
                            if (NetworkUtils.hasNetWork(context)) {
                                // Clears the bitmap so the wave animation set as background is
                                // what shows.
                                holder.ivPhatAm.setImageBitmap(null);
                                holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                                // A 22 dp square converted to pixels and truncated by the int
                                // cast, e.g. density 1.5 gives 33 x 33 px and density 2.0 gives 44
                                // x 44 px.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                holder.ivPhatAm.setLayoutParams(params);
                                // The entry's audio file name is appended to a fixed base path.
                                String url = "http://v2.audio-host.example/resources/longman/thesaurus-of-american-english/mp3/" + item.getAme();
                                // This clip's own animation, so another clip's end does not stop it.
                                final AnimationDrawable waveAnimation = (AnimationDrawable) holder.ivPhatAm.getBackground();
                                // Start hides the icon behind the progress bar, Success shows it
                                // again and starts the wave, and PlayDone stops the wave and
                                // restores the speaker.
                                new OpenMp3AsyncTask(context, url, "",
                                        new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                            @Override
                                            public void Start() {
                                                try {
                                                    holder.ivPhatAm.setVisibility(View.GONE);
                                                    holder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void Success() {
                                                try {
                                                    holder.ivPhatAm.setVisibility(View.VISIBLE);
                                                    holder.progressBarPhatAm.setVisibility(View.GONE);
                                                    waveAnimation.start();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void PlayDone() {
                                                try {
                                                    waveAnimation.stop();
                                                    // The speaker icon returns at 18 x 16 dp, e.g. 54 x
                                                    // 48 px at density 3.0, replacing the 22 dp square
                                                    // used during the wave.
                                                    holder.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));

                                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
                                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                    holder.ivPhatAm.setLayoutParams(params);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }).execute();
                            } else
                                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        // Any exception while starting playback is printed and swallowed, so the
                        // row stays as it was.
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();


                // Uppercasing both the key and each word makes the match case-insensitive: "ab"
                // becomes "AB", which "ABANDON" starts with.
                String key = charString.toUpperCase();
                // Only publishResults, on the UI thread, assigns mFilteredList.
                ArrayList<Thesaurus> result;
                if (key.isEmpty()) {

                    // An empty key returns mArrayList itself, not a copy.
                    result = mArrayList;
                } else {

                    ArrayList<Thesaurus> filteredList = new ArrayList<>();
                    filteredList.clear();
                    // Keeps mArrayList's order and matches only at the start of the word, so
                    // "band" does not match "Abandon".
                    for (Thesaurus data : mArrayList) {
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
                // Replaces the list reference with the filter's result, either mArrayList or a
                // newly built list.
                mFilteredList = (ArrayList<Thesaurus>) filterResults.values;

                notifyDataSetChanged();
                // Reports the count after the refresh, e.g. 0 when nothing matches the key.
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    /**
     * Row views are looked up once when a row is inflated and reused on every rebind.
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
     * Row taps pass the entry and its bind-time position; filter results pass the number of rows
     * now shown.
     */
    public static abstract class ThesaurusAdapterListener {
        public abstract void click_item(Thesaurus data, int position);

        public abstract void check_filter(int size);
    }
}
