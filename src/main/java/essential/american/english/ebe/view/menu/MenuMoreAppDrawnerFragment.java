/*
 * Fills a drawer with a list of other apps. onCreateView inflates a RecyclerView, then asks
 * MoreAppInterator for the "study" list and attaches a MoreAppAdapter only when that request
 * succeeds. The toggle setup and preference helpers work like those of the left menu fragment and
 * use the same preference file and learned-drawer key, so opening either drawer sets one shared
 * flag.
 */
package essential.american.english.ebe.view.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.MoreAppAdapter;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MoreAppInterator;
import essential.american.english.ebe.model.entity.MoreApp;

import java.util.ArrayList;

public class MenuMoreAppDrawnerFragment extends Fragment {

    public static final String PREF_FILE_NAME = "TEST_PREF";
    public static final String KEY_USER_LEARNED_DRAWER = "KEY_USER_LEARNED_DRAWER";
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private boolean mUserLearnedDrawer;
    private boolean mFromSaveInstanceSate;
    private View containerView;
    View view;
    /**
     * Created only in onSuccess, so it stays null until the list has loaded.
     */
    MoreAppAdapter moreAppAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the shared flag; a value that is absent or not "true" gives false.
        mUserLearnedDrawer= Boolean.valueOf(readFromPreferences(getActivity(),KEY_USER_LEARNED_DRAWER,"false"));
        if(savedInstanceState!=null) {
            mFromSaveInstanceSate = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_moreapp, container,false);
        final RecyclerView recyclerList = (RecyclerView) view.findViewById(R.id.recyclerList);
        // The layout manager is set before loading, so the list can lay out as soon as an adapter
        // arrives.
        recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // lấy danh sách moreapp
        MoreAppInterator.GetListMoreApp(getActivity(), "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> list) {
                // The adapter and animator are attached only here, so the list stays empty until
                // the load succeeds. getActivity() can be null if the fragment has been detached
                // before the callback fires.
                moreAppAdapter = new MoreAppAdapter(getActivity(),list);
                recyclerList.setItemAnimator( new DefaultItemAnimator());
                recyclerList.setAdapter(moreAppAdapter);
            }
            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> list) {

            }
        });
        // Returns before the load finishes; the RecyclerView is filled later by the callback.
        return view;
    }
    /**
     * Installs the toggle as the DrawerLayout's single listener, so if both menu fragments call
     * setUp on one layout, the later call replaces the earlier toggle.
     */
    public void setUp(int fragmentId, final DrawerLayout drawerLayout, Toolbar toolbar){
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(),drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if(!mUserLearnedDrawer){
                    mUserLearnedDrawer=true;
                    // Concatenation stores "true", the string that Boolean.valueOf in onCreate
                    // parses back.
                    saveToPreferences(getActivity(),KEY_USER_LEARNED_DRAWER,mUserLearnedDrawer+"");
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // The drawer indicator is turned off, so no drawer icon appears on the toolbar.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }
    public static void saveToPreferences(Context context, String preferName, String preferValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferName, preferValue);
        // The write is asynchronous; the value is visible to later reads at once, but it reaches
        // disk later.
        editor.apply();
    }
    public static String readFromPreferences(Context context,String preferName, String preferValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME,Context.MODE_PRIVATE);
        // Returns preferValue when the key is missing.
        return sharedPreferences.getString(preferName,preferValue);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
