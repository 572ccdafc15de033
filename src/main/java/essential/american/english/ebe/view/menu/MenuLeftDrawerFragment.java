/*
 * Builds the app's left navigation drawer. onCreateView inflates the menu layout, and init looks
 * up its rows, hides ten of them and makes this fragment the click listener for each. onClick
 * routes each tapped row to an activity or an external page, or just closes the drawer. When the
 * host calls setUp with its DrawerLayout and Toolbar, a drawer toggle is installed; the first time
 * the drawer opens, it records a learned-drawer flag in shared preferences, which onCreate reads
 * back. onResume recolors the two header rows from the session theme color each time the fragment
 * returns.
 */
package essential.american.english.ebe.view.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import essential.american.english.ebe.R;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.main.DictionaryUsActivity;
import essential.american.english.ebe.view.main.RecordActivity;
import essential.american.english.ebe.view.main.SettingActivity;
import essential.american.english.ebe.view.main.UsAppActivity;
import essential.american.english.ebe.view.myvocabulary.MyVocabularyActivity;
import essential.american.english.ebe.view.tab.ListWordTab;
import essential.american.english.ebe.view.words.HelpCodesActivity;

public class MenuLeftDrawerFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

    /**
     * Menu rows bound in init; several are hidden there but still receive this fragment as click
     * listener.
     */
    RelativeLayout rlFavourite,rlHistory,rlHome,rlSetting,rlRecord,rlDictionaryUs,rlUsApp,rlRating,rlAboutWebsite,rlTranslate,rlTopic,rlPronunciation,rlPremium,rlTest,rlTopwordS,rlTopwordW,rlLongmanStore,rlMyVocabulary,rlThesaurus,rlCollocations;
    private View containerView;
    TextView tvDangNhap;
    ImageView ivHelp;

    /**
     * Both menu fragments use this same file name and key, so they read and write one shared
     * learned-drawer flag.
     */
    public static final String PREF_FILE_NAME = "TEST_PREF";
    public static final String KEY_USER_LEARNED_DRAWER = "KEY_USER_LEARNED_DRAWER";
    private DrawerLayout mDrawerLayout=null;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * True once the drawer has been opened at least once; stored as the string "true" or "false".
     */
    private boolean mUserLearnedDrawer;
    private boolean mFromSaveInstanceSate;
    View view;
    /**
     * rlW1 and rlW2 are the header rows painted by LoadColorMenu.
     */
    RelativeLayout rlW1,rlW2,rlWrapper;
    DrawerListener drawerListener = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.valueOf gives true only for "true" in any letter case; a missing key falls back
        // to "false". getActivity() must be non-null here, which holds while the fragment is
        // attached.
        mUserLearnedDrawer= Boolean.valueOf(readFromPreferences(getActivity(),KEY_USER_LEARNED_DRAWER,"false"));
        if(savedInstanceState!=null) {
            mFromSaveInstanceSate = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.activity_left_menu, container,false);
        // init must run after view is assigned, since every lookup goes through it.
        init();
        return view;
    }
    /**
     * Paints rlW1 with the session color; rlW2 gets a fixed darker value for four listed colors
     * and the same color otherwise. For example, a stored "#4569db" gives rlW1 "#4569db" and rlW2
     * "#4662bd", while any other value paints both rows alike. Color.parseColor throws
     * IllegalArgumentException on a malformed string, so the session value must be a parsable
     * color.
     */
    private void LoadColorMenu() {
        String color = Session.getColorTheme(getContext());
        rlW1.setBackgroundColor(Color.parseColor(color));
        // known themes get a darker shade for the second header row
        if(color.equals("#ffb400")){
            rlW2.setBackgroundColor(Color.parseColor("#DDBF7A"));
        }else if(color.equals("#4569db")){
            rlW2.setBackgroundColor(Color.parseColor("#4662bd"));
        }else if(color.equals("#ee3044")){
            rlW2.setBackgroundColor(Color.parseColor("#c42c3c"));
        }else if(color.equals("#df5327")){
            rlW2.setBackgroundColor(Color.parseColor("#a74d30"));
        }else{
            rlW2.setBackgroundColor(Color.parseColor(color));
        }
    }
    /**
     * Every lookup goes through the inflated view, so this must run only from onCreateView, after
     * inflation.
     */
    private void init() {
        rlW1 = (RelativeLayout) view.findViewById(R.id.rlW1);
        rlW2 = (RelativeLayout) view.findViewById(R.id.rlW2);
        rlFavourite = (RelativeLayout) view.findViewById(R.id.rlFavourite);
        rlWrapper = (RelativeLayout) view.findViewById(R.id.rlWrapper);
        rlHistory = (RelativeLayout) view.findViewById(R.id.rlHistory);
        rlHome = (RelativeLayout) view.findViewById(R.id.rlHome);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rlSetting);
        rlRecord = (RelativeLayout) view.findViewById(R.id.rlRecord);
        rlUsApp = (RelativeLayout) view.findViewById(R.id.rlUsApp);
        rlRating = (RelativeLayout) view.findViewById(R.id.rlRating);
        rlAboutWebsite = (RelativeLayout) view.findViewById(R.id.rlAboutWebsite);
        rlTranslate = (RelativeLayout) view.findViewById(R.id.rlTranslate);
        rlTopic = (RelativeLayout) view.findViewById(R.id.rlTopic);
        rlPronunciation = (RelativeLayout) view.findViewById(R.id.rlPronunciation);
        ivHelp = (ImageView)view.findViewById(R.id.ivHelp);
        rlPremium = (RelativeLayout)view.findViewById(R.id.rlPremium);
        rlTest= (RelativeLayout)view.findViewById(R.id.rlTest);
        rlDictionaryUs= (RelativeLayout)view.findViewById(R.id.rlDictionaryUs);
        rlTopwordS= (RelativeLayout)view.findViewById(R.id.rlTopwordS);
        rlTopwordW= (RelativeLayout)view.findViewById(R.id.rlTopwordW);
        rlLongmanStore= (RelativeLayout)view.findViewById(R.id.rlLongmanStore);
        rlMyVocabulary= (RelativeLayout)view.findViewById(R.id.rlMyVocabulary);
        rlThesaurus= (RelativeLayout)view.findViewById(R.id.rlThesaurus);
        rlCollocations= (RelativeLayout)view.findViewById(R.id.rlCollocations);
        // GONE rows take no space and cannot be tapped; their listeners below only matter if a row
        // is made visible again.
        rlLongmanStore.setVisibility(View.GONE);
        rlTopic.setVisibility(View.GONE);
        rlTest.setVisibility(View.GONE);
        rlHome.setVisibility(View.GONE);
        rlPremium.setVisibility(View.GONE);
        rlTopwordS.setVisibility(View.GONE);
        rlTopwordW.setVisibility(View.GONE);
        rlPronunciation.setVisibility(View.GONE);
        rlThesaurus.setVisibility(View.GONE);
        rlCollocations.setVisibility(View.GONE);
        rlFavourite.setOnClickListener(this);
        // rlWrapper has no branch in onClick, so taps on it are consumed without any action.
        rlWrapper.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
        rlHome.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlUsApp.setOnClickListener(this);
        rlRating.setOnClickListener(this);
        rlAboutWebsite.setOnClickListener(this);
        rlTranslate.setOnClickListener(this);
        rlTopic.setOnClickListener(this);
        rlPronunciation.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        rlPremium.setOnClickListener(this);
        rlTest.setOnClickListener(this);
        rlDictionaryUs.setOnClickListener(this);
        rlTopwordS.setOnClickListener(this);
        rlTopwordW.setOnClickListener(this);
        rlLongmanStore.setOnClickListener(this);
        rlMyVocabulary.setOnClickListener(this);
        rlThesaurus.setOnClickListener(this);
        rlCollocations.setOnClickListener(this);
    }

    /**
     * Must run while the fragment is attached, because it uses getActivity() both to find the
     * container and to build the toggle.
     */
    public void setUp(int fragmentId, final DrawerLayout drawerLayout, Toolbar toolbar){
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(),drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Only the first open writes to preferences; later opens skip the write.
                if(!mUserLearnedDrawer){
                    mUserLearnedDrawer=true;
                    saveToPreferences(getActivity(),KEY_USER_LEARNED_DRAWER,mUserLearnedDrawer+"");
                }
                // Makes the activity rebuild its options menu so it can differ between open and
                // closed states.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        // setDrawerListener replaces any previous listener, so this toggle becomes the only one
        // receiving drawer events.
        drawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the DrawerLayout has restored its open or closed
        // state, keeping the toggle in step.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // The toggle still tracks drawer events but shows no drawer indicator on the toolbar.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }
    /**
     * apply() queues the write to disk and returns at once, without reporting failure.
     */
    public static void saveToPreferences(Context context, String preferName, String preferValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferName, preferValue);
        editor.apply();
    }
    /**
     * Returns preferValue when the key has never been written.
     */
    public static String readFromPreferences(Context context,String preferName, String preferValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferName,preferValue);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recoloring on each resume picks up a theme color that was changed elsewhere while this
        // fragment was paused.
        LoadColorMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        // Ids without a branch, such as rlWrapper or the hidden Home and Topic rows, fall through
        // and do nothing.
        int id=view.getId();
        // Thesaurus and Collocations only close the drawer; the null check covers clicks that
        // arrive before setUp has stored the layout.
        if(id == R.id.rlThesaurus){
            if(mDrawerLayout!=null)
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }else if(id == R.id.rlCollocations){
            if(mDrawerLayout!=null)
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }else if(id == R.id.rlMyVocabulary){
            startActivity(new Intent(getActivity(),MyVocabularyActivity.class));
        }else if(id == R.id.rlHistory){
            // History and favourites both open ListWordTab; the TYPE extra selects which list it
            // shows.
            Intent i_history = new Intent(getActivity(), ListWordTab.class);
            i_history.putExtra("TYPE","history");
            startActivity(i_history);
        }else if(id == R.id.rlFavourite){
            Intent i_favourite = new Intent(getActivity(), ListWordTab.class);
            i_favourite.putExtra("TYPE","favourite");
            startActivity(i_favourite);
        }else if(id == R.id.rlRecord){
            startActivity(new Intent(getActivity(),RecordActivity.class));
        }else if(id == R.id.rlDictionaryUs){
            startActivity(new Intent(getActivity(),DictionaryUsActivity.class));
        }else if(id == R.id.rlSetting){
            startActivity(new Intent(getActivity(),SettingActivity.class));
        }else if(id == R.id.rlUsApp){
            startActivity(new Intent(getActivity(),UsAppActivity.class));
        }else if(id == R.id.rlAboutWebsite){
            String url = "http://about-site.example";
            Uri uri = Uri.parse(url);
            // ACTION_VIEW hands the URI to whatever app handles it; if none does, startActivity
            // throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
           startActivity(intent);
        }else if(id == R.id.rlRating){
            String url = "https://play.google.com/store/apps/details?id=essential.british.english.ebe";
            Uri uri = Uri.parse(url);
            // Opens the store listing through ACTION_VIEW, just as the website row opens its page.
            Intent intent_rating = new Intent(Intent.ACTION_VIEW,uri);
      startActivity(intent_rating);
        }else if(id == R.id.ivHelp){
            startActivity(new Intent(getActivity(), HelpCodesActivity.class));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The id is read from the fragment's root view and discarded; returning false leaves the
        // touch unconsumed, so normal click handling continues.
        this.view.getId();
        return false;
    }

    /**
     * Abstract callback with a single click_home hook; the drawerListener field holds an instance
     * of this type.
     */
    public static abstract class DrawerListener{
        public abstract void click_home();
    }
}
