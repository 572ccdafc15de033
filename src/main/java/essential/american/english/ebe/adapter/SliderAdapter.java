/*
 * A ViewPager adapter that builds one page per Word, showing the word, its spelling between
 * slashes, its type and five status marks, plus buttons for copy, vocabulary, voice, favourite,
 * audio caching and pronunciation playback. Copy, vocabulary and voice are passed to the
 * SliderAdapterListener, and favourite state is read and written through WordInterator callbacks.
 * CallDownload saves the tapped page's views in fields, so the DownloadTaskDelegate callbacks
 * update whichever page last started a download. Deleting a cached file takes two steps:
 * CallDownload records the word and icon and opens a confirmation screen, and DeleteFileMp3Local
 * then acts on those recorded fields.
 */
package essential.american.english.ebe.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import essential.american.english.ebe.R;
import essential.american.english.ebe.listener.OpenMp3AsyncTask;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.DownloadTask;
import essential.american.english.ebe.utils.DownloadTaskDelegate;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.PermissionUtils;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter implements DownloadTaskDelegate {
    Context context;
    ArrayList<Word> list;
    LayoutInflater layoutInflater;
    private SliderAdapterListener listener = null;
    private WordInterator wordInterator;
    /**
     * ivSa is the cache icon of the page that last started a download, and ivSaDelete is the icon
     * of the page waiting on a delete confirmation. CallDownload sets both.
     */
    ImageView ivSa, ivSaDelete;
    RelativeLayout rlPopupDownMp3;

    /**
     * Created in onStart. onUpdate sends it message 0 to push the latest percent onto the ring.
     */
    private Handler mHandlerDow;
    private RingProgressBar progress_bar_download;
    /**
     * progressdow holds the last reported percent. is_download is true from onStart until
     * onSuccess or onFailure, and the handler ignores messages while it is false.
     */
    private int progressdow;
    boolean is_download;

    public SliderAdapter(Context context, ArrayList<Word> list, SliderAdapterListener listener) {
        this.context = context;
        this.list = list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        wordInterator = new WordInterator(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the page view that instantiateItem returned. The cast expects that view to
        // be a LinearLayout, the same as the cast in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated unattached and added to the container by hand just before returning.
        View itemView = layoutInflater.inflate(R.layout.adapter_viewpager_slider, container, false);
        final Word word = list.get(position);

        RelativeLayout rlCopy = (RelativeLayout) itemView.findViewById(R.id.rlCopy);
        RelativeLayout rlLike = (RelativeLayout) itemView.findViewById(R.id.rlLike);
        final RelativeLayout rlSa = (RelativeLayout) itemView.findViewById(R.id.rlSa);

        final ImageView ivSa = (ImageView) itemView.findViewById(R.id.ivSa);

        final RelativeLayout rlPopupDownMp3 = (RelativeLayout) itemView.findViewById(R.id.rlPopupDownMp3);
        final RingProgressBar progress_bar_download = (RingProgressBar) itemView.findViewById(R.id.progress_bar_download);

        RelativeLayout rlAddVocabulary = (RelativeLayout) itemView.findViewById(R.id.rlAddVocabulary);
        final ImageView ivLike = (ImageView) itemView.findViewById(R.id.ivLike);

        final RelativeLayout rlVoice = (RelativeLayout) itemView.findViewById(R.id.rlVoice);
        final RelativeLayout rlVoiceError = (RelativeLayout) itemView.findViewById(R.id.rlVoiceError);
        final WebView webview = (WebView) itemView.findViewById(R.id.webview);
        // The voice page loads from the app's assets but stays hidden. The webview is handed to
        // click_voice so its receiver can show it.
        webview.loadUrl("file:///android_asset/html/voice.html");
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVisibility(View.GONE);

        final ImageView ivLikeTo = (ImageView) itemView.findViewById(R.id.ivLikeTo);
        final ImageView ivLikeTo2 = (ImageView) itemView.findViewById(R.id.ivLikeTo2);
        final ImageView ivLikeTo3 = (ImageView) itemView.findViewById(R.id.ivLikeTo3);
        final ImageView ivLikeTo4 = (ImageView) itemView.findViewById(R.id.ivLikeTo4);
        final ImageView ivLikeTo5 = (ImageView) itemView.findViewById(R.id.ivLikeTo5);
        // Sets the five marks from the word's status; see LikeTo.
        LikeTo(word, ivLikeTo, ivLikeTo2, ivLikeTo3, ivLikeTo4, ivLikeTo5);

        RelativeLayout rlPhatAm = (RelativeLayout) itemView.findViewById(R.id.rlPhatAm);
        final ImageView ivPhatAm = (ImageView) itemView.findViewById(R.id.ivPhatAm);
        final ProgressBar progressBarPhatAm = (ProgressBar) itemView.findViewById(R.id.progressBarPhatAm);

        TextView tvWord = (TextView) itemView.findViewById(R.id.tvWord);
        TextView tvPhienam = (TextView) itemView.findViewById(R.id.tvPhienam);
        TextView tvType = (TextView) itemView.findViewById(R.id.tvType);

        // The theme color string from Session is parsed by Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        tvWord.setTextColor(Color.parseColor(Session.getColorTheme(context)));
        tvWord.setText(word.getWord());
        String spelling = "";
        // Slashes are added only around a non-empty spelling, so an empty spelling leaves the
        // label blank.
        if (word.getSpelling().length() > 0) {
            spelling = "/" + word.getSpelling() + "/";
        }
        tvPhienam.setText(spelling);
        tvType.setText(word.getType());
        // A selected cache icon means a local copy of the audio exists. That state later decides
        // whether a tap downloads the file or offers to delete it.
        CheckExistFileMp3Local(word, ivSa);

        // The heart takes the Boolean the callback delivers. The no-network callback leaves it
        // unchanged.
        wordInterator.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean arg) {
                ivLike.setSelected(arg);
            }

            @Override
            public void onErrorNoNetwork(Boolean arg) {

            }
        });

        rlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click_copy(word, position);
            }
        });
        rlAddVocabulary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click_vocabulary(word, position);
            }
        });
        rlVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click_voice(word, position, rlVoice, rlVoiceError, webview, ivLikeTo, ivLikeTo2, ivLikeTo3, ivLikeTo4, ivLikeTo5);
            }
        });
        rlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current state as 1 or 0, then shows whatever Boolean comes back, so
                // the interactor decides the new state.
                wordInterator.SetFavourite(word.getId(), ivLike.isSelected() ? 1 : 0, new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean arg) {
                        ivLike.setSelected(arg);
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean arg) {

                    }
                });
            }
        });

        rlSa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this page's own views, because the download callbacks update whichever
                // views CallDownload stored last.
                CallDownload(word, ivSa, progress_bar_download,rlPopupDownMp3);
            }
        });

        rlPhatAm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty uk value shows the "Empty" toast. A network check comes before any
                    // change to the icon.
                    if (word.getUk().length() <= 0) {
                        Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                    } else {
                        if (NetworkUtils.hasNetWork(context)) {
                            ivPhatAm.setImageBitmap(null);
                            ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
                            // Converts 32 dp to pixels using the screen density. At density 2.0
                            // this gives a 64 by 64 pixel box for the wave animation.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (32 * context.getResources().getDisplayMetrics().density), (int) (32 * context.getResources().getDisplayMetrics().density));
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivPhatAm.setLayoutParams(params);

                            String path = "http://v2.media.example/resources/cambridge/essential-british-english/mp3/" + word.getUk();
                            // This page's own animation, so another page's end does not stop it.
                            final AnimationDrawable waveAnimation = (AnimationDrawable) ivPhatAm.getBackground();
                            // Start swaps the icon for a spinner, Success shows the icon again and
                            // runs the wave, and PlayDone stops the wave and puts back the speaker
                            // icon at its smaller size.
                            OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(context, path, "",
                                    new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                        @Override
                                        public void Start() {
                                            ivPhatAm.setVisibility(View.GONE);
                                            progressBarPhatAm.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void Success() {
                                            ivPhatAm.setVisibility(View.VISIBLE);
                                            progressBarPhatAm.setVisibility(View.GONE);
                                            waveAnimation.start();
                                        }

                                        @Override
                                        public void PlayDone() {
                                            waveAnimation.stop();
                                            ivPhatAm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_speaker));
                                            // 28 by 26 dp for the speaker icon. At density 3.0
                                            // that is 84 by 78 pixels.
                                            RelativeLayout.LayoutParams paramsNew = new RelativeLayout.LayoutParams((int) (28 * context.getResources().getDisplayMetrics().density), (int) (26 * context.getResources().getDisplayMetrics().density));
                                            paramsNew.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            ivPhatAm.setLayoutParams(paramsNew);
                                        }
                                    });
                            openMp3AsyncTask.execute();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during setup is only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        });


        // ViewPager expects the adapter to add the page itself. The returned view is the key that
        // isViewFromObject and destroyItem receive later.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    /**
     * Receives the page actions the adapter does not handle itself.
     */
    public static abstract class SliderAdapterListener {
        public abstract void click_copy(Word word, int position);

        public abstract void click_vocabulary(Word word, int position);

        /**
         * Receives the page's voice views and all five marks so the receiver can update that page
         * directly.
         */
        public abstract void click_voice(Word word, int position, RelativeLayout rlVoice, RelativeLayout rlVoiceError,
                                         WebView webview, ImageView ivLikeTo, ImageView ivLikeTo2,
                                         ImageView ivLikeTo3, ImageView ivLikeTo4, ImageView ivLikeTo5);

    }

    /**
     * Shared by all pages: the word waiting for a delete confirmation.
     */
    Word word = null;

    /**
     * The most recently started task. Each download tap replaces it.
     */
    private DownloadTask downloadTask = null;

    /**
     * Routes a cache-icon tap. With no uk value it shows the no-spelling toast. An unselected icon
     * starts a download once storage permission allows it, and a selected icon starts the delete
     * confirmation.
     */
    public void CallDownload(Word word, ImageView ivSa, RingProgressBar progress_bar_download, RelativeLayout rlPopupDownMp3) {
        this.ivSa = ivSa;
        this.progress_bar_download = progress_bar_download;
        this.rlPopupDownMp3 = rlPopupDownMp3;
        // Resets the progress state before branching, so an earlier download's percent does not
        // carry over.
        progressdow = 0;
        is_download = false;
        if (word.getUk() != null && !word.getUk().equals("")) {
            // The array always has one entry, so each download loop below runs exactly once.
            String[] mp3Names = new String[1];
            if (!word.getUk().equals("")) {
                mp3Names[0] = word.getUk();
            }
            if (!ivSa.isSelected()) {
                // On API 23 and above, write access is checked at runtime. If it is not granted,
                // permission is requested with code 99, sometimes after a rationale dialog, and
                // this tap starts no download.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                            builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                    .setTitle("Permission required");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions((Activity) context,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                                }
                            });
                            builder.create().show();
                        } else {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                        }
                    } else {
                        for (int i = 0; i < mp3Names.length; i++) {
                            String name = mp3Names[i];
                            String path = "http://v2.media.example/resources/cambridge/essential-british-english/mp3/" + mp3Names[i];
                            // Download id 1, with this adapter as the delegate that receives
                            // onStart, onUpdate, onSuccess and onFailure.
                            downloadTask = new DownloadTask((Activity) context, 1, name, this);
                            downloadTask.execute(path);
                        }
                    }
                } else {
                    // On API 22 and below, permission is granted at install time, so the download
                    // starts at once.
                    for (int i = 0; i < mp3Names.length; i++) {
                        String name = mp3Names[i];
                        String path = "http://v2.media.example/resources/cambridge/essential-british-english/mp3/" + mp3Names[i];
                        downloadTask = new DownloadTask(context, 1, name, this);
                        downloadTask.execute(path);
                    }
                }
            } else {
                // already cached: ask for confirmation before deleting the file
                this.word = word;
                // Saved so DeleteFileMp3Local can clear this page's icon after the user confirms.
                ivSaDelete = ivSa;
                Intent intent = new Intent(context, ConfirmNotification2Activity.class);
                intent.putExtra("TITLE", context.getResources().getString(R.string.notification));
                intent.putExtra("DESCRIPTION", context.getResources().getString(R.string.want_delete_file));
                intent.putExtra("BTN_OK", context.getResources().getString(R.string.confirm));
                // The hosting activity gets the answer under request code 456.
                intent.putExtra("TYPE", "");
                ((Activity) context).startActivityForResult(intent, 456);
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart(int id, int extra) {
        // Clears the cached look and shows the progress popup on the page saved by CallDownload.
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        is_download = true;

        // A no-argument Handler is bound to the looper of the thread that calls onStart. A message
        // with what 0 applies progressdow to the ring only while is_download is true.
        mHandlerDow = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && is_download) {
                    progress_bar_download.setProgress(progressdow);
                    progress_bar_download.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                        @Override
                        public void progressToComplete() {

                        }
                    });
                }
            }
        };
    }

    @Override
    public void onSuccess(int id, int extra, File file) {
        // Clearing the flag makes the handler ignore any progress message that arrives late.
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        // Marks the page as cached, so its next tap leads to the delete confirmation.
        ivSa.setSelected(true);
        Toast.makeText(context, context.getResources().getString(R.string.cache_file_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdate(int id, int extra, final int percent) {
        // Stores the percent in progressdow and sends message 0, so the handler also applies the
        // value to the ring.
        new Thread(new Runnable() {
            @Override
            public void run() {
                progress_bar_download.setProgress(percent);
                progressdow = percent;
                mHandlerDow.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Checks the external storage directory first and then the app's files directory, each under
     * an essential.english folder with the file named by uk. The icon is selected if either file
     * exists. An empty uk leaves the icon as it was.
     */
    private void CheckExistFileMp3Local(Word word, ImageView ivSa) {
        if (!word.getUk().equals("")) {
            String uk = word.getUk();
            if (new File(Environment.getExternalStorageDirectory() + "/essential.english/" + uk).exists()) {
                ivSa.setSelected(true);
            } else if (new File(context.getFilesDir().getAbsolutePath() + "/essential.english/" + uk).exists()) {
                ivSa.setSelected(true);
            } else {
                ivSa.setSelected(false);
            }
        }
    }

    /**
     * Requires that CallDownload has already taken its delete branch, which sets word and
     * ivSaDelete. The internal copy is tried only when deleting the external copy fails, and the
     * icon clears only after a successful delete. An empty uk clears the icon without deleting
     * anything.
     */
    public void DeleteFileMp3Local() {
        if (PermissionUtils.isGrantExternalRW(context)) {
            if (!word.getUk().equals("")) {
                String uk = word.getUk();
                if (new File(Environment.getExternalStorageDirectory() + "/essential.english/" + uk).delete()) {
                    ivSaDelete.setSelected(false);
                } else if (new File(context.getFilesDir().getAbsolutePath() + "/essential.english/" + uk).delete()) {
                    ivSaDelete.setSelected(false);
                }
            } else {
                ivSaDelete.setSelected(false);
            }
        } else {
            Toast.makeText(context, "No file permissions", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A status of n selects the first n of the five marks, so status 3 selects the first three and
     * clears the other two. A status outside 0 to 5 changes no mark.
     */
    public void LikeTo(Word word, ImageView ivLikeTo, ImageView ivLikeTo2, ImageView ivLikeTo3, ImageView ivLikeTo4, ImageView ivLikeTo5) {
        if (word.getStatus() == 0) {
            ivLikeTo.setSelected(false);
            ivLikeTo2.setSelected(false);
            ivLikeTo3.setSelected(false);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        } else if (word.getStatus() == 1) {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(false);
            ivLikeTo3.setSelected(false);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        } else if (word.getStatus() == 2) {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(false);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        } else if (word.getStatus() == 3) {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(true);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        } else if (word.getStatus() == 4) {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(true);
            ivLikeTo4.setSelected(true);
            ivLikeTo5.setSelected(false);
        } else if (word.getStatus() == 5) {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(true);
            ivLikeTo4.setSelected(true);
            ivLikeTo5.setSelected(true);
        }
    }

    /**
     * A failed download takes down the progress popup and shows the error.
     */
    @Override
    public void onFailure(int id, int extra, String error) {
        // Clears the flag so late progress messages are ignored. The cache icon keeps the
        // unselected state that onStart gave it.
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}
