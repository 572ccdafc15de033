/*
 * Shows one collocation entry from a list handed over by the launching screen and lets the user
 * step through that list, hear British and American audio, cache or delete that audio, toggle a
 * favourite, record and replay their own voice, copy the word, change the text zoom and file the
 * entry into a vocabulary group. onCreate reads the list and index, binds views in InitID, then
 * calls LoadContent, which asks the presenter for the entry; the presenter answers through
 * ResultDetail and ResultCheckFavourite. Download progress arrives through the
 * DownloadTaskDelegate callbacks, and recording state lives in mRecorder, mPlayer, record,
 * mFileName and the two time counters. InitID must run before anything that touches a view.
 */
package essential.american.english.ebe.view.collocations;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
import essential.american.english.ebe.model.CollocationsDetailInterator;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.RecordInterator;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.model.entity.Hits;
import essential.american.english.ebe.model.entity.Record;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.presenter.CollocationsDetailPresenter;
import essential.american.english.ebe.utils.Base;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.DialogInput;
import essential.american.english.ebe.utils.DownloadTask;
import essential.american.english.ebe.utils.DownloadTaskDelegate;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.PermissionUtils;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.myvocabulary.MyVocabularyIconActivity;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;
import essential.american.english.ebe.view.thesaurus.WordDetailPictureActivity;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the presenter's view, as the single click listener for every control including those in
 * popups, and as the delegate for audio downloads.
 */
