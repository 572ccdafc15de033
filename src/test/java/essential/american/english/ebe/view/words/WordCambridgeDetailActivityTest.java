package essential.american.english.ebe.view.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WordCambridgeDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
    }

    private WordCambridgeDetailActivity open(String prefix, int index) {
        Result<ArrayList<Word>> words = new Result<>();
        new WordInterator(RuntimeEnvironment.getApplication()).SearchWord(prefix, "search", "start", "all", words);
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", words.value);
        bundle.putInt("index", index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordCambridgeDetailActivity.class).putExtra("WORD", bundle);
        return Robolectric.buildActivity(WordCambridgeDetailActivity.class, intent).setup().get();
    }

    private String page(WordCambridgeDetailActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aStoredEntryShowsAtOnceWithTheWordsSpellingAndType() {
        WordCambridgeDetailActivity activity = open("app", 0);
        assertEquals("apple", ((TextView) activity.findViewById(R.id.tvWord)).getText().toString());
        assertEquals("/ˈæp.əl/", ((TextView) activity.findViewById(R.id.tvPhienam)).getText().toString());
        assertEquals("noun", ((TextView) activity.findViewById(R.id.tvType)).getText().toString());
        assertTrue(page(activity).contains("<h2>apple</h2>"));
        assertTrue(TestUtil.banner(activity) != null);
    }

    @Test
    public void anEntryNotStoredComesFromTheWebApi() throws Exception {
        WordCambridgeDetailActivity activity = open("car", 1);
        assertEquals("card", ((TextView) activity.findViewById(R.id.tvWord)).getText().toString());
        TestUtil.waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(activity).contains("<h2>card</h2>"));
    }

    @Test
    public void theHeartTogglesTheFavourite() {
        WordCambridgeDetailActivity activity = open("app", 1);
        activity.findViewById(R.id.rlLike).performClick();
        assertTrue(activity.findViewById(R.id.ivLike).isSelected());
        assertEquals(1, TestUtil.count(activity, "favourite_word"));
        activity.findViewById(R.id.rlLike).performClick();
        assertFalse(activity.findViewById(R.id.ivLike).isSelected());
        assertEquals(0, TestUtil.count(activity, "favourite_word"));
    }
}
