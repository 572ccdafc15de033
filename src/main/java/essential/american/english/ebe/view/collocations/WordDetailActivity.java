/*
 * Shows a swipeable pager of Word entries passed in the launching intent, starting at a given
 * index, and lets the user copy a word, save it into a vocabulary group, or say it aloud and get a
 * 0 to 5 pronunciation score. The page adapter reports taps through a listener, and the activity
 * keeps the current word and the tapped page's voice views in fields that the speech recognizer
 * callbacks read later. A panel lists vocabulary groups, and a popup creates a new group whose
 * icon comes from a picker activity. Each page change also counts a hit that may trigger an
 * interstitial ad.
 */
package essential.american.english.ebe.view.collocations;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.SliderAdapter;
import essential.american.english.ebe.adapter.VocabularyGroup2Adapter;
import essential.american.english.ebe.ads.Admob;
import essential.american.english.ebe.ads.InterstitiaAdmobUtils;
import essential.american.english.ebe.model.AdsInterator;
import essential.american.english.ebe.model.LoadCallBackListener;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.model.entity.Hits;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.myvocabulary.MyVocabularyIconActivity;

import java.util.ArrayList;

/**
 * The activity is its own RecognitionListener, so it receives callbacks from whichever
 * SpeechRecognizer was created last; the recognizer itself is recreated on every voice tap.
 */
@SuppressLint("LogNotTimber")
public class WordDetailActivity extends MyActivity implements View.OnClickListener,RecognitionListener {
    private ImageView ivClose;

    private RelativeLayout rlMain,rlTop,rlWrapper,rlContent;
    private TextView tvPhienam;
    private TextView tvWord;
    private TextView tvType;
    WebView webView_voice;
    private ViewPager viewPager;
    /**
     * Position of the page shown in viewPager, kept in step by onPageSelected and LoadArrow; it
     * always indexes into list.
     */
    private int index;
    private SliderAdapter sliderAdapter;


    /**
     * Previous and next arrows; their clicks go through onClick to LoadArrow with type 1 or 2.
     */
    private ImageView ivArrow_1,ivArrow_2;
    /**
     * These and the webView_voice and ivLikeTo fields belong to whichever page last got a voice
     * tap, so they stay null until the first tap and the recognizer callbacks update that page
     * only.
     */
    RelativeLayout  rlVoiceError,rlVoice;
    /**
     * Request code checked in onActivityResult, where a result only logs the first recognized
     * string.
     */
    private final int REQ_CODE_SPEECH_INPUT = 200;
    private SpeechRecognizer sr;
    Admob admob=null;
    Ads ads=null;
    AdsInterator adsInterator=null;
    MyVocabularyInterator myVocabularyInterator=null;
    ImageView ivLikeTo,ivLikeTo2,ivLikeTo3,ivLikeTo4,ivLikeTo5;
    private ArrayList<Word> list=new ArrayList<>();

    /**
     * Word that copy, save and speech scoring act on; set from list at startup, on each page
     * change and on adapter taps.
     */
    public  Word word=null;
    View InAddVocabulary;
    RelativeLayout rlInWrap,rlWrapAddCircle;

    ImageView ivIClose;
    RecyclerView recyclerListGroup;
    VocabularyGroup2Adapter vocabularyGroup2Adapter=null;
    ImageView ivIAdd;

    /**
     * Groups from the last load; replaced by the list from each GetListVocabularyGroup callback.
     */
    ArrayList<VocabularyGroup> list_vocabulary_group=new ArrayList<>();

    /**
     * Drawable resource name for a new group's icon; reset to "voca_29" each time the create popup
     * opens and replaced by the picker result.
     */
    String icon;
    TextView tvCreateCancel,tvCreateOk;
    RelativeLayout rlCreateIcon;
    ImageView ivCreateIcon;
    EditText edAddGroupVocabulary;
    TextView tvTitle2;
    MediaPlayer mediaPlayer=null;
    /**
     * Sent when the icon picker is started; onActivityResult only reads the icon when the picker
     * returns RESULT_CODE_ICON.
     */
    public static final int REQUEST_CODE_ICON=50;
    public static final int RESULT_CODE_ICON=101;

