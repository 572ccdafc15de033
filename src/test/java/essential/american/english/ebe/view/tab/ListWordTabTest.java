/*
 * Tests the tabbed screen that lists words, collocations and thesaurus entries from either search
 * history or favourites, as chosen by the "TYPE" extra. Each test first stores history or
 * favourites through the interactors and then opens the screen, so the tabs read data that is
 * already saved. page() finds a tab's fragment by class, and rows() and tapFirstRow() read or tap
 * that fragment's RecyclerView. The controller is kept so a test can replay the lifecycle and
 * check that the list reloads.
 */
package essential.american.english.ebe.view.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.CollocationsInterator;
import essential.american.english.ebe.model.ThesaurusInterator;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.view.collocations.CollocationsDetailActivity;
import essential.american.english.ebe.view.collocations.WordDetailActivity;
import essential.american.english.ebe.view.thesaurus.ThesaurusDetailActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListWordTabTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Held after open() so a test can drive the same activity through pause, stop and restart
     * later on.
     */
    private ActivityController<ListWordTab> controller;
    private ListWordTab tab;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
    }

    /**
     * setup() runs create through resume; call this only after the test's data is stored.
     */
    private void open(String type) {
        Intent intent = new Intent(app, ListWordTab.class).putExtra("TYPE", type);
        controller = Robolectric.buildActivity(ListWordTab.class, intent).setup();
        tab = controller.get();
    }

    /**
     * Returns the view of the first attached fragment that is an instance of kind, or fails with
     * an AssertionError naming the class.
     */
    private View page(Class<? extends Fragment> kind) {
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.getView();
        }
        throw new AssertionError(kind + " missing");
    }

    /**
     * Collects the tvWord text of each attached row, in display order.
     */
    private List<String> rows(Class<? extends Fragment> kind) {
        RecyclerView list = page(kind).findViewById(R.id.recyclerList);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.tvWord)).getText().toString());
        }
        return words;
    }

    /**
     * Taps the lnItem inside the first row rather than the row view, then returns the next intent
     * the activity started.
     */
    private Intent tapFirstRow(Class<? extends Fragment> kind) {
        RecyclerView list = page(kind).findViewById(R.id.recyclerList);
        list.getChildAt(0).findViewById(R.id.lnItem).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    /**
     * History lists put the most recently saved id first: word id 1 was saved after id 3, so
     * "apple" heads the words tab.
     */
    @Test
    public void historyListsWordsCollocationsAndThesaurusNewestFirst() {
        WordInterator words = new WordInterator(app);
        words.SaveRecentSearchWord(3);
        words.SaveRecentSearchWord(1);
        CollocationsInterator collocations = new CollocationsInterator(app);
        collocations.SaveRecentSearchWord(2);
        collocations.SaveRecentSearchWord(5);
        ThesaurusInterator thesaurus = new ThesaurusInterator(app);
        thesaurus.SaveRecentSearchWord(6);
        thesaurus.SaveRecentSearchWord(1);

        open("history");

        assertEquals("History", ((TextView) tab.findViewById(R.id.tvTitle)).getText().toString());
        TabLayout tabs = tab.findViewById(R.id.tabLayout);
        assertEquals("Words", tabs.getTabAt(0).getText().toString());
        assertEquals("Collocations", tabs.getTabAt(1).getText().toString());
        assertEquals("Thesaurus", tabs.getTabAt(2).getText().toString());
        assertEquals("[apple, appoint]", rows(FragmentWord.class).toString());
        assertEquals("[pay attention, take a break]", rows(FragmentCollocations.class).toString());
        assertEquals("[big, walk]", rows(FragmentThesaurus.class).toString());

        // The back arrow finishes the activity.
        tab.findViewById(R.id.ivBack).performClick();
        assertEquals(true, tab.isFinishing());
    }

    /**
     * With nothing marked, each of the three tabs shows "No result" and hides its list.
     */
    @Test
    public void emptyFavouritesSaySo() {
        open("favourite");

        assertEquals("Favourites", ((TextView) tab.findViewById(R.id.tvTitle)).getText().toString());
        for (Class<? extends Fragment> kind : List.of(FragmentWord.class, FragmentCollocations.class, FragmentThesaurus.class)) {
            TextView notice = page(kind).findViewById(R.id.tvNotification);
            assertEquals(View.VISIBLE, notice.getVisibility());
            assertEquals("No result", notice.getText().toString());
            assertEquals(View.GONE, page(kind).findViewById(R.id.recyclerList).getVisibility());
        }
    }

    @Test
    public void aTapOpensThePracticeSliderOrTheEntry() {
        Result<Boolean> done = new Result<>();
        // The second argument 0 marks a favourite here; the call with 1 further down takes one out
        // again.
        new WordInterator(app).SetFavourite(5, 0, done);
        new WordInterator(app).SetFavourite(8, 0, done);
        new CollocationsInterator(app).SetFavourite(1, 0, done);
        new ThesaurusInterator(app).SetFavourite(2, 0, done);
        open("favourite");
        // Id 8, added last, is listed first as "car", ahead of "break".
        assertEquals("[car, break]", rows(FragmentWord.class).toString());

        // A word opens the slider at index 0 with both favourites in "objects", so it can page
        // between them.
        Intent slider = tapFirstRow(FragmentWord.class);
        assertEquals(WordDetailActivity.class.getName(), slider.getComponent().getClassName());
        Bundle bundle = slider.getBundleExtra("WORD");
        assertEquals(0, bundle.getInt("index"));
        assertEquals(2, ((ArrayList<?>) bundle.getSerializable("objects")).size());

        Intent collocation = tapFirstRow(FragmentCollocations.class);
        assertEquals(CollocationsDetailActivity.class.getName(), collocation.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) collocation.getBundleExtra("COLLOCATIONS").getSerializable("objects")).size());

        Intent thesaurus = tapFirstRow(FragmentThesaurus.class);
        assertEquals(ThesaurusDetailActivity.class.getName(), thesaurus.getComponent().getClassName());
        // A thesaurus entry opens with an empty type string in its bundle.
        assertEquals("", thesaurus.getBundleExtra("WORD").getString("type"));

        // Back from the slider, where "car" was taken out of the favourites: the list follows.
        new WordInterator(app).SetFavourite(8, 1, done);
        // Replays leaving the activity and coming back after "car" was removed, and the word list
        // is expected to reload during that replay.
        controller.pause().stop().restart().start().resume();
        // Idles so the reload has finished before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[break]", rows(FragmentWord.class).toString());
    }
}
