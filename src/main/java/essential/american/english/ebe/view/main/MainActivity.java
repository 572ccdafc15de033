/*
 * Runs the app's main search screen: it wires the search box, a part-of-speech filter popup, voice
 * input, the navigation drawer and a footer banner ad, then shows top words at start and search
 * results as the user types. Word queries go to WordPresenter with a mode ("top" or "search"), the
 * session's search type and the stored part-of-speech type, and each reply is handed back to the
 * presenter's ResultSearchWord; the ResultSearchWord and ResultSearchWordCollocations methods here
 * fill the shared recyclerList. Session is the shared state: it holds the part-of-speech type, the
 * theme color and a package name saved from the version check, and that name decides whether
 * tapping a result opens its detail or RedirectStoreActivity. onCreate must inflate the filter
 * layout, run InitId and create wordPresenter before SetTypeSearch, because SetTypeSearch touches
 * those views and that presenter.
 */
package essential.american.english.ebe.view.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.CollocationsAdapter;
import essential.american.english.ebe.adapter.WordAdapter;
import essential.american.english.ebe.ads.InterstitiaAdmobUtils;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MainInterator;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.presenter.CollocationsPresenter;
import essential.american.english.ebe.presenter.MainPresenter;
import essential.american.english.ebe.presenter.WordPresenter;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.Helper;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.collocations.CollocationsDetailActivity;
import essential.american.english.ebe.view.menu.MenuLeftDrawerFragment;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;
import essential.american.english.ebe.view.tab.ListWordTab;
import essential.american.english.ebe.view.words.WordCambridgeDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the view for three presenters and as the listener for clicks, search-box
 * edits, speech recognition and drawer events; onClick tells its sources apart by view id.
 */
public class MainActivity extends MyActivity implements MainView, CollocationsView, WordView, TextWatcher, View.OnClickListener, RecognitionListener, DrawerLayout.DrawerListener {
    private Toolbar toolbar;
    private RelativeLayout rlWrapper, rlContent;
    private EditText etValueSearch;
    private RelativeLayout rlBoxSearch;
    private ProgressBar progressBar;
    private RecyclerView recyclerList, recyclerList2;
    private TextView tvNotification;
    private ImageView ivCloseEditSearch;
    /**
     * Static, so InitId of each newly created instance overwrites them; they point at the views of
     * the most recently created MainActivity.
     */
    public static TextView tvSwitchLang, tvTitleWord;
    private RelativeLayout rlResult;
    private RelativeLayout rlHome, rlGuide;
    private ImageView ivSetting, ivFilter, ivVoice;
    private RelativeLayout rlBoxTypeType1, rlBoxTypeType2, rlBoxTypeType3, rlBoxTypeType4, rlSwitchLang, rlBoxAcademic;
    private ImageView ivBoxType1, ivBoxType2, ivBoxType3, ivBoxType4, ivBoxAcademic, ivPrevHome, ivNextHome, ivMenu;
    private TextView tvBoxType1, tvBoxType2, tvBoxType3, tvDateHome;
    /**
     * Static because the static SetColor paints it, so SetColor only works after some instance has
     * run InitId.
     */
    public static RelativeLayout rlWrapSearch;
    private WebView webviewHome, webviewVoice;
    private ProgressBar progressBarHome;
    BaseSettup baseSettup;

    /**
     * Inflated once with no parent; it holds the six filter rows and icons and is reused as the
     * content of every popup ShowPopupChangeTypeSearch builds.
     */
    View view_fillter;
    RelativeLayout rlBoxTypeAll, rlBoxTypeNoun, rlBoxTypeVerb, rlBoxTypeAdjective, rlBoxTypePreposition, rlBoxTypeIdiom, rlVoice;
    ImageView ivBoxTypeAll, ivBoxTypeNoun, ivBoxTypeVerb, ivBoxTypeAdjective, ivBoxTypePreposition, ivBoxTypeIdiom;

    //voice
    SpeechRecognizer sr;
    private final int REQ_CODE_SPEECH_INPUT = 200;

    DrawerLayout drawerLayout = null;
    MainInterator mainInterator = null;
    private RecyclerView recyclerGuide;
    private MainPresenter mainPresenter = null;
    CollocationsPresenter collocationsPresenter = null;
    WordPresenter wordPresenter = null;
    CollocationsAdapter collocationsAdapter = null;
    WordAdapter wordAdapter = null;