    /**
     * Rebuilt on each ShowPupopCreateVocabulary call; the Create and Cancel handlers use this
     * latest instance.
     */
    PopupWindow popup_create_group_vocabulary=null;
    WordInterator wordInterator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        admob=new Admob(this);
        adsInterator=new AdsInterator(this);
        ads=adsInterator.GetAds();
        myVocabularyInterator=new MyVocabularyInterator(this);
        wordInterator=new WordInterator(this);
        // The caller must supply a "WORD" bundle that holds a serialized Word list under "objects"
        // and a start position under "index"; index must lie within the list or list.get throws.
        Bundle bundle=getIntent().getBundleExtra("WORD");
        list= (ArrayList<Word>) bundle.getSerializable("objects");
        index=bundle.getInt("index");
        word=list.get(index);
        // InitId must run before LoadVieSlider and SetColorStatusBar, since both use views it
        // looks up, such as viewPager, rlTop and rlMain.
        InitId();
        LoadVieSlider();
        SetColorStatusBar();
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);
    }

    private void LoadVieSlider() {

        // The adapter callbacks hand over the Word of the tapped page, which becomes the
        // activity's current word before each action.
        sliderAdapter=new SliderAdapter(this, list, new SliderAdapter.SliderAdapterListener() {
            @Override
            public void click_copy(Word word, int position) {
                Copy(word);
            }

            @Override
            public void click_vocabulary(Word word, int position) {
                WordDetailActivity.this.word=word;
                AddVocabulary();
            }

            @Override
            public void click_voice(Word word, int position,RelativeLayout rlVoice,RelativeLayout rlVoiceError,WebView webView_voice,
                                    ImageView ivLikeTo,ImageView ivLikeTo2,ImageView ivLikeTo3,ImageView ivLikeTo4,ImageView ivLikeTo5) {
                WordDetailActivity.this.word=word;
                // The views come from the tapped page because each page has its own voice
                // controls; onResults and onError toggle exactly these.
                WordDetailActivity.this.rlVoice=rlVoice;
                WordDetailActivity.this.rlVoiceError=rlVoiceError;
                WordDetailActivity.this.webView_voice=webView_voice;
                WordDetailActivity.this.ivLikeTo=ivLikeTo;
                WordDetailActivity.this.ivLikeTo2=ivLikeTo2;
                WordDetailActivity.this.ivLikeTo3=ivLikeTo3;
                WordDetailActivity.this.ivLikeTo4=ivLikeTo4;
                WordDetailActivity.this.ivLikeTo5=ivLikeTo5;
                // The permission request does not block, so the recognizer below is started at
                // once whether or not the permission is already granted.
                CheckPremisitionRecord();
                // A new recognizer and media player are created on every voice tap, replacing and
                // freeing the last ones; the recognizer is also destroyed on a page change.
                if (sr!=null){
                    sr.destroy();
                }
                if (mediaPlayer!=null){
                    mediaPlayer.release();
                }
                sr=SpeechRecognizer.createSpeechRecognizer(WordDetailActivity.this);
                sr.setRecognitionListener(WordDetailActivity.this);
                mediaPlayer=new MediaPlayer();
                askSpeechInput();

            }
        });
        viewPager.setAdapter(sliderAdapter);
        // Opens on the word chosen by the caller instead of the first page.
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only the adapter's data is consulted here, so word always tracks the visible
                // page, even after swiping.
                WordDetailActivity.this.word=list.get(position);
                index=position;
                // voice views and recognizer exist only after the first voice click
                if (rlVoice!=null){
                    rlVoice.setVisibility(View.VISIBLE);
                }
                if (webView_voice!=null){
                    webView_voice.setVisibility(View.GONE);
                }
                // Destroying the recognizer keeps a recognition started on the previous page from
                // scoring against the word just selected; a voice tap creates a new one.
                if (sr!=null){
                    sr.destroy();
                }
                // Each page swipe counts as one "post" hit.
                showInterstitialForHit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Type 1 steps back and type 2 steps forward from the page shown, clamped to the range 0 to
     * list.size()-1.
     */
    private void LoadArrow(int type) {
        if (type==1){
            if (index>0){
                index=index-1;
            }else{
                index=0;
            }
        }else if (type==2){
            // When already on the last page the index stays put, so pressing next there leaves the
            // pager where it is.
            if (index==list.size()-1){
                index=list.size()-1;
            }else if(index<list.size()-1){
                index=index+1;
            }
        }
        // Setting the same item again is harmless, so the call runs even when the index was
        // clamped.
        viewPager.setCurrentItem(index);
    }



    private void SetColorStatusBar(){
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // parsable color.
        String color=Session.getColorTheme(this);
        // The status bar is only tinted from API 21, where setStatusBarColor exists; the top bar
        // and main background are tinted on every version.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTop.setBackgroundColor(Color.parseColor(color));
        rlMain.setBackgroundColor(Color.parseColor(color));

    }

    private void showInterstitialForHit(){
        // Records a "post" hit and gets back the running count in Hits.
        adsInterator.AddHitsAds("post",new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits hits) {
                // An ad is shown only when the ads config enables it and the hit count is above 3
                // and a multiple of 4; for example, counts 4, 8 and 12 show one, while 5, 6 and 7
                // do not.
                if (ads.getOpen_video()==1){
                    if (hits.getPost() > 3){
                        if ((hits.getPost()) % 4 == 0) {
                            InterstitiaAdmobUtils.getSharedInstance().showInterstitialAd(WordDetailActivity.this, new InterstitiaAdmobUtils.AdCloseListener() {
                                @Override
                                public void onAdClosed(boolean isAdClosed) {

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

    private void InitId() {
        rlWrapper=(RelativeLayout)findViewById(R.id.rlWrapper);
        rlContent=(RelativeLayout)findViewById(R.id.rlContent);
        ivClose=(ImageView)findViewById(R.id.ivClose);
        rlTop=(RelativeLayout)findViewById(R.id.rlTop);
        rlMain=(RelativeLayout)findViewById(R.id.rlMain);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        ivArrow_1=(ImageView)findViewById(R.id.ivArrow_1);
        ivArrow_2=(ImageView)findViewById(R.id.ivArrow_2);


        ivClose.setOnClickListener(this);
        ivArrow_1.setOnClickListener(this);
        ivArrow_2.setOnClickListener(this);

        // The add-to-vocabulary panel is an included layout, so its children are looked up inside
        // it rather than in the whole activity.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sr!=null){
            sr.destroy();
        }
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // All click handling for this activity and its panel and popup goes through this single id
        // switch.
        if (id==R.id.ivClose){
            finish();
        }else if (id==R.id.ivArrow_1){
            LoadArrow(1);
        }else if (id==R.id.ivArrow_2){
            LoadArrow(2);
        }else if (id==R.id.rlAddVocabulary){
            AddVocabulary();
        }else if (id==R.id.ivIClose){
            // Hiding the panel only when it is visible keeps a second close tap harmless.
            if (InAddVocabulary.getVisibility()==View.VISIBLE){
                InAddVocabulary.setVisibility(View.GONE);
            }
        }else if (id==R.id.rlWrapAddCircle){
            ShowPupopCreateVocabulary();
        }else if (id==R.id.tvCreateOk){
            // tvCreateOk, tvCreateCancel and rlCreateIcon only have this listener once
            // ShowPupopCreateVocabulary has built the popup.
            AddGroupVocabulary();
        }else if (id==R.id.tvCreateCancel){
            popup_create_group_vocabulary.dismiss();
        }else if (id==R.id.rlCreateIcon){
            Intent intent=new Intent(this, MyVocabularyIconActivity.class);
            // The current icon name is passed along, and the picker's choice returns through
            // onActivityResult with REQUEST_CODE_ICON.
            intent.putExtra("ICON",icon);
            startActivityForResult(intent,REQUEST_CODE_ICON);
        }else if (id==R.id.ivIAdd){
            ShowPupopCreateVocabulary();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void Copy(Word word) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // Only the word text goes on the clipboard, as a plain-text clip.
        ClipData myClip = ClipData.newPlainText("label", word.getWord());
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(this, "You have copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1456 with STATUS "OK" makes the adapter delete its locally stored mp3
        // files and confirms with a toast.
        if (requestCode==456){
            if (resultCode == 1456) {
                String status = data.getStringExtra("STATUS");
                if (status.equals("OK")) {
                    sliderAdapter.DeleteFileMp3Local();
                    Toast.makeText(this, getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode==REQUEST_CODE_ICON){
            if (resultCode==RESULT_CODE_ICON){
                icon=(String)data.getSerializableExtra("ICON");
                // The icon is a drawable resource name, so it is resolved to a resource id by name
                // at run time before being shown in the popup.
                int id=getResources().getIdentifier(icon, "drawable", getPackageName());
                ivCreateIcon.setImageResource(id);
            }
        }else if(requestCode==REQ_CODE_SPEECH_INPUT){
            if (resultCode==RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Log.d("T1",result.get(0));

            }
        }
    }

    private void LoadListGroupVocabulary() {
        myVocabularyInterator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> vocabularyGroups) {
                // The field takes the new list even when it is empty, so it always reflects the
                // latest load.
                list_vocabulary_group=vocabularyGroups;
                // With no groups the add circle is shown so the user can create one; otherwise the
                // circle is hidden and the list is filled.
                if (vocabularyGroups.size()>0){
                    rlWrapAddCircle.setVisibility(View.GONE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(WordDetailActivity.this);
                    recyclerListGroup.setLayoutManager(layoutManager);
                    vocabularyGroup2Adapter=new VocabularyGroup2Adapter(WordDetailActivity.this, list_vocabulary_group, new VocabularyGroup2Adapter.VocabularyGroup2AdapterListener() {
                        @Override
                        public void click_item(VocabularyGroup vocabularyGroup, int position) {
                            // The saved entry links the tapped group with whatever word is current
                            // when the group is tapped, not when the panel was opened.
                            VocabularyWord vocabularyWord=new VocabularyWord(
                                    0,
                                    vocabularyGroup,
                                    null,
                                    null,
                                    word,
                                    "word",
                                    0
                            );
                            myVocabularyInterator.AddWordVocabulary(vocabularyWord, new LoadCallBackListenerOut<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // On success the panel closes; a no-network result leaves it
                                    // open with no message.
                                    InAddVocabulary.setVisibility(View.GONE);
                                    Toast.makeText(WordDetailActivity.this, "Add vocabulary success", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onErrorNoNetwork(Boolean aBoolean) {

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
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> vocabularyGroups) {

            }
        });
    }

    private void AddVocabulary() {
        // The panel only opens and reloads its groups when hidden, so a repeat tap while it is
        // open does nothing.
        if (InAddVocabulary.getVisibility()==View.GONE){
            InAddVocabulary.setVisibility(View.VISIBLE);
            LoadListGroupVocabulary();
        }
    }

    private void AddGroupVocabulary(){
        String name=edAddGroupVocabulary.getText().toString();
        // The name is not trimmed, so a name made only of spaces passes this check.
        if (name.equals("") || name.length()<=0){
            Toast.makeText(WordDetailActivity.this, "Please fill out name field", Toast.LENGTH_SHORT).show();
        }else{
            VocabularyGroup vocabularyGroup=new VocabularyGroup();
            vocabularyGroup.setName(name);
            vocabularyGroup.setIcon(icon);
            // The new group takes the name typed and the current icon, which is "voca_29" unless
            // one was picked.
            myVocabularyInterator.AddVocabularyGroup(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    popup_create_group_vocabulary.dismiss();
                    // Reloading the list after a save shows the new group and hides the add
                    // circle.
                    LoadListGroupVocabulary();
                }

                @Override
                public void onErrorNoNetwork(Boolean aBoolean) {

                }
            });
        }
    }

    private void ShowPupopCreateVocabulary(){
        LayoutInflater inflater = getLayoutInflater();
        // A new view is inflated on each call, so the create fields always point at the latest
        // popup.
        View view = inflater.inflate(R.layout.activity_my_vocabulary_add_group, null);
        tvTitle2=(TextView)view.findViewById(R.id.tvTitle);
        rlCreateIcon=(RelativeLayout)view.findViewById(R.id.rlCreateIcon);
        ivCreateIcon=(ImageView)view.findViewById(R.id.ivCreateIcon);
        tvCreateCancel=(TextView)view.findViewById(R.id.tvCreateCancel);
        tvCreateOk=(TextView)view.findViewById(R.id.tvCreateOk);
        edAddGroupVocabulary=(EditText)view.findViewById(R.id.edAddGroupVocabulary);

        icon="voca_29";
        tvCreateOk.setText("Create");
        tvTitle2.setText("Create group vocabulary");
        tvCreateOk.setOnClickListener(this);
        tvCreateCancel.setOnClickListener(this);
        rlCreateIcon.setOnClickListener(this);

        popup_create_group_vocabulary = new PopupWindow(this);
        popup_create_group_vocabulary.setContentView(view);
        popup_create_group_vocabulary.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup_create_group_vocabulary.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // With a background drawable set and outside touches allowed, touching outside closes the
        // popup, and focusable lets the name field take keyboard input.
        popup_create_group_vocabulary.setOutsideTouchable(true);
        popup_create_group_vocabulary.setFocusable(true);
        popup_create_group_vocabulary.setBackgroundDrawable(new BitmapDrawable());
        popup_create_group_vocabulary.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void askSpeechInput() {
        // Hides this page's voice button and shows webView_voice while listening; onResults or
        // onError switches them back.
        rlVoice.setVisibility(View.GONE);
        webView_voice.setVisibility(View.VISIBLE);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,"pronounce.britishmacmillan.english.one");
        // Up to five guesses are requested, and onResults compares each with the word.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        sr.startListening(intent);
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        Log.d("T1","onReadyForSpeech");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d("T1","DANG NOI");
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {
        Log.d("T1","END NOI");
    }

    @Override
    public void onError(int error) {
        Log.d("T1","ERROR");
        rlVoice.setVisibility(View.VISIBLE);
        webView_voice.setVisibility(View.GONE);
        rlVoiceError.setVisibility(View.GONE);

    }

    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> matches_text = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String heard;
        String strNotFoundPronounce="";
        int status=0;
        // An exact case-insensitive match with any guess gives full marks (5) and ends the loop;
        // otherwise strNotFoundPronounce holds the first guess.
        for (int i = 0; i < matches_text.size(); i++) {
            heard=matches_text.get(i);
            if (word.getWord().toLowerCase().equals(heard.toLowerCase())){
                status=5;
                break;
            }
            strNotFoundPronounce=matches_text.get(0);
        }
        // no exact match: score 0-5 by matching characters of the first result position by position
        if (status==0){
            // With no guesses at all the string stays empty and the score stays 0.
            if (strNotFoundPronounce.length()>0){
                String[] wordLetters,heardLetters;
                wordLetters=word.getWord().split("");
                heardLetters=strNotFoundPronounce.split("");
                int point=0;
                // Each character of the word is compared with the one at the same position in the
                // guess, ignoring case; extra characters in the guess are not counted.
                for (int s=0;s<wordLetters.length;s++){
                    if (heardLetters.length>s){
                        if (heardLetters[s].toLowerCase().equals(wordLetters[s].toLowerCase())){
                            point=point+1;
                        }
                    }
                }
                // Matches scale to 0 to 5 and round up; for example "cat" heard as "cap" matches 2
                // of 3, and ceil(10 / 3.0) gives 4.
                status=(int)Math.ceil((point*5.0)/word.getWord().length());
            }
        }
        // The old score is kept so the store is only updated when the new score beats it.
        int previousStatus=word.getStatus();
        Log.d("T1",""+status);
        word.setStatus(status);
        // Scores of 0 or 1 are stored on the word as 0, so the adapter shows no stars for a weak
        // attempt.
        if (status >1){
            sliderAdapter.LikeTo(word,ivLikeTo,ivLikeTo2,ivLikeTo3,ivLikeTo4,ivLikeTo5);
        }else{
            word.setStatus(0);
            sliderAdapter.LikeTo(word,ivLikeTo,ivLikeTo2,ivLikeTo3,ivLikeTo4,ivLikeTo5);
        }
        // Only a score that is above 1 and above the previous one is saved, so a worse attempt
        // never lowers the saved stars.
        if (status >previousStatus && status >1){
            wordInterator.setStar(word.getId(), status, new LoadCallBackListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(Exception e) {

                }

                @Override
                public void onError(String msg) {

                }
            });
        }
        Log.d("T1","START:"+status);
        // A score of 0 or 1 plays the error sound and shows the error view for 500 ms before
        // returning to the idle voice button.
        if (status<=1){
            playBeepError();
            rlVoiceError.setVisibility(View.VISIBLE);
            rlVoice.setVisibility(View.GONE);
            webView_voice.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlVoice.setVisibility(View.VISIBLE);
                    rlVoiceError.setVisibility(View.GONE);
                    webView_voice.setVisibility(View.GONE);

                }
            },500);
        }else{
            playBeepSuccess();
            rlVoice.setVisibility(View.VISIBLE);
            rlVoiceError.setVisibility(View.GONE);
            webView_voice.setVisibility(View.GONE);


        }
    }

    public void playBeepSuccess() {
        try {
            // A sound still playing is stopped and its player released and replaced before the
            // next asset loads; any failure is printed and the sound skipped.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            // The file is played straight from the app assets, using the offset and length within
            // the asset file.
            AssetFileDescriptor descriptor = this.getAssets().openFd("success.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            // prepare runs synchronously on the calling thread before start.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playBeepError() {
        try {
            // Same steps as playBeepSuccess, but with the error asset.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            AssetFileDescriptor descriptor = this.getAssets().openFd("error.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {

    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {

    }

    private void CheckPremisitionRecord(){
        // The runtime permission check applies only above API 22, since earlier versions grant
        // RECORD_AUDIO at install time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},50);
            }
        }
    }

}
