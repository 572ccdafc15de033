/*
 * Shows saved vocabulary entries of three kinds (thesaurus, collocation, word) as rows with
 * headword, type text, phonetic spelling and a speaker button, and filters them by a
 * case-insensitive prefix. onBindViewHolder reads fields from whichever sub-object the entry's
 * type string names, sends row and "more" taps to the listener, and wires the speaker to sound
 * playback. Playback uses a saved mp3 under external storage's essential.english folder when it
 * exists, otherwise streams from a type-specific base URL if a network is available.
 * OpenMp3AsyncTask callbacks swap the speaker icon for a progress bar, then a wave animation, then
 * back. mArrayList holds the full list and mFilteredList the shown one.
 */
package essential.american.english.ebe.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.listener.OpenMp3AsyncTask;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

public class VocabularyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Full, unfiltered list; the filter always searches this one.
     */
    private ArrayList<VocabularyWord> mArrayList = new ArrayList<>();
    /**
     * List the rows are drawn from; positions handed to the listener index into it, not into
     * mArrayList.
     */
    public ArrayList<VocabularyWord> mFilteredList;
    private VocabularyDetailAdapterListener listener;
    private Context context;

    /**
     * Both lists start as the same list object, so an empty filter query hands back exactly what
     * was passed in.
     */
    public VocabularyDetailAdapter(Context context, ArrayList<VocabularyWord> arrayList, VocabularyDetailAdapterListener listener) {
        this.context = context;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_my_vocabulary_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder holder1 = (MyViewHolder) holder;
            // position indexes the filtered list, so after a search row 0 is the first match.
            final VocabularyWord vocabularyWord = mFilteredList.get(position);
            // Defaults stay empty when the type matches none of the three cases, which leaves the
            // word blank and hides the speaker. getType() must not be null, since each branch
            // calls equals on it.
            String word = "", type = "", spelling = "", uk = "", BASE_URL = "";


            // Each branch takes its sound name from a different getter (getAme, getBre, getUk),
            // and that name is later appended to the branch's base URL.
            if (vocabularyWord.getType().equals("thesaurus")) {
                word = vocabularyWord.getThesaurus().getWord();
                uk = vocabularyWord.getThesaurus().getAme();
                spelling = vocabularyWord.getThesaurus().getSpelling();
                type = vocabularyWord.getThesaurus().getType();

                holder1.tvTypeShow.setText("T");
                BASE_URL = "http://media.example/resources/longman/thesaurus-of-american-english/mp3/";
            } else if (vocabularyWord.getType().equals("collocation")) {
                word = vocabularyWord.getCollocations().getWord();
                type = vocabularyWord.getCollocations().getType();
                uk = vocabularyWord.getCollocations().getBre();

                holder1.tvTypeShow.setText("C");
                BASE_URL = "http://media.example/resources/longman/english/collocations/bre/";
            } else if (vocabularyWord.getType().equals("word")) {
                word = vocabularyWord.getWord().getWord();
                type = vocabularyWord.getWord().getType();
                spelling = vocabularyWord.getWord().getSpelling();
                uk = vocabularyWord.getWord().getUk();

                holder1.tvTypeShow.setText("W");
                BASE_URL = "http://media.example/resources/cambridge/essential-british-english/mp3/";
            }

            // The word may carry HTML markup, so it is rendered instead of shown raw.
            holder1.tvWord.setText(Html.fromHtml(word));
            holder1.tvType.setText(type);
            // Reset on every bind because a recycled row may still have the icon hidden from an
            // earlier playback's Start callback.
            holder1.ivPhatAm.setVisibility(View.VISIBLE);

            // A spelling of "kat" shows as "/kat/"; an empty one clears text left over from the
            // row's previous entry.
            if (spelling.length() > 0) {
                holder1.tvPhienam.setText("/" + spelling + "/");
            } else {
                holder1.tvPhienam.setText("");
            }

            // No sound name means nothing to play, so the whole speaker area is hidden.
            if (uk.length() == 0) {
                holder1.rlPhatAm.setVisibility(View.GONE);
            } else {
                holder1.rlPhatAm.setVisibility(View.VISIBLE);
            }

            holder1.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, in terms of mFilteredList.
                    listener.click_item(vocabularyWord, position);
                }
            });

            holder1.rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ivMore is passed as the view the listener can anchor a menu to.
                    listener.click_more(vocabularyWord, position, holder1.ivMore);
                }
            });

            // uk and BASE_URL are reassigned above, so they are copied into unchanging locals the
            // click listener can capture.
            String finalUk = uk;
            String finalBASE_URL = BASE_URL;
            holder1.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Normally true, since rlPhatAm is hidden when the name is empty;
                        // otherwise a short "Empty" toast is shown.
                        if (finalUk.length() > 0) {
                            String fileName = finalUk;
                            // The local file name is the string appended to BASE_URL for
                            // streaming; a collocation's saved sound carries the "bre-" prefix
                            // its detail screen saves it with.
                            File file = new File(Environment.getExternalStorageDirectory() + "/essential.english/" + (vocabularyWord.getType().equals("collocation") ? "bre-" : "") + fileName);
                            // A saved file wins over streaming and needs no network.
                            if (file.exists()) {
                                // Only the saved-file path checks storage permission; without it a
                                // toast is shown and nothing plays.
                                if (PermissionUtils.isGrantExternalRW(context)) {

                                    // xu ly set image
                                    holder1.ivPhatAm.setImageBitmap(null);
									//noinspection all
									holder1.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);

									// The cast relies on wave_animation being an animation
									// drawable, just set as the background; the reference is kept
									// so the callbacks can start and stop it.
									AnimationDrawable waveAnimation = (AnimationDrawable) holder1.ivPhatAm.getBackground();
									// A 22 dp square scaled to pixels: at density 2.0 it is 44 by
									// 44 px.
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
									params.addRule(RelativeLayout.CENTER_IN_PARENT);
									holder1.ivPhatAm.setLayoutParams(params);
									String pathFile = file.getAbsolutePath();

									new OpenMp3AsyncTask(context, pathFile, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
										@Override
										public void Start() {
											// Start swaps the icon for a spinner while the sound
											// loads.
											holder1.ivPhatAm.setVisibility(View.GONE);
											holder1.progressBarPhatAm.setVisibility(View.VISIBLE);
										}

										@Override
										public void Success() {
											holder1.ivPhatAm.setVisibility(View.VISIBLE);
											holder1.progressBarPhatAm.setVisibility(View.GONE);
											// Success brings the icon back and runs the wave while
											// the sound plays.
											waveAnimation.start();

										}

										@Override
										public void PlayDone() {
											// PlayDone stops the wave and restores the speaker at
											// 18 by 16 dp, 36 by 32 px at density 2.0.
											waveAnimation.stop();
											holder1.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));
											RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
											params.addRule(RelativeLayout.CENTER_IN_PARENT);
											holder1.ivPhatAm.setLayoutParams(params);
										}
									}).execute();
                                } else {
                                    Toast.makeText(context, "No file permissions", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Streaming needs a network; without one the no_network string is
                                // toasted.
                                if (NetworkUtils.hasNetWork(context)) {
                                    // xu ly set image
                                    holder1.ivPhatAm.setImageBitmap(null);
                                    //noinspection all
                                    holder1.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);

                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * context.getResources().getDisplayMetrics().density), (int) (22 * context.getResources().getDisplayMetrics().density));
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    holder1.ivPhatAm.setLayoutParams(params);

                                    // The stored sound name is appended unchanged to the type's
                                    // base URL.
                                    String URL = finalBASE_URL + fileName;
                                    // This clip's own animation, as on the saved-file path above.
                                    final AnimationDrawable waveAnimation = (AnimationDrawable) holder1.ivPhatAm.getBackground();

                                    new OpenMp3AsyncTask(context, URL, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                        @Override
                                        public void Start() {
                                            holder1.ivPhatAm.setVisibility(View.GONE);
                                            holder1.progressBarPhatAm.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void Success() {
                                            holder1.ivPhatAm.setVisibility(View.VISIBLE);
                                            holder1.progressBarPhatAm.setVisibility(View.GONE);
                                            waveAnimation.start();

                                        }

                                        @Override
                                        public void PlayDone() {
                                            waveAnimation.stop();
                                            holder1.ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (18 * context.getResources().getDisplayMetrics().density), (int) (16 * context.getResources().getDisplayMetrics().density));
                                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            holder1.ivPhatAm.setLayoutParams(params);
                                        }
                                    }).execute();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any failure while setting up playback is only logged; the row keeps
                        // whatever icon state it reached.
                        e.printStackTrace();
					}
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as zero rows instead of throwing.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    /**
     * Caches each row's child views once so binding avoids repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWord, tvType, tvPhienam, tvTypeShow;
        public ImageView ivPhatAm, ivLike, ivMore;
        public RelativeLayout rlPhatAm, rlItem, rlMore;
        public ProgressBar progressBarPhatAm;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlPhatAm = (RelativeLayout) itemView.findViewById(R.id.rlPhatAm);
            tvWord = (TextView) itemView.findViewById(R.id.tvWord);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvPhienam = (TextView) itemView.findViewById(R.id.tvPhienam);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            ivPhatAm = (ImageView) itemView.findViewById(R.id.ivPhatAm);
            progressBarPhatAm = (ProgressBar) itemView.findViewById(R.id.progressBarPhatAm);
            tvTypeShow = (TextView) itemView.findViewById(R.id.tvTypeShow);
            rlMore = (RelativeLayout) itemView.findViewById(R.id.rlMore);
            ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
        }
    }

    /**
     * Implemented by the screen; click_item is for the row, click_more for the "more" button with
     * its anchor view.
     */
    public static abstract class VocabularyDetailAdapterListener {
        public abstract void click_more(VocabularyWord object, int pos, View view);

        public abstract void click_item(VocabularyWord object, int pos);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; it reads mArrayList and writes mFilteredList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Only publishResults, on the UI thread, assigns mFilteredList.
                ArrayList<VocabularyWord> result;
                // An empty query returns the full list object itself, not a copy.
                if (charString.isEmpty()) {

                    result = mArrayList;
                } else {
                    ArrayList<VocabularyWord> filteredList = new ArrayList<>();
                    filteredList.clear();

                    for (VocabularyWord vocabularyWord : mArrayList) {

                        // The match is a case-insensitive prefix match on the entry's own word,
                        // from whichever of thesaurus, collocation or word it holds.
                        String name = vocabularyWord.getThesaurus() != null ? vocabularyWord.getThesaurus().getWord()
                                : vocabularyWord.getCollocations() != null ? vocabularyWord.getCollocations().getWord() : vocabularyWord.getWord().getWord();
                        // Query "ap" matches "Apple" and "apply" but not "map", because only the
                        // start of the word is compared after upper-casing both.
                        if (name.toUpperCase().startsWith(charString.toUpperCase())) {

                            filteredList.add(vocabularyWord);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws every row, so positions given to the
                // listener afterward refer to the new list.
                mFilteredList = (ArrayList<VocabularyWord>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