public class CollocationsDetailActivity extends MyActivity implements  CollocationsDetailView, View.OnClickListener, DownloadTaskDelegate {
    CollocationsDetailPresenter collocationsDetailPresenter;
    CollocationsDetailInterator collocationsDetailInterator;
    RelativeLayout rlWrapper,rlContent,rlPrev,rlNext,rlSpeaker,rlLike,rlSa,rlVoice,rlPopupDownMp3,rlRecord,rlSpeaker2;
    TextView tvNotification,tvDestination,tvPrev,tvNext,tvWord,tvRecordTime,tvRecordSave,tvRecordReplay;
    ImageView ivClose,ivPrev,ivNext,ivVoice,ivSa,ivLike,ivSpeaker,ivRecordPlay,ivMore,ivSpeaker2,ivRecordReplay;
    ProgressBar progressBar,progressBarPhatAm,progressBarPhatAm2;
    WebView webView;
    WebSettings wsettings;
    Admob admob=null;
    Ads ads=null;
    AdsInterator adsInterator=null;
    /**
     * The entries received from the caller; index is the position of the shown entry in this list
     * and is kept within 0..size-1 because the prev and next buttons are made unclickable at the
     * two ends.
     */
    ArrayList<Collocations> list;
    /**
     * The entry currently shown, re-read from list at index whenever LoadContent is called with an
     * empty first argument.
     */
    Collocations collocations;
    int index;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsing_toolbar;
    Toolbar detail_toolbar;
    MyVocabularyInterator myVocabularyInterator=null;
    //       Download mp3
    private RingProgressBar progress_bar_download;
    private DownloadTask downloadTask = null;
    /**
     * Created in onStart for each download; onUpdate posts message 0 to it so the ring redraws
     * from progressdow.
     */
    private Handler mHandlerDow;
    /**
     * Last download percentage reported by onUpdate, read by mHandlerDow when it redraws the ring.
     */
    private int progressdow = 0;
    /**
     * True from onStart until onSuccess; the progress handler ignores messages while it is false.
     */
    boolean is_download = false;
    RelativeLayout rlCopy,rlTopBar,rlSize,rlTong,rlAddVocabulary;
    //    Record
    LinearLayout lnRecord;
    /**
     * Seconds elapsed in the current recording, advanced once per second by updateTimeRecord and
     * reset to 0 whenever the record panel is closed or saved.
     */
    private Integer recordTime = 0;
    /**
     * Countdown for replay, seeded from recordTime by startPlaying and decremented by
     * updateTimePlay.
     */
    private Integer playTime = 0;
    /**
     * Path of the latest recording, set by startRecording and read by startPlaying and the save
     * dialog; being static, it is shared by every instance of this activity.
     */
    private static String mFileName = null;
    private static final String LOG_TAG = "TAGA";
    DialogInput dialog=null;
    /**
     * The pending recording: created with status 0 by startRecording, stored by stopRecording, set
     * to status 1 when saved, and nulled once the panel closes.
     */
    Record record=null;
    RecordInterator recordInterator;
    //    Dialog create vocabulary
    View InAddVocabulary;
    RelativeLayout rlInWrap, rlWrapAddCircle;
    ImageView ivIClose,ivIAdd;
    //    Dialog add group
    RecyclerView recyclerListGroup;
    VocabularyGroup2Adapter vocabularyGroup2Adapter=null;
    ArrayList<VocabularyGroup> list_vocabulary_group=new ArrayList<VocabularyGroup>();
    PopupWindow popup_create_group_vocabulary=null;
    TextView tvTitle2,tvCreateOk,tvCreateCancel;
    RelativeLayout rlCreateIcon;
    /**
     * Drawable resource name chosen for a new group; reset to a default each time the create popup
     * opens and replaced by the icon picker's result.
     */
    String icon;
    EditText edAddGroupVocabulary;
    ImageView ivCreateIcon;
    /**
     * Request code for the icon picker; onActivityResult accepts its answer only when the result
     * code equals RESULT_CODE_ICON.
     */
    public static final int REQUEST_CODE_ICON = 50;
    public static final int RESULT_CODE_ICON = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collocations_detail);
        admob=new Admob(this);
        adsInterator=new AdsInterator(this);
        ads=adsInterator.GetAds();
        // The launching intent must carry a bundle under "COLLOCATIONS" holding the list under
        // "objects" and the start position under "index"; the index must be valid for list.get.
        Bundle bundle=getIntent().getBundleExtra("COLLOCATIONS");
        list=(ArrayList<Collocations>)bundle.getSerializable("objects");
        index = bundle.getInt("index");
        collocations=list.get(index);
        // Views are bound before the status bar and content steps because both write to views.
        InitID();
        SetColorStatusBar();
        collocationsDetailInterator=new CollocationsDetailInterator(this);
        // The presenter must exist before LoadContent, which calls it for the favourite check and
        // the entry detail.
        collocationsDetailPresenter=new CollocationsDetailPresenter(this,this);
        myVocabularyInterator=new MyVocabularyInterator(this);
        recordInterator=new RecordInterator(this);
        // An empty first argument makes LoadContent read the entry at index and set up the prev
        // and next buttons.
        LoadContent("","");
        InterstitiaAdmobUtils.getSharedInstance().init(this);
        SetUpCollapsingToolbarLayout();
        // Places the footer banner using the two given layouts.
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlTong,rlRecord);
    }

    /**
     * Paints the status bar (API 21 and up only) and the top bar with the theme color string kept
     * in Session; Color.parseColor throws IllegalArgumentException if that string is not a valid
     * color.
     */
    private void SetColorStatusBar(){
        String theme_color=Session.getColorTheme(this);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            // Drawing system bar backgrounds must be enabled and translucent status cleared, or
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(theme_color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(theme_color));
    }

    private void SetUpCollapsingToolbarLayout(){
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Fixes the app bar height at 100 dp converted to pixels; at density 2.0 that is 200 px.
        appBarLayout.getLayoutParams().height = (int) (100 * getResources().getDisplayMetrics().density);
        // Tracks whether the bar is fully collapsed: scrollRange is cached on the first call, and
        // range plus offset is 0 only when the bar has scrolled its whole range, e.g. range 150
        // with offset -150.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if(isShow) {
                    isShow = false;
                }
            }
        });
    }

    /**
     * Counts a "post" hit and, when video ads are switched on in ads, shows an interstitial on
     * every even post count above 2: counts 4, 6, 8 show one, while 2, 3 and 5 do not. Called each
     * time an entry loads and after each finished download; a network error does nothing.
     */
    private void AddHitsAndShowAd(){
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits hits) {
                if(ads.getOpen_video()==1){
                    if(hits.getPost()>2){
                        if(hits.getPost()%2==0){
                            InterstitiaAdmobUtils.getSharedInstance().showInterstitialAd(CollocationsDetailActivity.this, new InterstitiaAdmobUtils.AdCloseListener() {
                                @Override
                                public void onAdClosed(boolean status) {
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
     * Loads the entry at index into the screen: updates the navigation buttons, shows or hides the
     * audio controls, refreshes the favourite and cached-audio state, prepares the WebView and
     * asks the presenter for the detail; the second argument is not read.
     */
    private void LoadContent(String kieu, String key){
        if(kieu.equals("")){
            collocations=list.get(index);
            // At the last position next is dimmed and unclickable, so index cannot pass size-1;
            // with a list of 5 and index 4, only prev stays active. A list of one entry disables
            // both buttons.
            if(index==(list.size()-1)){
                tvNext.setTextColor(Color.parseColor("#c9c7c7"));
                ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(false);
            }else if(index<(list.size()-1)){
                tvNext.setTextColor(Color.parseColor("#ffffff"));
                ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(true);
            }

            // At position 0 prev is dimmed and unclickable, so index cannot drop below 0.
            if(index==0){
                tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
                ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(false);
            }else if(index>0){
                tvPrev.setTextColor(Color.parseColor("#ffffff"));
                ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(true);
            }
        }

        // The British speaker shows only when the entry has a British audio file name.
        if(collocations.getBre().length()==0 || collocations.getBre().equals("") || collocations.getBre()==null){
            rlSpeaker.setVisibility(View.GONE);
        }else {
            rlSpeaker.setVisibility(View.VISIBLE);
        }

        if(collocations.getAme().length()==0 || collocations.getAme().equals("") || collocations.getAme()==null){
            rlSpeaker2.setVisibility(View.GONE);
        }else {
            rlSpeaker2.setVisibility(View.VISIBLE);
        }

        // The download button hides only when both audio names are empty; one name is enough to
        // offer a download.
        if(collocations.getBre().length()==0 && collocations.getAme().length()==0){
            rlSa.setVisibility(View.GONE);
        }else {
            rlSa.setVisibility(View.VISIBLE);
        }

        // Asks for the stored favourite state of this entry and hands the answer to
        // presenter.ResultCheckFavourite; a network error leaves the heart as it was.
        collocationsDetailPresenter.CheckFavourite(collocations.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean isFavourite) {
                collocationsDetailPresenter.ResultCheckFavourite(isFavourite);
            }

            @Override
            public void onErrorNoNetwork(Boolean isFavourite) {
            }
        });

        // Sets the download button's selected state to show whether this entry's audio is already
        // cached.
        CheckExistFileMp3Local();

        // The spinner stays up and the page stays hidden until ResultDetail loads the HTML.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        wsettings = webView.getSettings();
        // The saved zoom is a percentage for setTextZoom, the same value the size popup's seek bar
        // stores.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on for the page's scripts, which read the audio variables injected by
        // ResultDetail.
        wsettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Requests the full entry; the result goes to presenter.ResultWordDetail.
        collocationsDetailPresenter.WordDetail(collocations, new LoadCallBackListenerOut<Collocations>() {
            @Override
            public void onSuccess(Collocations detail) {
                collocationsDetailPresenter.ResultWordDetail(detail);
            }
            @Override
            public void onErrorNoNetwork(Collocations detail) {
            }
        });

        // Counts an ad hit for every entry shown, including each prev or next step.
        AddHitsAndShowAd();
    }

    /**
     * Binds every view and routes all their clicks to onClick; the add-vocabulary panel is an
     * included layout, so its children are looked up under InAddVocabulary rather than the
     * activity.
     */
    private void InitID(){
        rlWrapper=(RelativeLayout)findViewById(R.id.rlWrapper);
        rlContent=(RelativeLayout)findViewById(R.id.rlContent);
        tvNotification=(TextView)findViewById(R.id.tvNotification);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        ivClose=(ImageView)findViewById(R.id.ivClose);
        webView=(WebView)findViewById(R.id.webview);
        tvDestination=(TextView)findViewById(R.id.tvDestination);
        rlPrev=(RelativeLayout)findViewById(R.id.rlPrev);
        rlNext=(RelativeLayout)findViewById(R.id.rlNext);
        ivPrev=(ImageView)findViewById(R.id.ivPrev);
        tvPrev=(TextView)findViewById(R.id.tvPrev);
        ivNext=(ImageView)findViewById(R.id.ivNext);
        tvNext=(TextView)findViewById(R.id.tvNext);
        tvWord=(TextView)findViewById(R.id.tvWord);
        ivVoice=(ImageView)findViewById(R.id.ivVoice);
        ivSa=(ImageView)findViewById(R.id.ivSa);
        ivLike=(ImageView)findViewById(R.id.ivLike);
        ivSpeaker=(ImageView)findViewById(R.id.ivSpeaker);
        progressBarPhatAm=(ProgressBar)findViewById(R.id.progressBarPhatAm);
        rlSpeaker=(RelativeLayout)findViewById(R.id.rlSpeaker);
        rlLike=(RelativeLayout)findViewById(R.id.rlLike);
        rlSa=(RelativeLayout)findViewById(R.id.rlSa);
        rlVoice=(RelativeLayout)findViewById(R.id.rlVoice);
        progress_bar_download =(RingProgressBar)findViewById(R.id.progress_bar_download);
        rlPopupDownMp3=(RelativeLayout)findViewById(R.id.rlPopupDownMp3);
        ivRecordPlay=(ImageView) findViewById(R.id.ivRecordPlay);
        rlRecord =(RelativeLayout) findViewById(R.id.rlRecord);
        ivRecordReplay =(ImageView) findViewById(R.id.ivRecordReplay);
        tvRecordTime=(TextView) findViewById(R.id.tvRecordTime);
        tvRecordSave=(TextView) findViewById(R.id.tvRecordSave);
        tvRecordReplay=(TextView) findViewById(R.id.tvRecordReplay);
        lnRecord=(LinearLayout) findViewById(R.id.lnRecord);
        ivMore=(ImageView)findViewById(R.id.ivMore);
        rlSpeaker2=(RelativeLayout)findViewById(R.id.rlSpeaker2);
        ivSpeaker2=(ImageView)findViewById(R.id.ivSpeaker2);
        progressBarPhatAm2=(ProgressBar)findViewById(R.id.progressBarPhatAm2);
        appBarLayout=(AppBarLayout)findViewById(R.id.appbar);
        collapsing_toolbar=(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        detail_toolbar=(Toolbar)findViewById(R.id.detail_toolbar);
        rlCopy=(RelativeLayout)findViewById(R.id.rlCopy);
        rlTopBar=(RelativeLayout)findViewById(R.id.rlTopBar);
        rlTong=(RelativeLayout)findViewById(R.id.rlTong);
        rlSize=(RelativeLayout)findViewById(R.id.rlSize);
        rlAddVocabulary=(RelativeLayout)findViewById(R.id.rlAddVocabulary);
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
        rlAddVocabulary.setOnClickListener(this);
        InAddVocabulary=findViewById(R.id.InAddVocabulary);
        rlInWrap=(RelativeLayout)InAddVocabulary.findViewById(R.id.rlInWrap);
        rlWrapAddCircle=(RelativeLayout)InAddVocabulary.findViewById(R.id.rlWrapAddCircle);
        ivIClose=(ImageView)InAddVocabulary.findViewById(R.id.ivIClose);
        recyclerListGroup=(RecyclerView)InAddVocabulary.findViewById(R.id.recyclerListGroup);
        ivIAdd=(ImageView)InAddVocabulary.findViewById(R.id.ivIAdd);
        rlInWrap.setOnClickListener(this);
        ivIClose.setOnClickListener(this);
        rlWrapAddCircle.setOnClickListener(this);
        ivIAdd.setOnClickListener(this);
    }

    /**
     * Dispatches every click by view id; the popup buttons for creating a group reach here too
     * because ShowPupopCreateVocabulary registers this activity as their listener.
     */
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.ivClose){
            finish();
        }
        else if(id==R.id.rlVoice){
            Record();
        }
        else if(id==R.id.rlSa){
            CallDownload();
        }
        else if(id==R.id.rlLike){
            SetFavourite();
        }
        else if(id==R.id.rlSpeaker){
            Spelling("bre");
        }
        else if(id==R.id.rlSpeaker2){
            Spelling("ame");
        }
        else if(id==R.id.rlPrev){
            // Safe to step because rlPrev is unclickable at index 0; LoadContent then shows the
            // new position.
            index-=1;
            LoadContent("","");
        }
        else if(id==R.id.rlNext){
            index+=1;
            LoadContent("","");
        }
        else if(id==R.id.ivRecordPlay){
            CallRecord();
        }
        else if(id==R.id.ivRecordReplay){
            // Toggles replay: selected starts playback of the latest recording, deselected pauses
            // it.
            boolean status = !ivRecordReplay.isSelected();
            ivRecordReplay.setSelected(status);
            onPlay(status);
        }
        else if(id==R.id.tvRecordSave){
            // Nothing is recorded yet, so there is nothing to save.
            if (mFileName == null) return;
            // Asks for a name for the recording. With a name, Base.replaceFileName renames the
            // file and returns its new "filename" and "path", which update the pending record with
            // status 1, then the panel closes and the record reference is dropped. Without a name
            // a toast shows and the dialog stays open for one.
            dialog=new DialogInput(this, "Save Record?", "",true, true, new DialogInput.ProcessDialogInput() {
                @Override
                public void click_Ok(String file_name) {
                    if(file_name.length()>0) {
                        HashMap<String, String> file = Base.replaceFileName(CollocationsDetailActivity.this, new File(mFileName), file_name);
                        Toast.makeText(CollocationsDetailActivity.this, "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                        stopPlaying();
                        recordTime=0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));

                        dialog.dismiss();
                        if(record!=null) {
                            record.setName(file.get("filename"));
                            record.setStatus(1);
                            record.setPath(file.get("path"));
                            recordInterator.UpdateGhiAm(record);
                        }
                    }else{
                        Toast.makeText(CollocationsDetailActivity.this, "Please enter your voice name", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    rlRecord.setVisibility(View.GONE);
                    ivRecordReplay.setSelected(false);
                    ivVoice.setSelected(false);
                    recordTime = 0;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    record=null;
                }

                @Override
                public void click_Cancel() {
                    rlRecord.setVisibility(View.GONE);
                    ivVoice.setSelected(false);
                    recordTime = 0;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    ivRecordReplay.setSelected(false);
                    record=null;
                }
            });
            dialog.show();
        }
        else if(id==R.id.rlRecord){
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
            if(record!=null){
                recordInterator.DeleteGhiAmByStatus(0);
            }
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
        else if(id==R.id.ivMore){

        }
        else if(id==R.id.rlCopy){
            // Puts the entry's word on the clipboard as plain text.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", collocations.getWord());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this,"You have copied",Toast.LENGTH_SHORT).show();
        }
        else if(id==R.id.rlSize){
            ShowPopupChangeSizeContent(view);
        }
        else if(id==R.id.rlAddVocabulary){
            AddVocabulary();
        }
        else if(id==R.id.ivIClose){
            if(InAddVocabulary.getVisibility()==View.VISIBLE){
                InAddVocabulary.setVisibility(View.GONE);
            }
        }
        else if(id==R.id.rlWrapAddCircle){
            ShowPupopCreateVocabulary();
        }
        else if(id==R.id.tvCreateOk){
            AddGroupVocabulary();
        }
        else if(id==R.id.tvCreateCancel){
            // This id exists only inside the create-group popup, so popup_create_group_vocabulary
            // is set whenever this runs.
            popup_create_group_vocabulary.dismiss();
        }
        else if(id==R.id.rlCreateIcon) {
            // Opens the icon picker with the current icon; the choice returns through
            // onActivityResult under REQUEST_CODE_ICON.
            Intent intent = new Intent(this, MyVocabularyIconActivity.class);
            intent.putExtra("ICON", icon);
            startActivityForResult(intent, REQUEST_CODE_ICON);
        }
        else if(id==R.id.ivIAdd){
            ShowPupopCreateVocabulary();
        }
    }

    /**
     * Sends the heart's current state, 1 if selected and 0 if not, and shows whatever state the
     * presenter returns; a network error leaves the heart unchanged.
     */
    private void SetFavourite(){
        int liked=ivLike.isSelected()?1:0;
        collocationsDetailPresenter.SetFavourite(collocations.getId(), liked, new LoadCallBackListenerOut<Boolean>() {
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
     * Renders the entry's HTML. Relative data-src-mp3 names are prefixed with the remote
     * collocations audio base, and two script variables carry local cached audio paths for the
     * page, then the page loads with the asset html folder as base. Before API 18 the old page is
     * cleared with clearView, later with a blank page.
     */
    @Override
    public void ResultDetail(final Collocations detail) {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        }
        else {
            webView.loadUrl("about:blank");
        }

        String content_cambridge="";
        // Only the start of each data-src-mp3 attribute is rewritten, so a value such as "a.mp3"
        // becomes the remote base followed by "a.mp3".
        if(detail.getContext().length()>0){
            content_cambridge=detail.getContext().replace("data-src-mp3=\"","data-src-mp3=\"http://v2.media-host.example/resources/longman/english/collocations/");
        }

        String file_sound="";
        // Each variable holds a cached file's absolute path only when storage permission is
        // granted and the file exists; otherwise it is an empty string.
        if(PermissionUtils.isGrantExternalRW(this)){
            File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/bre-"+detail.getBre());
            File file2=new File(Environment.getExternalStorageDirectory()+"/essential.english/ame-"+detail.getAme());
            file_sound=" <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '"+(file1.exists()?file1.getAbsolutePath():"")+"';\n" +
                    "\tvar phat_am_2 = '"+(file2.exists()?file2.getAbsolutePath():"")+"';\n" +
                    " </script>";
        }else{
            file_sound=" <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '';\n" +
                    "\tvar phat_am_2 = '';\n" +
                    " </script>";
        }
        String font="";
        String html="<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/collocations.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                file_sound+
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/collocation.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\"><div id=\"activity_area\" >";
        String script=" <script type=\"text/javascript\">\n" +
                "\t  $(document).ready(function(){ }); \n" +
                " </script>";
        String html_end="</div></div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>";

        webView.getSettings().setAllowFileAccess(true);
        // The base URL lets the relative stylesheet links resolve inside the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/html",html+font+content_cambridge+script+html_end,"text/html","utf-8",null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Exposes CallImage to page scripts under the name "OK"; it opens the picture screen with
        // the entry's word as title and the given image link.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void CallImage(final String link_image) {
                Intent intent=new Intent(CollocationsDetailActivity.this, WordDetailPictureActivity.class);
                intent.putExtra("TITLE",detail.getWord());
                intent.putExtra("IMG",link_image);
                startActivity(intent);
            }
        }, "OK");
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                URL parsedUrl = null;
                try {
                    parsedUrl = new URL(url);
                    String path = parsedUrl.getPath();
                    if (path.startsWith("/info/")) {
//                        Open the store page
                        Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=dictionary.english.longman");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                        startActivity(intent);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
            }
        });
    }

    @Override
    public void ResultCheckFavourite(boolean isFavourite) {
        ivLike.setSelected(isFavourite);
    }

    /**
     * Plays the British ("bre") or American ("ame") audio. A cached file named with the prefix and
     * the audio name, e.g. "bre-x.mp3", in the external essential.english folder is played if
     * storage permission is granted; otherwise the file streams from the remote base's bre or ame
     * folder when a network is present. Any exception is caught and logged, so a failed play
     * changes nothing else.
     */
    private void Spelling(final String tag){
        try {
        if(tag.equals("bre")){
            if(collocations.getBre().length()>0){
                String file_bre="bre-"+collocations.getBre();
                File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_bre);
                if(file1.exists()){
                    if( PermissionUtils.isGrantExternalRW(this)){
                        // The icon swaps to the wave animation at 22x22 dp (66 px at density 3);
                        // Start hides it behind a spinner, Success shows it and starts the
                        // animation, and PlayDone restores the flag icon at 22x20 dp.
                        ivSpeaker.setImageBitmap(null);
                        ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                        final AnimationDrawable waveAnimation = (AnimationDrawable)ivSpeaker.getBackground();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ivSpeaker.setLayoutParams(params);
                        String url1 = file1.getAbsolutePath();
                        new OpenMp3AsyncTask(CollocationsDetailActivity.this, url1, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                            @Override
                            public void Start() {
                                ivSpeaker.setVisibility(View.GONE);
                                progressBarPhatAm.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void Success() {
                                ivSpeaker.setVisibility(View.VISIBLE);
                                progressBarPhatAm.setVisibility(View.GONE);
                                waveAnimation.start();
                            }

                            @Override
                            public void PlayDone() {
                                waveAnimation.stop();
                                ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                ivSpeaker.setLayoutParams(params);
                            }
                        }).execute();
                    }else{
                        Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(NetworkUtils.hasNetWork(CollocationsDetailActivity.this)){
                        ivSpeaker.setImageBitmap(null);
                        ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                        final AnimationDrawable waveAnimation = (AnimationDrawable)ivSpeaker.getBackground();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ivSpeaker.setLayoutParams(params);
                        String url1 = "http://v2.media-host.example/resources/longman/english/collocations//bre/"+collocations.getBre();
                        new OpenMp3AsyncTask(CollocationsDetailActivity.this, url1, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                            @Override
                            public void Start() {
                                ivSpeaker.setVisibility(View.GONE);
                                progressBarPhatAm.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void Success() {
                                ivSpeaker.setVisibility(View.VISIBLE);
                                progressBarPhatAm.setVisibility(View.GONE);
                                waveAnimation.start();
                            }

                            @Override
                            public void PlayDone() {
                                waveAnimation.stop();
                                ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                ivSpeaker.setLayoutParams(params);
                            }
                        }).execute();
                    }else{
                        Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }

            }else{
                // An empty British name shows a toast instead of playing.
                Toast.makeText(this, "Empty", Toast.LENGTH_SHORT).show();
            }
        }else if(tag.equals("ame")){
            if(collocations.getAme().length()>0){
                String file_ame="ame-"+collocations.getAme();
                File file2=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_ame);
                if(file2.exists()){
                    if( PermissionUtils.isGrantExternalRW(this)){
                        ivSpeaker2.setImageBitmap(null);
                        ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                        final AnimationDrawable waveAnimation = (AnimationDrawable)ivSpeaker2.getBackground();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ivSpeaker2.setLayoutParams(params);
                        String url2 = file2.getAbsolutePath();
                        new OpenMp3AsyncTask(CollocationsDetailActivity.this, url2, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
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
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                ivSpeaker2.setLayoutParams(params);
                            }
                        }).execute();
                    }else{
                        Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(NetworkUtils.hasNetWork(this)){
                        ivSpeaker2.setImageBitmap(null);
                        ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                        final AnimationDrawable waveAnimation = (AnimationDrawable)ivSpeaker2.getBackground();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ivSpeaker2.setLayoutParams(params);
                        String url2 = "http://v2.media-host.example/resources/longman/english/collocations//ame/"+collocations.getAme();
                        new OpenMp3AsyncTask(CollocationsDetailActivity.this, url2, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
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
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                ivSpeaker2.setLayoutParams(params);
                            }
                        }).execute();
                    }else{
                        Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }

            }else{
                Toast.makeText(this, "Empty", Toast.LENGTH_SHORT).show();
            }
        }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Downloads the entry's audio, or offers to delete it when already cached. link holds up to
     * two relative paths such as "bre/x.mp3" and "ame/y.mp3"; with only one name the second slot
     * stays null and is skipped.
     */
    private void CallDownload(){
        if((collocations.getBre()!=null && !collocations.getBre().equals("" ))|| (collocations.getAme()!=null && !collocations.getAme().equals(""))) {
            String[] link = new String[2];
            if (!collocations.getBre().equals("") && !collocations.getAme().equals("")) {
                link[0] = "bre/" + collocations.getBre();
                link[1] = "ame/" + collocations.getAme();
            } else if(!collocations.getBre().equals("")) {
                link[0] = "bre/" + collocations.getBre();
            }else if(!collocations.getAme().equals("")) {
                link[0] = "ame/" + collocations.getAme();
            }

            // A selected download button means the audio is cached, so the else branch asks for
            // delete confirmation through request 456.
            if (!ivSa.isSelected()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    //                Check permission for android >= 6.0
                    if (ContextCompat.checkSelfPermission(CollocationsDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CollocationsDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CollocationsDetailActivity.this, R.style.MyDialogTheme);
                            alertBuilder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.").setTitle("Permission required");
                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(CollocationsDetailActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                                }
                            });
                            AlertDialog alert = alertBuilder.create();
                            alert.show();
                        } else {
                            ActivityCompat.requestPermissions(CollocationsDetailActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                        }
                    } else {
                        for (int i = 0; i < link.length; i++) {
                            // only one of the two sounds may exist
                            if (link[i] == null) {
                                continue;
                            }
                            // The stored name joins the folder and file with a dash, e.g.
                            // "ame/y.mp3" becomes "ame-y.mp3", the same name
                            // CheckExistFileMp3Local and Spelling look for; only the first two
                            // slash segments are used.
                            String[] e = link[i].split("/");
                            String file_type = e[0] + "-" + e[1];
                            String url = "http://v2.media-host.example/resources/longman/english/collocations/" + link[i];
                            // Each link gets its own DownloadTask reporting back to this activity;
                            // with two links only the last task stays referenced in downloadTask.
                            downloadTask = new DownloadTask(this, 1, file_type, this);
                            downloadTask.execute(new String[]{url});
                        }
                    }
                } else {
                    // Below API 23 permissions come with installation, so downloads start without
                    // a runtime check.
                    for (int i = 0; i < link.length; i++) {
                        if (link[i] == null) {
                            continue;
                        }
                        String[] e = link[i].split("/");
                        String file_type = e[0] + "-" + e[1];
                        String url = "http://v2.media-host.example/resources/longman/english/collocations/" + link[i];
                        downloadTask = new DownloadTask(this, 1, file_type, this);
                        downloadTask.execute(new String[]{url});
                    }

                }
            } else {
                Intent intent = new Intent(this, ConfirmNotification2Activity.class);
                intent.putExtra("TITLE", getResources().getString(R.string.notification));
                intent.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                intent.putExtra("TYPE", "");
                startActivityForResult(intent, 456);
            }
        }else{
            Toast.makeText(this, getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request 456 deletes the cached audio only when the confirm screen returns 1456 with STATUS
     * "OK". The icon picker's name is resolved to a drawable id by getIdentifier, which gives 0
     * for an unknown name, and shown in the create-group popup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456) {
            if (resultCode == 1456) {
                String status = data.getStringExtra("STATUS");
                if (status.equals("OK")) {
//                    user confirmed deleting the local files
                    DeleteFileMp3Local();
                    Toast.makeText(this, getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if(requestCode==REQUEST_CODE_ICON){
            if(resultCode==RESULT_CODE_ICON){
                icon=(String) data.getSerializableExtra("ICON");
                int resId = getResources().getIdentifier(icon, "drawable", getPackageName());
                ivCreateIcon.setImageResource(resId);
            }
        }
    }

    /**
     * Code 99 follows CallDownload's storage request: on grant it makes sure an essential.english
     * folder exists, on external storage when present and the app files dir otherwise, then
     * retries the download. Code 100 follows onRecord's request: it prepares a
     * dict.essential.english folder the same way and starts recording once the microphone is
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (requestCode == 99) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File file = new File(Environment.getExternalStorageDirectory() + "/essential.english");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    } else {
                        File file = new File(getFilesDir().getAbsolutePath() + "/essential.english");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    }
                    CallDownload();
                } else {
                    Toast.makeText(this, "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                }
            }
            else if(requestCode==100) {
                if (Environment.getExternalStorageDirectory().exists()) {
                    File file = new File(Environment.getExternalStorageDirectory() + "/dict.essential.english");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                } else {
                    File file = new File(getFilesDir().getAbsolutePath() + "/dict.essential.english");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startRecording();
            }
        }
    }

    /**
     * Opens the download popup and builds a handler that moves the ring to progressdow on each
     * message 0 while is_download is true; the download button is cleared until onSuccess marks it
     * selected.
     */
    @Override
    public void onStart(int downloadId, int extra) {
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        is_download=true;
        mHandlerDow = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0 && is_download) {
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

    /**
     * Fires once per finished task; it closes the popup, marks the audio as cached and counts
     * another ad hit.
     */
    @Override
    public void onSuccess(int downloadId, int extra, File file) {
        is_download=false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        ivSa.setSelected(true);
        Toast.makeText(this,getResources().getString(R.string.cache_file_success),Toast.LENGTH_SHORT).show();
        AddHitsAndShowAd();
    }

    /**
     * Stores the percentage and posts message 0, so the ring is redrawn by mHandlerDow on the
     * handler's thread.
     */
    @Override
    public void onUpdate(int downloadId, int extra, final int percent) {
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
     * A failed download takes down the progress popup and shows the error.
     */
    @Override
    public void onFailure(int downloadId, int extra, String error) {
        is_download=false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    /**
     * Selects the download button only when every non-empty audio name has its cached file. With
     * both names, both files must be in the external essential.english folder or both in the app
     * files dir; one in each counts as not cached. With no names the button is cleared.
     */
    private void CheckExistFileMp3Local(){
        if(!collocations.getBre().equals("") && !collocations.getAme().equals("")) {
//           AMERICAN AND BRITISH FILE
            String file_bre="bre-"+collocations.getBre();
            String file_ame="ame-"+collocations.getAme();
            File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_bre);
            File file2=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_ame);
            if(file1.exists() && file2.exists()){
                ivSa.setSelected(true);
            }else {
                File file3=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_bre);
                File file4=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_ame);
                if(file3.exists() && file4.exists()){
                    ivSa.setSelected(true);
                }else{
                    ivSa.setSelected(false);
                }
            }
        }
        else if(!collocations.getBre().equals("")) {
//            BRITISH FILE
            String file_bre="bre-"+collocations.getBre();
            File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_bre);
            if(file1.exists()){
                ivSa.setSelected(true);
            }else {
                File file2=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_bre);
                if(file2.exists()){
                    ivSa.setSelected(true);
                }else{
                    ivSa.setSelected(false);
                }
            }
        }else if(!collocations.getAme().equals("")) {
//            AMERICAN FILE
            String file_ame="ame-"+collocations.getAme();
            File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_ame);
            if(file1.exists()){
                ivSa.setSelected(true);
            }else {
                File file2=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_ame);
                if(file2.exists()){
                    ivSa.setSelected(true);
                }else{
                    ivSa.setSelected(false);
                }
            }
        } else {
            ivSa.setSelected(false);
        }

    }

    /**
     * Deletes the cached audio, first from external storage and otherwise from the app files dir,
     * and clears the download button only when a delete returns true; without storage permission
     * it only shows a toast.
     */
    private void DeleteFileMp3Local(){
        if(PermissionUtils.isGrantExternalRW(this)){
            if(!collocations.getBre().equals("") && !collocations.getAme().equals("")) {
//           AMERICAN AND BRITISH FILE
                String file_bre="bre-"+collocations.getBre();
                String file_ame="ame-"+collocations.getAme();
                File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_bre);
                File file2=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_ame);
                if(file1.exists() && file2.exists()){
                    // With && the American file is deleted only if deleting the British one
                    // succeeded.
                    if(file1.delete() && file2.delete()){
                        ivSa.setSelected(false);
                    }
                }else {
                    File file3=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_bre);
                    File file4=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_ame);
                    if(file3.delete() && file4.delete()){
                        ivSa.setSelected(false);
                    }
                }
            }
            else if(!collocations.getBre().equals("")) {
//            BRITISH FILE
                String file_bre="bre-"+collocations.getBre();
                File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_bre);
                // File.delete returns false for a missing file, so that case moves on to the
                // internal copy.
                if(file1.delete()){
                    ivSa.setSelected(false);
                }else {
                    File file2=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_bre);
                    if(file2.delete()){
                        ivSa.setSelected(false);
                    }
                }
            }else if(!collocations.getAme().equals("")) {
//            AMERICAN FILE
                String file_ame="ame-"+collocations.getAme();
                File file1=new File(Environment.getExternalStorageDirectory()+"/essential.english/"+file_ame);
                if(file1.delete()){
                    ivSa.setSelected(false);
                }else {
                    File file2=new File(getFilesDir().getAbsolutePath()+"/essential.english/"+file_ame);
                    if(file2.delete()){
                        ivSa.setSelected(false);
                    }
                }
            } else {
                ivSa.setSelected(false);
            }
        }else{
            Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a seek bar from 0 to 200 starting at the saved zoom; each move applies the value at
     * once to wsettings and saves it, so dragging to 150 shows text at 150%. wsettings comes from
     * LoadContent, which runs in onCreate before any click can open this popup.
     */
    private void ShowPopupChangeSizeContent(View v) {
        final View popupView =getLayoutInflater().inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize=(RelativeLayout) popupView.findViewById(R.id.rlWrapSize);

        // Picks the popup background matching one of three theme color strings; any other theme
        // keeps the layout's own background.
        String theme_color=Session.getColorTheme(this);
        if(theme_color.equals("#025197")){
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        }else if(theme_color.equals("#03AE9E")){
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        }else if(theme_color.equals("#B80E1D")){
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }

        SeekBar sbSize=(SeekBar)popupView.findViewById(R.id.sbSize);
        sbSize.setMax(200);
        sbSize.setProgress(Session.getSizeContent(this));
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wsettings.setTextZoom(progress);
                Session.setSizeContent(CollocationsDetailActivity.this,progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final PopupWindow popup = new PopupWindow(this);
        popup.setContentView(popupView);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // The popup needs a background drawable for outside touches to dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(v);
    }


    /**
     * Toggles the record panel and keeps the microphone button's selected state in step with it.
     */
    private void Record(){
        if(!ivVoice.isSelected()){
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        }else{
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Starts or stops recording by toggling the record button; while recording, replay and save
     * are disabled so they cannot act on an unfinished file.
     */
    private void CallRecord(){
//        record start/stop animation
        boolean status = !ivRecordPlay.isSelected();
        ivRecordPlay.setSelected(status);
        onRecord(status);
        tvRecordTime.setSelected(status);

        if(status){
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        }else{
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }

//    --------------------------------Method Record
    private MediaRecorder mRecorder = null;
    /**
     * The replay player, created by startPlaying and released by stopPlaying or onStop.
     */
    private MediaPlayer   mPlayer = null;

    /**
     * Starts recording once the needed permissions are present, or requests them under code 100,
     * which leads onRequestPermissionsResult to start recording; a false argument stops recording.
     */
    private void onRecord(boolean start) {
        if (start) {
            if( PermissionUtils.isGrantExternalRW(this)){
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    //                Check permission for android >= 6.0
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CollocationsDetailActivity.this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 100);
                    } else {
                        startRecording();
                    }
                }else{
                    startRecording();
                }
            }else{
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
//                Check permission for android >= 6.0
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CollocationsDetailActivity.this, new String[]{android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        startRecording();
                    }
                }else{
                    startRecording();
                }
            }
        } else {
            stopRecording();
        }
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    /**
     * Requires a player created by startPlaying.
     */
    private void pausePlaying() {
        mPlayer.pause();
    }

    /**
     * Begins a new recording: resets the counters, asks Base.getRecordFile for a fresh name and
     * path, and creates a record with status 0 meaning not yet saved. The setup order follows
     * MediaRecorder's rules: source, then output format, then file and encoder, then prepare and
     * start.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime=0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);
//        new file save
        HashMap<String, String> file= Base.getRecordFile(this);
        mFileName=file.get("path");
        record=new Record(0,file.get("filename"),file.get("path"),"",0,getCurentTime());
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();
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
     * Stores the pending record through AddGhiAm, keeping the returned record, then stops and
     * frees the recorder. Nothing happens without both a recorder and a record, and a
     * RuntimeException from stop (no audio yet) is caught and logged, and the recorder freed.
     */
    private void stopRecording() {
        try {
            if (null != mRecorder && record!=null) {
                //                insert Ghi am
                record=recordInterator.AddGhiAm(record);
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

    /**
     * Plays the latest recording from the start, releasing a paused player, and seeds the
     * countdown with its length; an IOException releases the player and clears the replay button.
     */
    private void startPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            playTime=recordTime;
            updateTimePlay();
        } catch (IOException e) {
            stopPlaying();
        }
    }

    /**
     * Frees the player and clears the replay button so updateTimePlay stops ticking.
     */
    private void stopPlaying() {
        if(mPlayer!=null){
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }

    /**
     * Shared by both timers; created with the default constructor during construction, so its
     * runnables run on the main thread and may update views.
     */
    private final Handler handlerTimeRecord=new Handler();
    /**
     * Adds one second per tick and re-posts itself while the record button stays selected;
     * deselecting it ends the chain. Three ticks show 3 seconds.
     */
    private void updateTimeRecord(){
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                if(ivRecordPlay.isSelected()){
                    recordTime+=1;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(runnable,1000);
    }

    /**
     * Counts down once per second while replay is selected. For a 5-second recording it shows 4,
     * 3, 2, 1, 0, and on the sixth tick hides the countdown and stops playback.
     */
    private void updateTimePlay(){
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                if(ivRecordReplay.isSelected()){
                    if(playTime>0){
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime-=1;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));
                        updateTimePlay();
                    }else{
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }
                }
            }
        };
        handlerTimeRecord.postDelayed(runnable,1000);
    }

    /**
     * Frees recorder and player whenever the screen stops, so a recording in progress is cut off
     * and its record is not stored by stopRecording.
     */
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
//    -----------------------End Method Record

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the vocabulary groups; with at least one group it hides the add-circle and fills the
     * list, otherwise it shows the add-circle. Tapping a group stores this entry in it as a
     * "collocation" word and hides the panel. A new adapter is built on every load.
     */
    private void LoadListGroupVocabulary() {
        myVocabularyInterator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> response) {
                list_vocabulary_group=response;
                if (response.size() > 0) {
                    rlWrapAddCircle.setVisibility(View.GONE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CollocationsDetailActivity.this);
                    recyclerListGroup.setLayoutManager(linearLayoutManager);
                    vocabularyGroup2Adapter = new VocabularyGroup2Adapter(CollocationsDetailActivity.this, response, new VocabularyGroup2Adapter.VocabularyGroup2AdapterListener() {
                        @Override
                        public void click_item(VocabularyGroup vocabularyGroup, int postion) {
//                            click item group
                            VocabularyWord myVocabularyWord=new VocabularyWord(0,vocabularyGroup,null,collocations,null,"collocation",0);
                            myVocabularyInterator.AddCollocationVocabulary(myVocabularyWord, new LoadCallBackListenerOut<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean response) {
                                        InAddVocabulary.setVisibility(View.GONE);
                                        Toast.makeText(CollocationsDetailActivity.this,"Add vocabulary success",Toast.LENGTH_SHORT).show();
                                    }
                                    @Override
                                    public void onErrorNoNetwork(Boolean response) {

                                    }
                                });
                        }
                    });
                    recyclerListGroup.setItemAnimator(new DefaultItemAnimator());
                    recyclerListGroup.setAdapter(vocabularyGroup2Adapter);
                }else{
                    rlWrapAddCircle.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> list) {

            }
        });
    }

    /**
     * Opens the add-vocabulary panel only when it is hidden, loading the groups each time it
     * opens.
     */
    private void AddVocabulary(){
        if(InAddVocabulary.getVisibility()==View.GONE){
            InAddVocabulary.setVisibility(View.VISIBLE);
            LoadListGroupVocabulary();
        }
    }


    /**
     * Creates a group from the typed name and the chosen icon; an empty name only shows a toast.
     * On success the popup closes and the list reloads so the new group appears.
     */
    private void AddGroupVocabulary(){
        String name=edAddGroupVocabulary.getText().toString();
        if(name.equals("") || name.length()<=0){
            Toast.makeText(this,"Please fill out name field",Toast.LENGTH_SHORT).show();
            return;
        }
        VocabularyGroup vocabularyGroup=new VocabularyGroup();
        vocabularyGroup.setName(name);
        vocabularyGroup.setIcon(icon);
        myVocabularyInterator.AddVocabularyGroup(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                popup_create_group_vocabulary.dismiss();
                LoadListGroupVocabulary();
            }

            @Override
            public void onErrorNoNetwork(Boolean response) {

            }
        });
    }

    /**
     * Builds a new create-group popup on each call and rebinds the fields that onClick and
     * onActivityResult use. The icon resets to its default, and the popup shows centred at full
     * width.
     */
    private void ShowPupopCreateVocabulary(){
        View popupView =getLayoutInflater().inflate(R.layout.activity_my_vocabulary_add_group, null);
        tvTitle2 = (TextView) popupView.findViewById(R.id.tvTitle);
        rlCreateIcon =(RelativeLayout) popupView.findViewById(R.id.rlCreateIcon);
        ivCreateIcon=(ImageView) popupView.findViewById(R.id.ivCreateIcon);
        tvCreateCancel = (TextView) popupView.findViewById(R.id.tvCreateCancel);
        tvCreateOk = (TextView) popupView.findViewById(R.id.tvCreateOk);
        edAddGroupVocabulary=(EditText)popupView.findViewById(R.id.edAddGroupVocabulary);
        icon="voca_29";
        tvCreateOk.setText("Create");

        tvTitle2.setText("Create group vocabulary");
        tvCreateOk.setOnClickListener(this);
        tvCreateCancel.setOnClickListener(this);
        rlCreateIcon.setOnClickListener(this);


        popup_create_group_vocabulary = new PopupWindow(this);
        popup_create_group_vocabulary.setContentView(popupView);
        popup_create_group_vocabulary.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_create_group_vocabulary.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup_create_group_vocabulary.setOutsideTouchable(true);
        popup_create_group_vocabulary.setFocusable(true);
        popup_create_group_vocabulary.setBackgroundDrawable(new BitmapDrawable());
        popup_create_group_vocabulary.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
