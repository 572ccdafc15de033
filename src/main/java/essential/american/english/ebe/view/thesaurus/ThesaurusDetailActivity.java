/*
 * Shows one thesaurus entry from a list passed in the launching intent and lets the user step
 * through that list, hear and cache the American pronunciation, mark a favourite, record and
 * replay their own voice, copy the word, resize the text and file the word into vocabulary groups.
 * onCreate reads the bundle and binds views, then LoadContent refreshes the navigation state and
 * asks the presenter for the favourite flag and the entry detail. ResultDetail takes the loaded
 * entry and posts Load, which builds an HTML page and feeds it to the WebView. Links and
 * JavaScript calls from that page come back into LoadContent or open the picture screen. Download
 * progress arrives through the DownloadTaskDelegate callbacks, and recording and replay share
 * mRecorder, mPlayer and one ticking Handler; nearly every handler reads the shared thesaurus
 * field as the current entry.
 */
package essential.american.english.ebe.view.thesaurus;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.VocabularyGroup2Adapter;
import essential.american.english.ebe.ads.Admob;
import essential.american.english.ebe.ads.InterstitiaAdmobUtils;
import essential.american.english.ebe.listener.OpenMp3AsyncTask;
import essential.american.english.ebe.model.AdsInterator;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MainInterator;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.RecordInterator;
import essential.american.english.ebe.model.ThesaurusDetailInterator;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.model.entity.Hits;
import essential.american.english.ebe.model.entity.Record;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.presenter.ThesaurusDetailPresenter;
import essential.american.english.ebe.utils.Base;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.Contants;
import essential.american.english.ebe.utils.DialogInput;
import essential.american.english.ebe.utils.DownloadTask;
import essential.american.english.ebe.utils.DownloadTaskDelegate;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.PermissionUtils;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.main.DictionaryUsActivity;
import essential.american.english.ebe.view.myvocabulary.MyVocabularyIconActivity;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThesaurusDetailActivity extends MyActivity implements ThesaurusDetailView, View.OnClickListener, DownloadTaskDelegate {

    /**
     * Tag for the error log written when the recorder fails to prepare or start.
     */
    private static final String LOG_TAG = "TAGA";

    /**
     * Request code for the icon picker, matched in onActivityResult. The value 50 is also the
     * permission request code that onRequestPermissionsResult answers by starting a recording; the
     * two arrive through different callbacks, so they do not clash.
     */
    public static final int REQUEST_CODE_ICON = 50;
    /**
     * Result code the icon picker must return before onActivityResult reads its ICON extra.
     */
    public static final int RESULT_CODE_ICON = 101;
    /**
     * Path of the current voice recording. It is set by startRecording and then read by
     * startPlaying and by the save dialog's rename. Because it is static, every instance of this
     * activity shares it.
     */
    private static String mFileName = null;

    TextView tvDestination, tvWord, tvPrev, tvNext, tvNotification;
    RelativeLayout rlWrapper, rlContent, rlPrev, rlNext, rlSpeaker, rlSpeaker2, rlLike, rlSa, rlVoice, rlPopupDownMp3, rlRecord, rlCopy, rlSize,
            rlTong, rlAudio, rlTopBar, rlAddVocabulary;
    ImageView ivClose, ivPrev, ivNext, ivVoice, ivLike, ivSpeaker, ivSpeaker2, ivMore, ivSa, ivRecordPlay, ivRecordReplay, ivDictionaryUs;
    ProgressBar progressBar, progressBarPhatAm, progressBarPhatAm2;
    LinearLayout lnRecord;
    /**
     * Shows the HTML page that Load builds for the current entry.
     */
    WebView webView;
    //  Init
    RecordInterator recordInterator;
    /**
     * Looks up an entry by its code when a link inside the page asks for another word.
     */
    MainInterator mainInterator;
    ThesaurusDetailInterator thesaurusDetailInterator;
    /**
     * Receives the favourite and detail requests from LoadContent and SetFavourite; its results
     * come back through the ThesaurusDetailView methods.
     */
    ThesaurusDetailPresenter thesaurusDetailPresenter;

    //  Vocabulary
    View InAddVocabulary;
    /**
     * Views of the add-to-vocabulary overlay; rlWrapAddCircle is shown only when there are no
     * groups yet.
     */
    RelativeLayout rlInWrap, rlWrapAddCircle;
    ImageView ivIClose, ivIAdd;
    RecyclerView recyclerListGroup;

    /**
     * Views of the create-group popup. ShowPupopCreateVocabulary rebinds them each time it
     * inflates a new form, so they are null until that popup has opened once.
     */
    TextView tvTitle2, tvCreateOk, tvCreateCancel;
    RelativeLayout rlCreateIcon;
    ImageView ivCreateIcon;
    EditText edAddGroupVocabulary;
    /**
     * Drawable name chosen for a new group. It defaults to "voca_29", is sent to the icon picker,
     * is replaced by the picker's result and is saved with the group.
     */
    String icon;

    //  AppBarLayout
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsing_toolbar;
    Toolbar detail_toolbar;

    //  Tiến trình download mp3
    private RingProgressBar progress_bar_download;
    /**
     * Created in onStart for each download; onUpdate sends it message 0 so the ring is redrawn
     * with progressdow.
     */
    private Handler mHandlerDow;

    // Variable truyền từ ngoài vào
    ArrayList<Thesaurus> list;
    Thesaurus thesaurus;
    int index;

    // Ads
    Admob admob = null;
    /**
     * Ad settings read once in onCreate; AddHitsAndShowAd checks their open_video flag.
     */
    Ads ads = null;
    AdsInterator adsInterator = null;

    //  Vocabulary
    MyVocabularyInterator myVocabularyInterator = null;

    //  download file mp3
    private DownloadTask downloadTask = null;
    /**
     * Last percentage reported by onUpdate, read by the download handler.
     */
    private int progressdow = 0;
    /**
     * True from onStart until onSuccess; the handler only moves the ring while it is set.
     */
    boolean is_download = false;
    /**
     * Starts as the intent's "type" value and is reset to "" when a definition link is followed.
     */
    String type_view = "";

    //  Record am thanh
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    /**
     * recordTime counts seconds while recording. playTime starts from recordTime and counts
     * down the same seconds during replay.
     */
    private Integer recordTime = 0, playTime = 0;
    /**
     * One handler drives both the record and the replay tick loops, each posting itself every
     * second.
     */
    private final Handler handlerTimeRecord = new Handler();
    TextView tvRecordTime, tvRecordReplay, tvRecordSave;
    DialogInput dialog = null;
    /**
     * Row for the recording in progress. It is created with status 0 in startRecording, stored by
     * stopRecording, updated to status 1 with its new name on save, and cleared to null when the
     * panel closes.
     */
    Record record = null;
    /**
     * Settings of the WebView, assigned in Load; the text-size popup writes its zoom here, so it
     * needs Load to have run first.
     */
    WebSettings wsettings;

    //  Tắt chức năng back
    boolean back = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle under "WORD" must be present and hold a Thesaurus list "objects" and an
        // "index" inside it; an empty list or an index out of range throws at list.get.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thesaurus_detail);

        admob = new Admob(this);
        adsInterator = new AdsInterator(this);
        ads = adsInterator.GetAds();
        Bundle b = getIntent().getBundleExtra("WORD");
        list = (ArrayList<Thesaurus>) b.getSerializable("objects");
        index = b.getInt("index");
        thesaurus = list.get(index);

        // "type" must be non-null, because the branch below calls equals on it.
        String type = b.getString("type");
        type_view = type;
        // Views must be bound before SetColorStatusBar colours rlTopBar and before LoadContent
        // touches the navigation views.
        InitID();
        SetColorStatusBar();

        // The interactors and presenter are created before the first LoadContent because it uses
        // them immediately.
        mainInterator = new MainInterator(this);
        thesaurusDetailPresenter = new ThesaurusDetailPresenter(this, this);

        myVocabularyInterator = new MyVocabularyInterator(this);
        recordInterator = new RecordInterator(this);

        // Only an empty type loads the entry at index; "topic" and any other value leave the page
        // unloaded.
        if (type.equals("")) {
            LoadContent("", type);
        } else if (type.equals("topic")) {

        }

        InterstitiaAdmobUtils.getSharedInstance().init(this);
        SetUpCollapsingToolbarLayout();

        // Puts the banner footer in using rlTong and rlRecord as the layout anchors.
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlTong, rlRecord);
    }

    /**
     * The stored theme is parsed with Color.parseColor, so it must be a colour string such as
     * "#025197" or it throws. The status bar is coloured only on Lollipop and later, while the top
     * bar is coloured on every version.
     */
    private void SetColorStatusBar() {
        String color_theme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color_theme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color_theme));
    }

    /**
     * Fixes the app bar height at 50 dp in pixels; for example, at density 3.0 that is 150 px. The
     * listener then tracks whether the bar is fully collapsed.
     */
    private void SetUpCollapsingToolbarLayout() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int display_mode = display.getWidth();

        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        params.height = (int) (50 * getResources().getDisplayMetrics().density);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Reads the total scroll range on the first callback and caches it for later
                // offsets.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the scroll range, so a sum of zero
                // means fully collapsed. For example, with a range of 300, an offset of -300 sets
                // isShow and an offset of -120 clears it.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });
    }

    /**
     * Records a "post" hit and, in its callback, shows an interstitial only when open_video is 1
     * and the returned post count is even and at least 2. For example, counts 2 and 4 show an ad
     * while 1 and 3 do not. It runs after every LoadContent and after every finished download.
     */
    private void AddHitsAndShowAd() {
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits hits) {
                if (ads.getOpen_video() == 1) {
                    if (hits.getPost() >= 2) {
                        if (hits.getPost() % 2 == 0) {
                            InterstitiaAdmobUtils.getSharedInstance().showInterstitialAd(ThesaurusDetailActivity.this, new InterstitiaAdmobUtils.AdCloseListener() {
                                @Override
                                public void onAdClosed(boolean is_success) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onErrorNoNetwork(Hits hits) {

            }
        });
    }

    /**
     * Refreshes the screen for a new entry. An empty code takes list[index] and updates prev/next.
     * Any other code asks mainInterator for the entry, and only a non-null result in that callback
     * replaces thesaurus; the rest of this method carries on with whatever thesaurus holds when it
     * reaches those lines.
     */
    private void LoadContent(String code, String type) {
        if (code.equals("")) {
            thesaurus = list.get(index);
            // The last index greys out Next and makes it unclickable, and index 0 does the same
            // for Prev below. For example, with 5 entries, index 4 disables Next only, and a
            // single-entry list disables both. This is what keeps the index++ and index-- in
            // onClick inside the list.
            if (index == list.size() - 1) {
                tvNext.setTextColor(Color.parseColor("#c9c7c7"));
                ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(false);
            } else if (index < list.size() - 1) {
                tvNext.setTextColor(Color.parseColor("#ffffff"));
                ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(true);
            }

            if (index == 0) {
                tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
                ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(false);
            } else if (index > 0) {
                tvPrev.setTextColor(Color.parseColor("#ffffff"));
                ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(true);
            }


        } else {
            mainInterator.GetThesaurusByCode(code, new LoadCallBackListenerOut<Thesaurus>() {
                @Override
                public void onSuccess(Thesaurus result) {
                    if (result != null) {
                        thesaurus = result;
                    }
                }

                @Override
                public void onErrorNoNetwork(Thesaurus result) {

                }
            });
        }

        // The American speaker button shows only when the entry has an audio file name.
        if (thesaurus.getAme().length() == 0 || thesaurus.getAme().equals("") || thesaurus.getAme() == null) {
            rlSpeaker2.setVisibility(View.GONE);
        } else {
            rlSpeaker2.setVisibility(View.VISIBLE);
        }

        // The cache/download button follows the same rule, since without a file name there is
        // nothing to download.
        if (thesaurus.getAme().length() == 0) {
            rlSa.setVisibility(View.GONE);
        } else {
            rlSa.setVisibility(View.VISIBLE);
        }

        // Asks for the favourite flag of this entry id and hands the answer to the presenter.
        thesaurusDetailPresenter.CheckFavourite(thesaurus.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean isFavourite) {
                thesaurusDetailPresenter.ResultCheckFavourite(isFavourite);
            }

            @Override
            public void onErrorNoNetwork(Boolean isFavourite) {

            }
        });
        // Sets the cached state of the download button before the detail request runs.
        CheckExistFileMp3Local();
        // Fetches the full entry; the presenter receives it, and ResultDetail is the view method
        // that then renders an entry.
        thesaurusDetailPresenter.WordDetail(thesaurus, new LoadCallBackListenerOut<Thesaurus>() {
            @Override
            public void onSuccess(Thesaurus detail) {
                thesaurusDetailPresenter.ResultWordDetail(detail);
            }

            @Override
            public void onErrorNoNetwork(Thesaurus detail) {

            }
        });

        AddHitsAndShowAd();
    }

    /**
     * Binds every view and registers this activity as the click listener, so all taps go through
     * onClick. The add-vocabulary controls are looked up inside the included InAddVocabulary
     * layout rather than the activity root.
     */
    private void InitID() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        tvNotification = findViewById(R.id.tvNotification);
        progressBar = findViewById(R.id.progressBar);
        ivClose = findViewById(R.id.ivClose);
        webView = findViewById(R.id.webview);
        tvDestination = findViewById(R.id.tvDestination);
        rlPrev = findViewById(R.id.rlPrev);
        rlNext = findViewById(R.id.rlNext);
        ivPrev = findViewById(R.id.ivPrev);
        tvPrev = findViewById(R.id.tvPrev);
        ivNext = findViewById(R.id.ivNext);
        tvNext = findViewById(R.id.tvNext);

        tvWord = findViewById(R.id.tvWord);
        ivVoice = findViewById(R.id.ivVoice);
        ivSa = findViewById(R.id.ivSa);
        ivLike = findViewById(R.id.ivLike);
        ivSpeaker = findViewById(R.id.ivSpeaker);
        progressBarPhatAm = findViewById(R.id.progressBarPhatAm);
        rlSpeaker = findViewById(R.id.rlSpeaker);
        rlLike = findViewById(R.id.rlLike);
        rlSa = findViewById(R.id.rlSa);
        rlVoice = findViewById(R.id.rlVoice);
        progress_bar_download = findViewById(R.id.progress_bar_download);
        rlPopupDownMp3 = findViewById(R.id.rlPopupDownMp3);

        ivRecordPlay = findViewById(R.id.ivRecordPlay);
        rlRecord = findViewById(R.id.rlRecord);
        ivRecordReplay = findViewById(R.id.ivRecordReplay);
        tvRecordTime = findViewById(R.id.tvRecordTime);
        tvRecordSave = findViewById(R.id.tvRecordSave);
        tvRecordReplay = findViewById(R.id.tvRecordReplay);
        lnRecord = findViewById(R.id.lnRecord);
        ivMore = findViewById(R.id.ivMore);
        rlSpeaker2 = findViewById(R.id.rlSpeaker2);
        ivSpeaker2 = findViewById(R.id.ivSpeaker2);
        progressBarPhatAm2 = findViewById(R.id.progressBarPhatAm2);
        appBarLayout = findViewById(R.id.appbar);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        detail_toolbar = findViewById(R.id.detail_toolbar);

        rlCopy = findViewById(R.id.rlCopy);
        rlTopBar = findViewById(R.id.rlTopBar);
        rlTong = findViewById(R.id.rlTong);
        rlSize = findViewById(R.id.rlSize);
        rlAudio = findViewById(R.id.rlAudio);
        ivDictionaryUs = findViewById(R.id.ivDictionaryUs);
        rlAddVocabulary = findViewById(R.id.rlAddVocabulary);

        // The British speaker stays hidden; its handler calls Spelling("bre"), which Spelling does
        // not act on because it handles "ame" only.
        rlSpeaker.setVisibility(View.GONE);

        ivClose.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        rlSpeaker.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlSa.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        ivRecordPlay.setOnClickListener(this);
        ivRecordReplay.setOnClickListener(this);
        tvRecordSave.setOnClickListener(this);
        lnRecord.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlSpeaker2.setOnClickListener(this);
        rlCopy.setOnClickListener(this);
        rlSize.setOnClickListener(this);
        ivDictionaryUs.setOnClickListener(this);
        rlAddVocabulary.setOnClickListener(this);

        // khởi tạo Add Vocabulary
        InAddVocabulary = findViewById(R.id.InAddVocabulary);
        rlInWrap = InAddVocabulary.findViewById(R.id.rlInWrap);
        rlWrapAddCircle = InAddVocabulary.findViewById(R.id.rlWrapAddCircle);
        ivIClose = InAddVocabulary.findViewById(R.id.ivIClose);
        recyclerListGroup = InAddVocabulary.findViewById(R.id.recyclerListGroup);
        ivIAdd = InAddVocabulary.findViewById(R.id.ivIAdd);

        rlInWrap.setOnClickListener(this);
        ivIClose.setOnClickListener(this);
        rlWrapAddCircle.setOnClickListener(this);
        ivIAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The create-group ids (tvCreateOk, tvCreateCancel, rlCreateIcon)
        // are registered by ShowPupopCreateVocabulary, so they only arrive once that popup exists.
        int id = view.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.rlVoice) {
            Record();
        } else if (id == R.id.rlSa) {
            CallDownload();
        } else if (id == R.id.rlLike) {
            SetFavourite();
        } else if (id == R.id.rlSpeaker) {
            Spelling("bre");
        } else if (id == R.id.rlSpeaker2) {
            Spelling("ame");
        } else if (id == R.id.rlPrev) {
            // Prev and Next only move index and reload; their bounds depend on LoadContent
            // disabling the button at either end.
            index--;
            LoadContent("", "");
        } else if (id == R.id.rlNext) {
            index++;
            LoadContent("", "");
        } else if (id == R.id.ivRecordPlay) {
            CallRecord();
        } else if (id == R.id.ivRecordReplay) {
            // Toggles replay; the selected state both picks start or pause and keeps the countdown
            // loop in updateTimePlay alive.
            boolean status = !ivRecordReplay.isSelected();
            ivRecordReplay.setSelected(status);
            onPlay(status);
        } else if (id == R.id.tvRecordSave) {
            // Nothing is recorded yet, so there is nothing to save.
            if (mFileName == null) return;
            // Asks for a name, then renames the recorded file through Base.replaceFileName, which
            // returns the new "filename" and "path". The pending record is updated to status 1
            // with those values.
            dialog = new DialogInput(this, "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                @Override
                public void click_Ok(String val) {
                    // An empty name only shows a toast and keeps the dialog open for a name.
                    if (val.length() > 0) {
                        HashMap<String, String> infos = Base.replaceFileName(ThesaurusDetailActivity.this, new File(mFileName), val);
                        Toast.makeText(ThesaurusDetailActivity.this, "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                        stopPlaying();
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        dialog.dismiss();

                        if (record != null) {
                            record.setName(infos.get("filename"));
                            record.setStatus(1);
                            record.setPath(infos.get("path"));
                            recordInterator.UpdateGhiAm(record);
                        }

                    } else {
                        Toast.makeText(ThesaurusDetailActivity.this, "Please enter your voice name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    rlRecord.setVisibility(View.GONE);
                    ivRecordReplay.setSelected(false);
                    ivVoice.setSelected(false);
                    recordTime = 0;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    record = null;
                }

                @Override
                public void click_Cancel() {
                    rlRecord.setVisibility(View.GONE);
                    ivVoice.setSelected(false);
                    recordTime = 0;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    ivRecordReplay.setSelected(false);
                    record = null;
                }
            });
            dialog.show();
        } else if (id == R.id.rlRecord) {
            // Tapping the record backdrop closes the panel and discards the session: playback
            // stops, the counter resets, and the recorder is released without calling stop.
            rlRecord.setVisibility(View.GONE);
            ivVoice.setSelected(false);
            ivRecordPlay.setSelected(false);
            stopPlaying();
            recordTime = 0;
            tvRecordTime.setText(Base.convertSecondsToHMmSs(recordTime));
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }

            if (record != null) {
                // Runs only when a recording is pending, and asks for rows with status 0 — the
                // status new recordings are created with — to be deleted.
                recordInterator.DeleteGhiAmByStatus(0);
            }

            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } else if (id == R.id.ivMore) {
        } else if (id == R.id.rlCopy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the headword as plain text under the clip label "label".
            ClipData clip = ClipData.newPlainText("label", thesaurus.getWord());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "You have copied", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.rlSize) {
            ShowPopupChangeSizeContent(view);
        } else if (id == R.id.ivDictionaryUs) {
            Intent in = new Intent(this, DictionaryUsActivity.class);
            startActivity(in);
        } else if (id == R.id.rlAddVocabulary) {
            AddVocabulary();
        } else if (id == R.id.ivIClose) {
            if (InAddVocabulary.getVisibility() == View.VISIBLE) {
                InAddVocabulary.setVisibility(View.GONE);
            }
        }
        // Nút trong wrap nhóm Vocabulary
        else if (id == R.id.rlWrapAddCircle) {
            ShowPupopCreateVocabulary();
        } else if (id == R.id.tvCreateOk) {
            AddGroupVocabulary();
        } else if (id == R.id.tvCreateCancel) {
            // Dismisses the create-group popup field; this id only exists once
            // ShowPupopCreateVocabulary has run.
            popup_create_group_vocabulary.dismiss();
        } else if (id == R.id.rlCreateIcon) {
            // Opens the icon picker with the current icon; the choice returns in onActivityResult
            // under REQUEST_CODE_ICON.
            Intent in = new Intent(this, MyVocabularyIconActivity.class);
            in.putExtra("ICON", icon);
            startActivityForResult(in, REQUEST_CODE_ICON);
        } else if (id == R.id.ivIAdd) {
            ShowPupopCreateVocabulary();
        }
    }

    /**
     * Sends the current selected state of the like button as 1 or 0 with the entry id, and uses
     * the Boolean the presenter returns as the button's new state.
     */
    private void SetFavourite() {
        int liked = ivLike.isSelected() ? 1 : 0;
        thesaurusDetailPresenter.SetFavourite(thesaurus.getId(), liked, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean isFavourite) {
                ivLike.setSelected(isFavourite);
            }

            @Override
            public void onErrorNoNetwork(Boolean isFavourite) {

            }
        });
    }

    /**
     * Replaces the current entry with the loaded detail and posts Load onto the WebView's message
     * queue, so the page is built on the UI thread after the current work finishes.
     */
    @Override
    public void ResultDetail(Thesaurus detail) {
        thesaurus = detail;
        webView.post(new Runnable() {
            public void run() {
                Load();
            }
        });
    }

    /**
     * Builds a full HTML page around the entry's stored markup and loads it with the asset folder
     * as base. It then installs the JavaScript bridges and a client that intercepts every link.
     */
    private void Load() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        wsettings = webView.getSettings();
        // The stored content size is used as a text zoom percentage, the same value the size
        // slider writes.
        wsettings.setTextZoom(Session.getSizeContent(this));

        webView.getSettings().setUseWideViewPort(true);

        wsettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);

        // Clears the previous page before the new one is built; versions before JELLY_BEAN_MR2 use
        // clearView, later ones load a blank page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }

        String content = "";
        if (thesaurus.getContext().length() > 0) {
            // Prefixes every data-src-mp3 value with the remote mp3 folder, and swaps the speaker
            // image for the bundled icon.
            content = thesaurus.getContext()
                    .replace("data-src-mp3=\"", "data-src-mp3=\"http://v2.resources.example/resources/longman/thesaurus-of-american-english/mp3/")
                    .replace("/img/spkr_b.png", "file:///android_asset/html/images/ame-icon.png");

            // Every thumbnail match is rewritten. For "cat.jpg" the name becomes "cat", the bundled
            // file is MD5 of "cat" plus Contants.KEY_ABC followed by ".jpg", and the src is pointed
            // at that file under html/imgs.
            Pattern r = Pattern.compile("src=\\\"/res/ltae/images/thumbnails/(.*?)\"");
            Matcher m = r.matcher(content);
            while (m.find()) {
                String img = m.group(1).replace(".jpg", "");
                String nameWithKey = img + Contants.KEY_ABC;
                String img_name_md5 = MD5(nameWithKey) + ".jpg";
                String img_name_replace = "file:///android_asset/html/imgs/" + img_name_md5;
                String str_replace = "src=\"/res/ltae/images/thumbnails/" + m.group(1);
                String change_replace = "src=\"" + img_name_replace;
                content = content.replace(str_replace, change_replace);
            }
        }

        String html = "";

        // phat_am_2 is a page variable that init_2.js can read; it stays empty unless storage
        // permission is granted and the mp3 exists in the external essential.english folder, in
        // which case it holds that file's path. The internal-storage copy that
        // CheckExistFileMp3Local also accepts is not checked here.
        String js_sub = " <script type=\"text/javascript\">\n" +
                "\tvar phat_am_2 = '';\n" +
                " </script>";

        String js_amp = "";

        if (PermissionUtils.isGrantExternalRW(this)) {
            File file = new File(Environment.getExternalStorageDirectory() + "/essential.english/" + thesaurus.getAme());
            if (file.exists()) {
                js_amp = file.getAbsolutePath();
            }

            js_sub = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_2 = '" + js_amp + "';\n" +
                    " </script>";
        }

        // These stylesheet paths are relative and resolve against the asset base URL passed to
        // loadDataWithBaseURL.
        String css = "    <link href=\"html/css/thesaurus.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>";

        html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                css + "\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                js_sub +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/init_2.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\">";

        StringBuilder page = new StringBuilder();
        page.append(html);
        String headword = thesaurus.getWord();
        // The headword goes in the page title, followed by the word type in italics when that type
        // is non-empty.
        page.append("<h1 class=\"pagetitle\">" + headword);

        if (!thesaurus.getType().equals("") && thesaurus.getType() != null) {
            page.append("<i>(" + thesaurus.getType() + ")</i></h1>");
        } else {
            page.append("</h1>");
        }

        // Because content starts as "" and is only filled when the entry has markup, an entry
        // without markup reaches this branch: the audio bar is hidden and a "No Data" paragraph is
        // shown.
        if (content.equals("null") || content.equals("") || content == null) {
            rlAudio.setVisibility(View.GONE);
            content = "<p class=\"no-data\">No Data</p>";
        } else {
            rlAudio.setVisibility(View.VISIBLE);
        }

        page.append(content);

        page.append("</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>");

        webView.getSettings().setAllowFileAccess(true);
        webView.loadDataWithBaseURL("file:///android_asset/html", page.toString(), "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Page script can call OK.CallImage with an image reference, which opens the picture
        // screen titled with the headword.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void CallImage(String str) {
                Intent in = new Intent(ThesaurusDetailActivity.this, WordDetailPictureActivity.class);
                in.putExtra("TITLE", thesaurus.getWord());
                in.putExtra("IMG", str);
                startActivity(in);
            }
        }, "OK");

        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            // Always returns true, so the WebView never navigates by itself. A
            // "/definition/english/" path is stripped to its code and loaded here; for example,
            // "/definition/english/happy_1" loads code "happy_1". "/img/" opens the full-size
            // picture, and every other path is ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL u = new URL(url);
                    if (u.getPath().startsWith("/definition/english/")) {
                        type_view = "";
                        String code = u.getPath().replace("/definition/english/", "");
                        LoadContent(code, "");
                    } else if (u.getPath().startsWith("/topic/")) {

                    } else if (u.getPath().startsWith("/full-topic/")) {

                    } else if (u.getPath().startsWith("/img/")) {
                        // Removes the "/img/" prefix and every remaining slash; for example,
                        // "/img/a/b.jpg" becomes "ab.jpg", which is appended to the remote
                        // fullsize folder.
                        String fileName = u.getPath().replace("/img/", "").replace("/", "");
                        Intent in = new Intent(ThesaurusDetailActivity.this, WordDetailPictureActivity.class);
                        in.putExtra("TITLE", thesaurus.getWord());
                        in.putExtra("IMG", "http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/" + fileName);
                        startActivity(in);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }


    /**
     * Bridge exposed to page script as "Android". Its methods open the symbol popup, the picture
     * screen, or another entry by code.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void ShowInfoKyHieu(final String title, final String des) {
            runOnUiThread(new Runnable() {
            public void run() {
            try {
                View view = getLayoutInflater().inflate(R.layout.popup_showinfo_kyhieu, null);
                TextView tvTit, des2;
                tvTit = view.findViewById(R.id.tvTit);
                des2 = view.findViewById(R.id.des);
                tvTit.setText(title);
                des2.setText(des);

                PopupWindow popup = new PopupWindow(mContext);
                popup.setContentView(view);
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.showAtLocation(view, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
            });
        }

        @JavascriptInterface
        public void OpenImgDetail(String name) {
            // Keeps only the file name of a bundled image path and opens the remote
            // fullsize_base64 copy of it.
            String fileName = name.replace("file:///android_asset/html/imgs/", "");
            Intent in = new Intent(ThesaurusDetailActivity.this, WordDetailPictureActivity.class);
            in.putExtra("TITLE", thesaurus.getWord());
            in.putExtra("IMG", "http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize_base64/" + fileName);
            startActivity(in);
        }

        @JavascriptInterface
        public void GoTo(final String code) {
            runOnUiThread(new Runnable() {
                public void run() {
                    LoadContent(code, "");
                }
            });
        }

    }

    @Override
    public void ResultCheckFavourite(boolean isFavourite) {
        ivLike.setSelected(isFavourite);
    }

    /**
     * Acts only for "ame" and prefers the cached file in the external essential.english folder,
     * which needs storage permission. Without that file it streams the remote mp3 when a network
     * is available. Exceptions are printed and swallowed.
     */
    private void Spelling(String name) {
        try {
            if (name.equals("ame")) {
                if (thesaurus.getAme().length() > 0) {
                    String fileName = thesaurus.getAme();
                    File file = new File(Environment.getExternalStorageDirectory() + "/essential.english/" + fileName);
                    if (file.exists()) {
                        if (PermissionUtils.isGrantExternalRW(this)) {

                            // Swaps the speaker icon for a 20×20 dp wave animation.
                            // OpenMp3AsyncTask's Start shows the spinner, Success shows the icon
                            // and starts the animation, and PlayDone restores the icon at 22×20
                            // dp; at density 2.0 that is 40×40 px, then 44×40 px.
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable waveAnimation = (AnimationDrawable) ivSpeaker2.getBackground();
                            int w = (int) (20 * getResources().getDisplayMetrics().density);
                            int h = (int) (20 * getResources().getDisplayMetrics().density);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(params);

                            String path = file.getAbsolutePath();
                            new OpenMp3AsyncTask(this, path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    waveAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    waveAnimation.stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));

                                    int w = (int) (22 * getResources().getDisplayMetrics().density);
                                    int h = (int) (20 * getResources().getDisplayMetrics().density);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(params);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Same animation flow as the local branch, but the source is the remote
                        // mp3 folder plus the file name.
                        if (NetworkUtils.hasNetWork(this)) {
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable waveAnimation = (AnimationDrawable) ivSpeaker2.getBackground();
                            int w = (int) (20 * getResources().getDisplayMetrics().density);
                            int h = (int) (20 * getResources().getDisplayMetrics().density);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(params);

                            String path = "http://v2.resources.example/resources/longman/thesaurus-of-american-english/mp3/" + thesaurus.getAme();
                            new OpenMp3AsyncTask(this, path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    waveAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    waveAnimation.stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));

                                    int w = (int) (22 * getResources().getDisplayMetrics().density);
                                    int h = (int) (20 * getResources().getDisplayMetrics().density);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(params);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // An entry with no audio file name only shows "Empty".
                    Toast.makeText(this, "Empty", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When ivSa shows a cached copy, a tap asks whether to delete it (request 456); otherwise it
     * downloads the mp3. On Android 6 and later it first needs WRITE_EXTERNAL_STORAGE, requested
     * with code 99, and onRequestPermissionsResult calls this method again once that is granted.
     */
    private void CallDownload() {
        if (thesaurus.getAme() != null && !thesaurus.getAme().equals("")) {
            // The one-element array and the loops that run once hold the single file name; the
            // same name is used for the local file and appended to the remote folder.
            String[] list_url = new String[1];
            if (!thesaurus.getAme().equals("")) {
                list_url[0] = thesaurus.getAme();
            }

            if (!ivSa.isSelected()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        for (int i = 0; i < 1; i++) {
                            String file_name = list_url[i];
                            String src_remote_path = "http://v2.resources.example/resources/longman/thesaurus-of-american-english/mp3/" + list_url[i];
                            // Passing this activity as the delegate sends progress to onStart,
                            // onUpdate, onSuccess and onFailure.
                            downloadTask = new DownloadTask(this, 1, file_name, this);
                            downloadTask.execute(src_remote_path);
                        }
                    } else {
                        // If the user has denied before, a dialog explains why before the
                        // permission is requested again; otherwise the permission is requested at
                        // once.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                            builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                    .setTitle("Permission required");

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(ThesaurusDetailActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);

                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                        }
                    }
                } else {
                    for (int i = 0; i < 1; i++) {
                        String file_name = list_url[i];
                        String src_remote_path = "http://v2.resources.example/resources/longman/thesaurus-of-american-english/mp3/" + list_url[i];
                        downloadTask = new DownloadTask(this, 1, file_name, this);
                        downloadTask.execute(src_remote_path);
                    }
                }
            } else {
                // Confirmation screen for deleting the cached file; onActivityResult handles its
                // answer under request code 456.
                Intent in = new Intent(this, ConfirmNotification2Activity.class);
                in.putExtra("TITLE", getResources().getString(R.string.notification));
                in.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                in.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                in.putExtra("TYPE", "");
                startActivityForResult(in, 456);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deletion happens only when the confirm screen returns 1456 with STATUS "OK"; with that
        // result code, data must carry STATUS.
        if (requestCode == 456) {
            if (resultCode == 1456) {
                String status = data.getStringExtra("STATUS");
                if (status.equals("OK")) {
                    DeleteFileMp3Local();
                    Toast.makeText(this, getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_ICON) {
            if (resultCode == RESULT_CODE_ICON) {
                // Resolves the returned icon name to a drawable id (0 if no drawable has that
                // name) and shows it in the create-group form; ivCreateIcon exists only while that
                // form has been inflated.
                icon = (String) data.getSerializableExtra("ICON");

                int id = getResources().getIdentifier(icon, "drawable", getPackageName());
                ivCreateIcon.setImageResource(id);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handled only on API levels above LOLLIPOP_MR1, the same versions on which the
        // permissions are requested at runtime.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            switch (requestCode) {
                case 99:
                    // On grant, makes sure an essential.english folder exists, on external storage
                    // when it exists or in the app's files folder otherwise, then retries
                    // CallDownload. A denial only shows a toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (Environment.getExternalStorageDirectory().exists()) {
                            File file = new File(Environment.getExternalStorageDirectory() + "/essential.english");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                        } else {
                            File file = new File(this.getFilesDir().getAbsolutePath() + "/essential.english");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                        }
                        CallDownload();
                    } else {

                        Toast.makeText(this, "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                    }
                    return;
                // Answers the record permission request by making a dict.essential.english folder
                // the same way and then, once the microphone is granted, starting the recording
                // that CallRecord already marked as running.
                case 50: {
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File file = new File(Environment.getExternalStorageDirectory() + "/dict.essential.english");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    } else {
                        File file = new File(this.getFilesDir().getAbsolutePath() + "/dict.essential.english");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    }
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        startRecording();
                    break;
                }
            }
        }
    }

    @Override
    public void onStart(int id, int extra) {
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        is_download = true;
        mHandlerDow = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Applies the latest progressdow to the ring, but only while a download is
                        // marked as running.
                        if (is_download) {
                            progress_bar_download.setProgress(progressdow);
                            progress_bar_download.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                                @Override
                                public void progressToComplete() {

                                }
                            });
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onSuccess(int id, int extra, File file) {
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        ivSa.setSelected(true);
        Toast.makeText(this, getResources().getString(R.string.cache_file_success), Toast.LENGTH_SHORT).show();

        AddHitsAndShowAd();
    }

    @Override
    public void onUpdate(int id, int extra, int percent) {
        Thread background = new Thread(new Runnable() {
            public void run() {
                progress_bar_download.setProgress(percent);
                progressdow = percent;
                mHandlerDow.sendEmptyMessage(0);
            }
        });
        // Start Thread
        background.start();
    }

    @Override
    public void onFailure(int id, int extra, String error) {
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks ivSa as cached when the mp3 exists in the external essential.english folder, and
     * otherwise checks the app's files folder. For example, a file present only internally still
     * selects it, and an empty file name always clears it.
     */
    private void CheckExistFileMp3Local() {
        if (!thesaurus.getAme().equals("")) {
            String fileName = thesaurus.getAme();
            File file = new File(Environment.getExternalStorageDirectory() + "/essential.english/" + fileName);
            if (file.exists()) {
                ivSa.setSelected(true);
            } else {
                File file2 = new File(this.getFilesDir().getAbsolutePath() + "/essential.english/" + fileName);
                if (file2.exists()) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);
                }
            }
        } else {
            ivSa.setSelected(false);
        }
    }

    /**
     * Needs storage permission. It deletes the external copy first and tries the internal copy
     * only if that delete fails; ivSa is cleared after a successful delete, and if neither delete
     * works its state is left unchanged.
     */
    private void DeleteFileMp3Local() {
        if (PermissionUtils.isGrantExternalRW(this)) {
            if (!thesaurus.getAme().equals("")) {
                String fileName = thesaurus.getAme();
                File file = new File(Environment.getExternalStorageDirectory() + "/essential.english/" + fileName);
                if (file.delete()) {
                    ivSa.setSelected(false);
                } else {
                    File file2 = new File(this.getFilesDir().getAbsolutePath() + "/essential.english/" + fileName);
                    if (file2.delete()) {
                        ivSa.setSelected(false);
                    }
                }
            } else {
                ivSa.setSelected(false);
            }
        } else {
            Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a text-size slider below the anchor. Its background follows the three known theme
     * colours, and any other theme keeps the layout's own background.
     */
    private void ShowPopupChangeSizeContent(View anchorView) {
        String color_theme = Session.getColorTheme(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        final View popupView = layoutInflater.inflate(R.layout.popup_change_size_content, null);

        RelativeLayout rlWrapSize = popupView.findViewById(R.id.rlWrapSize);
        if (color_theme.equals("#025197")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        } else if (color_theme.equals("#03AE9E")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        } else if (color_theme.equals("#B80E1D")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }


        SeekBar sbSize = popupView.findViewById(R.id.sbSize);
        // The range is 0–200 percent, starting at the stored size. Each move applies the zoom at
        // once and saves it, so for example 150 shows the page at 150% now and on the next Load.
        sbSize.setMax(200);
        sbSize.setProgress(Session.getSizeContent(this));

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                wsettings.setTextZoom(progress);
                Session.setSizeContent(ThesaurusDetailActivity.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Toggles the record panel and keeps ivVoice's selected state in step with whether the panel
     * is showing.
     */
    private void Record() {
        if (!ivVoice.isSelected()) {
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles recording. While it runs, replay and save are disabled so they cannot open a file
     * that is still being written, and they are enabled again when it stops.
     */
    private void CallRecord() {
        boolean status = !ivRecordPlay.isSelected();
        ivRecordPlay.setSelected(status);
        onRecord(status);

        tvRecordTime.setSelected(status);
        if (status) {
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        } else {
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }

    /**
     * Starts or stops recording. On Android 6 and later a missing permission is requested with
     * code 50, and the recording then starts from onRequestPermissionsResult instead of here.
     */
    private void onRecord(boolean start) {
        if (start) {
            if (PermissionUtils.isGrantExternalRW(this)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 50);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 50);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }
            }
        } else {
            stopRecording();
        }
    }

    /**
     * Routes the replay toggle: selected starts playback and deselected pauses it.
     */
    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    /**
     * Expects mPlayer to exist, that is, startPlaying must have run first.
     */
    private void pausePlaying() {
        mPlayer.pause();
    }

    /**
     * Resets the counter and replay state, takes a new file path and name from Base.getRecordFile,
     * and creates a status-0 Record stamped with getCurentTime(). The recorder is then configured
     * in the order MediaRecorder requires: audio source, output format, output file, then encoder,
     * all before prepare.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);

        HashMap<String, String> infos = Base.getRecordFile(this);
        mFileName = infos.get("path");
        record = new Record(0, infos.get("filename"), infos.get("path"), "", 0, getCurentTime());

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            mRecorder.prepare();
            mRecorder.start();
            // The tick loop starts only after start succeeds. An IOException is logged, the
            // recorder released and the record button cleared, and no counting happens.
            updateTimeRecord();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
            mRecorder.release();
            mRecorder = null;
            ivRecordPlay.setSelected(false);
        }
    }

    /**
     * Stores the pending record through AddGhiAm and keeps the returned record so the save dialog
     * can update it later. The recorder is then stopped and released; a RuntimeException from stop
     * (no audio yet) is printed and swallowed, and the recorder still released.
     */
    private void stopRecording() {
        try {
            if (mRecorder != null && record != null) {
                record = recordInterator.AddGhiAm(record);
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void startPlaying() {
        // Opens a fresh player on the recording and prepares it synchronously. playTime copies
        // recordTime so the countdown runs the same number of seconds as the recording did. An
        // IOException releases the player and clears replay, and no countdown starts. A paused
        // player is released first.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();

            playTime = recordTime;
            updateTimePlay();
        } catch (IOException e) {
            stopPlaying();
        }
    }

    /**
     * Releases the player if there is one, always clears the reference, and deselects replay so
     * the countdown loop stops.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }

    /**
     * Reposts itself every second while ivRecordPlay is selected, adding one per tick. Deselecting
     * ends the chain at the next tick; about 5 seconds of recording gives recordTime 5.
     */
    private void updateTimeRecord() {
        Runnable runnable = new Runnable() {
            public void run() {
                if (ivRecordPlay.isSelected()) {
                    recordTime++;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));

                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(runnable, 1000);
    }

    /**
     * Counts playTime down every second while replay is selected. At zero it hides the countdown,
     * deselects replay and releases the player. A pause ends the chain, and pressing replay again
     * goes through startPlaying, which opens a new player and resets playTime.
     */
    private void updateTimePlay() {
        Runnable runnable = new Runnable() {
            public void run() {
                if (ivRecordReplay.isSelected()) {
                    if (playTime > 0) {
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime--;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));

                        updateTimePlay();
                    } else {
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }
                }
            }
        };
        handlerTimeRecord.postDelayed(runnable, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (back) {
            super.onBackPressed();
        }
    }


    /**
     * Groups shown in the overlay; it is replaced by each load, and the adapter is rebuilt with
     * it.
     */
    ArrayList<VocabularyGroup> list_vocabulary_group = new ArrayList<VocabularyGroup>();
    VocabularyGroup2Adapter vocabularyGroup2Adapter = null;

    /**
     * Loads the vocabulary groups. With none, only the add circle shows. Otherwise a new adapter
     * is bound whose item click files the current entry into the tapped group as a "thesaurus"
     * word, then hides the overlay and shows a toast.
     */
    private void LoadListGroupVocabulary() {
        myVocabularyInterator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> groups) {
                list_vocabulary_group = groups;

                if (list_vocabulary_group.size() > 0) {
                    rlWrapAddCircle.setVisibility(View.GONE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ThesaurusDetailActivity.this);
                    recyclerListGroup.setLayoutManager(linearLayoutManager);
                    vocabularyGroup2Adapter = new VocabularyGroup2Adapter(ThesaurusDetailActivity.this, groups, new VocabularyGroup2Adapter.VocabularyGroup2AdapterListener() {
                        @Override
                        public void click_item(VocabularyGroup vocabularyGroup, int position) {
                            // Uses the entry on screen at the moment of the tap, not the one shown
                            // when the list was loaded.
                            VocabularyWord vocabularyWord = new VocabularyWord(0, vocabularyGroup, thesaurus, null, null, "thesaurus", 0);
                            myVocabularyInterator.AddThesaurusVocabulary(vocabularyWord, new LoadCallBackListenerOut<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    InAddVocabulary.setVisibility(View.GONE);
                                    Toast.makeText(ThesaurusDetailActivity.this, "Add vocabulary success", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorNoNetwork(Boolean result) {

                                }
                            });
                        }
                    });
                    recyclerListGroup.setItemAnimator(new DefaultItemAnimator());
                    recyclerListGroup.setAdapter(vocabularyGroup2Adapter);
                } else {
                    rlWrapAddCircle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> groups) {

            }
        });
    }

    /**
     * Opens the overlay and reloads the groups only when it is hidden; a tap while it is open does
     * nothing.
     */
    private void AddVocabulary() {
        if (InAddVocabulary.getVisibility() == View.GONE) {
            InAddVocabulary.setVisibility(View.VISIBLE);
            LoadListGroupVocabulary();
        }
    }

    /**
     * Reads the group name, and an empty name only shows a toast. Otherwise it creates the group
     * with the chosen icon, and on success closes the popup and reloads the list so the new group
     * appears.
     */
    private void AddGroupVocabulary() {
        String group_vocabulary = edAddGroupVocabulary.getText().toString();
        if (!group_vocabulary.equals("") && group_vocabulary.length() > 0) {
            VocabularyGroup vocabularyGroup = new VocabularyGroup();
            vocabularyGroup.setName(group_vocabulary);
            vocabularyGroup.setIcon(icon);

            myVocabularyInterator.AddVocabularyGroup(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    popup_create_group_vocabulary.dismiss();
                    LoadListGroupVocabulary();
                }

                @Override
                public void onErrorNoNetwork(Boolean result) {

                }
            });
        } else {
            Toast.makeText(this, "Please fill out name field", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the create-group popup from ShowPupopCreateVocabulary; Cancel and a successful create
     * dismiss it through this field.
     */
    PopupWindow popup_create_group_vocabulary = null;

    /**
     * Inflates a new create-group form on every call, rebinds the form fields, and resets icon to
     * "voca_29". It registers this activity for Create, Cancel and the icon picker, then shows the
     * popup centred at full width, dismissible by touching outside.
     */
    private void ShowPupopCreateVocabulary() {
        View view = getLayoutInflater().inflate(R.layout.activity_my_vocabulary_add_group, null);

        tvTitle2 = view.findViewById(R.id.tvTitle);
        rlCreateIcon = view.findViewById(R.id.rlCreateIcon);
        ivCreateIcon = view.findViewById(R.id.ivCreateIcon);
        tvCreateCancel = view.findViewById(R.id.tvCreateCancel);
        tvCreateOk = view.findViewById(R.id.tvCreateOk);
        edAddGroupVocabulary = view.findViewById(R.id.edAddGroupVocabulary);
        icon = "voca_29";

        tvCreateOk.setText("Create");
        tvTitle2.setText("Create group vocabulary");

        tvCreateOk.setOnClickListener(this);
        tvCreateCancel.setOnClickListener(this);
        rlCreateIcon.setOnClickListener(this);


        popup_create_group_vocabulary = new PopupWindow(this);
        popup_create_group_vocabulary.setContentView(view);
        popup_create_group_vocabulary.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_create_group_vocabulary.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup_create_group_vocabulary.setOutsideTouchable(true);
        popup_create_group_vocabulary.setFocusable(true);
        popup_create_group_vocabulary.setBackgroundDrawable(new BitmapDrawable());
        popup_create_group_vocabulary.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