    /**
     * Also used as the request code for the RECORD_AUDIO permission request in
     * CheckPremisitionRecord.
     */
    public static final int REQUEST_CODE_ICON = 50;
    public static final int RESULT_CODE_ICON = 101;
    /**
     * Set by a first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is set leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before InitId, which looks up the filter rows and icons inside this view rather
        // than in the activity layout.
        view_fillter = getLayoutInflater().inflate(R.layout.popup_type_search, null);
        mainInterator = new MainInterator(this);
        mainPresenter = new MainPresenter(this, this);
        collocationsPresenter = new CollocationsPresenter(this, this);
        InterstitiaAdmobUtils.getSharedInstance().init(this);
        wordPresenter = new WordPresenter(this, this);
        // Runs before SetTypeSearch, which reads the filter icons and etValueSearch that InitId
        // assigns; SetTypeSearch also needs wordPresenter from the line above.
        InitId();
        SetTypeSearch();
        // The cast assumes the layout's drawer fragment is a MenuLeftDrawerFragment; setUp
        // receives drawerLayout and toolbar, so drawerLayout must already be assigned by InitId.
        MenuLeftDrawerFragment drawerFragment = (MenuLeftDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        // Registering this lets onDrawerOpened remove the banner and onDrawerClosed add a new one.
        drawerLayout.setDrawerListener(this);
        rlResult.setVisibility(View.VISIBLE);
        rlGuide.setVisibility(View.GONE);
        rlHome.setVisibility(View.GONE);
        tvTitleWord.setText("Top words");
        CheckTypeCurrenScreen();
        // Fills the list with top words: an empty keyword with mode "top".
        LoadTopWord(MainActivity.this);

        //check version
        String version_name = "";
        try {
            // Reads the installed version name of this app; the presenter sends it and hands the
            // raw reply to ResultCheckVersion, while a no-network reply is ignored.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = pInfo.versionName;
            mainPresenter.CheckVersion(version_name, new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(String data) {
                    mainPresenter.ResultCheckVersion(data);
                }

                @Override
                public void onErrorNoNetwork(String data) {

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Loads the voice animation ahead of time so it is ready when Voice shows rlVoice.
        LoadGifVoice();

        //load ads
        baseSettup = new BaseSettup(this);
        // The returned banner is kept so onDrawerOpened can take it out of rlWrapper.
        adViewFooter = baseSettup.SetAdsBannerFooterHome(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    private void InitId() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        etValueSearch = (EditText) findViewById(R.id.etValueSearch);
        rlBoxSearch = (RelativeLayout) findViewById(R.id.rlBoxSearch);
        // Keeps the soft keyboard closed when the screen first opens.
        Helper.hideKeyboard(this, etValueSearch);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        ivCloseEditSearch = (ImageView) findViewById(R.id.ivCloseEditSearch);
        rlResult = (RelativeLayout) findViewById(R.id.rlResult);
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        rlBoxTypeType1 = (RelativeLayout) findViewById(R.id.rlBoxTypeType1);
        rlBoxTypeType2 = (RelativeLayout) findViewById(R.id.rlBoxTypeType2);
        tvBoxType1 = (TextView) findViewById(R.id.tvBoxType1);
        tvBoxType2 = (TextView) findViewById(R.id.tvBoxType2);
        tvTitleWord = (TextView) findViewById(R.id.tvTitleWord);
        rlWrapSearch = (RelativeLayout) findViewById(R.id.rlWrapSearch);
        rlHome = findViewById(R.id.rlHome);
        webviewHome = findViewById(R.id.webviewHome);
        progressBarHome = findViewById(R.id.progressBarHome);
        rlBoxTypeType3 = findViewById(R.id.rlBoxTypeType3);
        ivBoxType1 = findViewById(R.id.ivBoxType1);
        ivBoxType2 = findViewById(R.id.ivBoxType2);
        ivBoxType3 = findViewById(R.id.ivBoxType3);
        tvBoxType3 = findViewById(R.id.tvBoxType3);
        tvSwitchLang = findViewById(R.id.tvSwitchLang);
        rlBoxAcademic = findViewById(R.id.rlBoxAcademic);
        ivBoxAcademic = findViewById(R.id.ivBoxAcademic);
        recyclerList2 = findViewById(R.id.recyclerList2);
        ivFilter = findViewById(R.id.ivFilter);
        ivVoice = findViewById(R.id.ivVoice);
        rlBoxAcademic.setVisibility(View.GONE);
        rlBoxTypeType4 = findViewById(R.id.rlBoxTypeType4);
        ivBoxType4 = findViewById(R.id.ivBoxType4);
        rlGuide = findViewById(R.id.rlGuide);
        recyclerGuide = findViewById(R.id.recyclerGuide);
        tvDateHome = findViewById(R.id.tvDateHome);
        ivPrevHome = findViewById(R.id.ivPrevHome);
        ivNextHome = findViewById(R.id.ivNextHome);
        ivMenu = findViewById(R.id.ivMenu);
        drawerLayout = findViewById(R.id.drawer_layout);

        // Every edit of the box, including the setText calls in onClick and onResults, reaches
        // afterTextChanged and so starts a search or reloads top words.
        etValueSearch.addTextChangedListener(this);
        ivMenu.setOnClickListener(this);
        ivCloseEditSearch.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        rlBoxTypeType1.setOnClickListener(this);
        rlBoxTypeType2.setOnClickListener(this);
        rlBoxTypeType3.setOnClickListener(this);
        rlBoxTypeType4.setOnClickListener(this);
        ivPrevHome.setOnClickListener(this);
        ivNextHome.setOnClickListener(this);
        rlBoxAcademic.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        ivVoice.setOnClickListener(this);

        // These views live in view_fillter, not in the activity layout, so findViewById on the
        // activity would not find them.
        rlBoxTypeAll = view_fillter.findViewById(R.id.rlBoxTypeAll);
        rlBoxTypeIdiom = view_fillter.findViewById(R.id.rlBoxTypeIdiom);
        rlBoxTypeNoun = view_fillter.findViewById(R.id.rlBoxTypeNoun);
        rlBoxTypeVerb = view_fillter.findViewById(R.id.rlBoxTypeVerb);
        rlBoxTypeAdjective = view_fillter.findViewById(R.id.rlBoxTypeAdjective);
        rlBoxTypePreposition = view_fillter.findViewById(R.id.rlBoxTypePreposition);
        ivBoxTypeAll = view_fillter.findViewById(R.id.ivBoxTypeAll);
        ivBoxTypeIdiom = view_fillter.findViewById(R.id.ivBoxTypeIdiom);
        ivBoxTypeNoun = view_fillter.findViewById(R.id.ivBoxTypeNoun);
        ivBoxTypeVerb = view_fillter.findViewById(R.id.ivBoxTypeVerb);
        ivBoxTypeAdjective = view_fillter.findViewById(R.id.ivBoxTypeAdjective);
        ivBoxTypePreposition = view_fillter.findViewById(R.id.ivBoxTypePreposition);

        rlBoxTypeAll.setOnClickListener(this);
        rlBoxTypeIdiom.setOnClickListener(this);
        rlBoxTypeNoun.setOnClickListener(this);
        rlBoxTypeVerb.setOnClickListener(this);
        rlBoxTypeAdjective.setOnClickListener(this);
        rlBoxTypePreposition.setOnClickListener(this);

        //voice
        rlVoice = findViewById(R.id.rlVoice);
        webviewVoice = findViewById(R.id.webviewVoice);
    }

    /**
     * Uses the empty keyword and mode "top" so the presenter returns top words; act only feeds
     * Session.getSearchType, while the part-of-speech type is read with this.
     */
    public void LoadTopWord(Activity act) {
        String current_type = Session.getTypeSearch(this);
        wordPresenter.SearchWord("", "top", Session.getSearchType(act), current_type, new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> data) {
                wordPresenter.ResultSearchWord(data);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> data) {

            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            rlHome.setVisibility(View.GONE);
            rlGuide.setVisibility(View.GONE);
            ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");

            String current_type = Session.getTypeSearch(this);
            wordPresenter.SearchWord(s.toString().replace("'", ""), "search", Session.getSearchType(this), current_type, new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> data) {
                    wordPresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> data) {

                }
            });
        } else {
            ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top words");
            LoadTopWord(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View view) {
        // Two separate if-chains: the first handles toolbar and search-box controls, the second
        // the filter rows inside the popup; a view id matches at most one branch.
        if (R.id.ivMenu == view.getId()) {
            drawerLayout.openDrawer(Gravity.LEFT);
            Helper.hideKeyboard(this, etValueSearch);
        } else if (R.id.ivCloseEditSearch == view.getId()) {
            // Clearing the text fires afterTextChanged with an empty value, which hides the clear
            // icon and resets the title to "Top words".
            etValueSearch.setText("");
            LoadTopWord(this);
        } else if (R.id.rlBoxTypeType3 == view.getId()) {
            // The history list is opened through ListWordTab with TYPE "history".
            Intent it = new Intent(this, ListWordTab.class);
            it.putExtra("TYPE", "history");
            startActivity(it);
        } else if (view.getId() == R.id.ivSetting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (view.getId() == R.id.ivFilter) {
            ShowPopupChangeTypeSearch(ivFilter);
        } else if (view.getId() == R.id.ivVoice) {
            Voice();
        }

        // Each filter choice stores its type in Session, then SetTypeSearch marks the matching
        // icon and reruns the current search; the popup itself stays open until touched outside.
        if (view.getId() == R.id.rlBoxTypeAll) {
            Session.setTypeSearch(this, "all");
            SetTypeSearch();
        } else if (view.getId() == R.id.rlBoxTypeIdiom) {
            Session.setTypeSearch(this, "idiom");
            SetTypeSearch();
        } else if (view.getId() == R.id.rlBoxTypeNoun) {
            Session.setTypeSearch(this, "noun");
            SetTypeSearch();
        } else if (view.getId() == R.id.rlBoxTypeVerb) {
            Session.setTypeSearch(this, "verb");
            SetTypeSearch();
        } else if (view.getId() == R.id.rlBoxTypeAdjective) {
            Session.setTypeSearch(this, "adjective");
            SetTypeSearch();
        } else if (view.getId() == R.id.rlBoxTypePreposition) {
            Session.setTypeSearch(this, "preposition");
            SetTypeSearch();
        }

    }

    /**
     * Static so other screens can change the theme; the color is saved to Session so onResume can
     * paint it again later. Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", for example
     * "#3F51B5", and throws IllegalArgumentException on an unknown string.
     */
    public static void SetColor(Activity act, String curColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // setStatusBarColor has an effect only when the window draws system bar backgrounds
            // and the translucent status flag is off, hence both flag changes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(curColor));
        }
        rlWrapSearch.setBackgroundColor(Color.parseColor(curColor));
        Session.setColorTheme(act, curColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        String cur_color_theme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(cur_color_theme));
        }
        rlWrapSearch.setBackgroundColor(Color.parseColor(cur_color_theme));
    }

    @Override
    public void CheckVersion(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = Boolean.parseBoolean(jsonObject.getString("success"));

            if (success) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                int update = Integer.parseInt(jsonData.getString("update"));
                int payment = Integer.parseInt(jsonData.getString("payment"));
                String package_name = jsonData.getString("package");

                // A non-empty package name is stored; otherwise the stored name is cleared. A
                // stored name later makes result taps open RedirectStoreActivity instead of the
                // detail screen.
                if(!package_name.equals("")&&package_name.length()>0) {
                    Session.setFirstLoadPackage(MainActivity.this,package_name);
                } else {
                    Session.setFirstLoadPackage(MainActivity.this,"");
                }

                // With update equal to 1 a confirmation screen opens; its answer comes back under
                // request code 456. For example, update "1" with package "" clears the stored name
                // and shows the prompt.
                if (update == 1) {
                    Intent itAuthen = new Intent(MainActivity.this, ConfirmNotification2Activity.class);
                    itAuthen.putExtra("TITLE", getResources().getString(R.string.notification));
                    itAuthen.putExtra("DESCRIPTION", getResources().getString(R.string.update_version));
                    itAuthen.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                    itAuthen.putExtra("TYPE", "");
                    startActivityForResult(itAuthen, 456);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    /**
     * Holds the banner last returned by BaseSettup; onDrawerClosed replaces it with a new one each
     * time.
     */
    private AdView adViewFooter = null;

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (adViewFooter != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            rlContent.setLayoutParams(params);
            rlWrapper.removeView(adViewFooter);
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Each close builds a fresh banner and puts back the layout for it.
        adViewFooter = baseSettup.SetAdsBannerFooterHome(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void ResultSearchWord(ArrayList<Word> list) {
        if (list.size() > 0) {
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerList.setLayoutManager(layoutManager);
            wordAdapter = new WordAdapter(this, list, new WordAdapter.WordAdapterListener() {
                @Override
                public void click_item(Word item, int pos) {
                    // When a package name was stored by the version check, any tap redirects to
                    // RedirectStoreActivity and no recent search is saved.
                    if(!Session.getFirstLoadPackage(MainActivity.this).equals("")) {
                        Intent itRedirect = new Intent(MainActivity.this, RedirectStoreActivity.class);
                        startActivity(itRedirect);
                    } else {
                        // Records the tap as a recent search, then passes the whole list and the
                        // tapped index under "WORD" so the detail screen can page through results;
                        // the Word items must be serializable for the bundle to be written.
                        wordPresenter.SaveRecentSearchWord(item.getId());
                        Intent detailWord = new Intent(MainActivity.this, WordCambridgeDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("objects", list);
                        bundle.putInt("index", pos);
                        detailWord.putExtra("WORD", bundle);
                        startActivity(detailWord);
                    }
                }

                @Override
                public void click_like(Word item, int pos) {

                }

                @Override
                public void check_filter(int curSize) {
                    if (curSize == 0) {
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }
                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(wordAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    @Override
    public void ResultSearchWordCollocations(ArrayList<Collocations> list) {
        if (list.size() > 0) {
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerList.setLayoutManager(layoutManager);
            collocationsAdapter = new CollocationsAdapter(this, list, new CollocationsAdapter.CollocationsAdapterListener() {
                @Override
                public void click_item(Collocations item, int pos) {
                    if(!Session.getFirstLoadPackage(MainActivity.this).equals("")) {
                        Intent itRedirect = new Intent(MainActivity.this, RedirectStoreActivity.class);
                        startActivity(itRedirect);
                    } else {
                        collocationsPresenter.SaveRecentSearchWord(item.getId());
                        Intent detailWord = new Intent(MainActivity.this, CollocationsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("objects", list);
                        bundle.putInt("index", pos);
                        detailWord.putExtra("COLLOCATIONS", bundle);
                        startActivity(detailWord);
                    }
                }

                @Override
                public void click_like(Collocations item, int pos) {

                }

                @Override
                public void check_filter(int curSize) {
                    if (curSize == 0) {
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }
                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(collocationsAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    private void ShowPopupChangeTypeSearch(View anchorView) {
        // A new PopupWindow is built on each tap, but its content is always the same view_fillter,
        // so the icon states set by SetTypeSearch carry over.
        final PopupWindow popup = new PopupWindow(MainActivity.this);
        popup.setContentView(view_fillter);

        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // Show anchored to button
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorView);
    }

    /**
     * Selects exactly one of the six filter icons: "noun", "verb", "adjective", "preposition" or
     * "idiom" select their own icon, and any other value, "all" included, selects All. A switch on
     * a null String throws NullPointerException, so the stored type must not be null.
     */
    private void SetTypeSearch() {
        String current_type = Session.getTypeSearch(this);
        switch (current_type) {
            case "noun":
                ivBoxTypeAll.setSelected(false);
                ivBoxTypeIdiom.setSelected(false);
                ivBoxTypeNoun.setSelected(true);
                ivBoxTypeVerb.setSelected(false);
                ivBoxTypeAdjective.setSelected(false);
                ivBoxTypePreposition.setSelected(false);
                break;
            case "verb":
                ivBoxTypeAll.setSelected(false);
                ivBoxTypeIdiom.setSelected(false);
                ivBoxTypeNoun.setSelected(false);
                ivBoxTypeVerb.setSelected(true);
                ivBoxTypeAdjective.setSelected(false);
                ivBoxTypePreposition.setSelected(false);
                break;
            case "adjective":
                ivBoxTypeAll.setSelected(false);
                ivBoxTypeIdiom.setSelected(false);
                ivBoxTypeNoun.setSelected(false);
                ivBoxTypeVerb.setSelected(false);
                ivBoxTypeAdjective.setSelected(true);
                ivBoxTypePreposition.setSelected(false);
                break;
            case "preposition":
                ivBoxTypeAll.setSelected(false);
                ivBoxTypeIdiom.setSelected(false);
                ivBoxTypeNoun.setSelected(false);
                ivBoxTypeVerb.setSelected(false);
                ivBoxTypeAdjective.setSelected(false);
                ivBoxTypePreposition.setSelected(true);
                break;
            case "idiom":
                ivBoxTypeAll.setSelected(false);
                ivBoxTypeIdiom.setSelected(true);
                ivBoxTypeNoun.setSelected(false);
                ivBoxTypeVerb.setSelected(false);
                ivBoxTypeAdjective.setSelected(false);
                ivBoxTypePreposition.setSelected(false);
                break;
            default:
                ivBoxTypeAll.setSelected(true);
                ivBoxTypeIdiom.setSelected(false);
                ivBoxTypeNoun.setSelected(false);
                ivBoxTypeVerb.setSelected(false);
                ivBoxTypeAdjective.setSelected(false);
                ivBoxTypePreposition.setSelected(false);
                break;
        }

        // Only a non-empty keyword is searched again with the new type; with an empty box the
        // top-word list is left as it is. For example, type "verb" and keyword "run's" send "runs"
        // with type "verb".
        String keyword = etValueSearch.getText().toString();
        if (keyword.length() > 0) {
            wordPresenter.SearchWord(keyword.replace("'", ""), "search", Session.getSearchType(this), current_type, new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> data) {
                    wordPresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> data) {

                }
            });
        }
    }

    private void CheckTypeCurrenScreen() {

    }


    /**
     * Loads a local asset page into the voice panel with both scrollbars hidden.
     */
    private void LoadGifVoice() {
        webviewVoice.loadUrl("file:///android_asset/html/voice.html");
        webviewVoice.setVerticalScrollBarEnabled(false);
        webviewVoice.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Toggles the voice panel: when it is visible, it is hidden and the recognizer destroyed;
     * otherwise a new recognizer is created with this as listener and starts listening.
     * CheckPremisitionRecord only asks for the permission and does not wait for the answer.
     */
    private void Voice() {
        CheckPremisitionRecord();
        if (rlVoice.getVisibility() == View.VISIBLE) {
            rlVoice.setVisibility(View.GONE);
            sr.destroy();
        } else {
            rlVoice.setVisibility(View.VISIBLE);
            sr = SpeechRecognizer.createSpeechRecognizer(this);
            sr.setRecognitionListener(this);
            askSpeechInput();
        }
    }

    /**
     * Asks for free-form speech with at most 5 candidates; onResults uses only the first.
     */
    private void askSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "essential.british.english.ebe");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

        sr.startListening(intent);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d("T1", "onReadyForSpeech");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d("T1", "DANG NOI");
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        Log.d("T1", "END NOI");
    }

    /**
     * On any recognition error the panel is hidden and the recognizer destroyed. The error code
     * is logged as plain text.
     */
    @Override
    public void onError(int error) {
        Log.d("T1", "ERROR");
        rlVoice.setVisibility(View.GONE);
        sr.destroy();
    }

    @Override
    public void onResults(Bundle results) {
        // Candidates come ordered best first, so only element 0 is used, for example "hello" out
        // of several guesses.
        ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (data.size() > 0) {
            String result = data.get(0).toString();
            if (result.length() > 0) {
                // setText fires afterTextChanged, which updates the title and clear icon and
                // searches with apostrophes removed; the call below then searches the raw text.
                // The cursor is placed at the end of the text.
                etValueSearch.setText(result);
                etValueSearch.setSelection(etValueSearch.getText().length());
                String current_type = Session.getTypeSearch(this);
                wordPresenter.SearchWord(result, "search", Session.getSearchType(this), current_type, new LoadCallBackListenerOut<ArrayList<Word>>() {
                    @Override
                    public void onSuccess(ArrayList<Word> data) {
                        wordPresenter.ResultSearchWord(data);
                    }

                    @Override
                    public void onErrorNoNetwork(ArrayList<Word> data) {

                    }
                });
                rlVoice.setVisibility(View.GONE);
                sr.destroy();
            } else {
                rlVoice.setVisibility(View.GONE);
                sr.destroy();
            }
        } else {
            rlVoice.setVisibility(View.GONE);
            sr.destroy();
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    /**
     * Runtime permission checks apply only above API 22 (LOLLIPOP_MR1); on older versions the
     * manifest grant is enough.
     */
    private void CheckPremisitionRecord() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
                // Uses REQUEST_CODE_ICON (50) as the request code.
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE_ICON);
            }
        }
    }


}
