/*
 * Hosts three list fragments in a swipeable pager with matching tabs, and gives each the same TYPE
 * extra. The adapter maps positions 0, 1 and 2 to words, collocations and thesaurus, both for the
 * fragment it builds and for the tab title, so those two mappings must change together. When the
 * user comes back from another screen, the words and collocations fragments are asked to reload
 * through their static instance fields.
 */
package essential.american.english.ebe.view.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import essential.american.english.ebe.R;
import essential.american.english.ebe.utils.MyActivity;

/**
 * History or favourites, chosen by the "TYPE" extra ("history" or "favourite"): the saved words,
 * collocations and thesaurus entries, each in its own tab.
 */
public class ListWordTab extends MyActivity implements View.OnClickListener {
    ImageView ivBack;
    TextView tvTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    String TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_word_tab);
        TYPE = getIntent().getStringExtra("TYPE");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivBack.setOnClickListener(this);
        // Any TYPE other than "favourite" gets the History title.
        tvTitle.setText(TYPE.equals("favourite") ? "Favourites" : "History");

        // With three pages, a limit of 2 keeps both other pages alive, so each fragment is built
        // once and switching tabs doesn't recreate it.
        viewPager.setOffscreenPageLimit(2);
        // With this behaviour, off-screen fragments are only brought up to STARTED, so work done
        // in onResume runs for the visible tab alone.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return FragmentCollocations.newInstance(position, TYPE);
                } else if (position == 2) {
                    return FragmentThesaurus.newInstance(position, TYPE);
                }
                // Position 0, and any position other than 1 or 2, gets the words list.
                return FragmentWord.newInstance(position, TYPE);
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 1 ? "Collocations" : position == 2 ? "Thesaurus" : "Words";
            }
        });
        // Must come after setAdapter, because the tabs are made from the adapter's getCount and
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Back from an entry: reload the lists, whose likes may have changed there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        FragmentWord.instance.LoadData();
        FragmentCollocations.instance.LoadData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }
}
