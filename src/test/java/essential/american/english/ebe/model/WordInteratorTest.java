/*
 * Tests WordInterator's search, favourites and history on a freshly reset database. The search
 * helper reduces results to headwords so that both order and contents can be compared as one
 * string. The last search argument filters by part of speech, "idiom", or "all" for no filter.
 * Favourites and history are expected newest first. Saving the same word twice keeps one history
 * row, and the bulk deletes report how many rows they removed.
 */
package essential.american.english.ebe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.entity.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WordInteratorTest {
    private WordInterator words;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        Context context = RuntimeEnvironment.getApplication();
        words = new WordInterator(context);
    }

    private ArrayList<String> search(String keyword, String key, String pos, String type) {
        Result<ArrayList<Word>> result = new Result<>();
        // The arguments are keyword, key ("search" or "top"), match mode ("start" or "contain")
        // and type filter.
        words.SearchWord(keyword, key, pos, type, result);
        ArrayList<String> found = new ArrayList<>();
        for (Word w : result.value) {
            found.add(w.getWord());
        }
        return found;
    }

    @Test
    public void searchesByPrefixAndSubstringWithTheTypeFilter() {
        // Results come back in alphabetical order.
        assertEquals("[apple, apply, appoint, approach]", search("app", "search", "start", "all").toString());
        // The verb filter drops apple, a noun, from the same prefix search.
        assertEquals("[apply, appoint, approach]", search("app", "search", "start", "verb").toString());
        // An empty keyword in "start" mode matches every word, so the type filter alone picks the
        // three idioms.
        assertEquals("[break the ice, piece of cake, under the weather]", search("", "search", "start", "idiom").toString());
        assertEquals("[break, break the ice]", search("reak", "search", "contain", "all").toString());

        Result<ArrayList<Word>> result = new Result<>();
        words.SearchWord("apple", "search", "start", "all", result);
        Word apple = result.value.get(0);
        assertEquals("apple", apple.getCode());
        assertEquals("noun", apple.getType());
        assertEquals("apple.mp3", apple.getUk());
        // The spelling comes back in readable form and the sound column holds a plain file name.
        assertEquals("ˈæp.əl", apple.getSpelling());
    }

    @Test
    public void topListsRandomWords() {
        ArrayList<String> top = search("", "top", "", "noun");
        // "top" ignores the keyword and mode and returns 20 nouns. The order is random, so only
        // the size and one member are checked.
        assertEquals(20, top.size());
        assertTrue(top.contains("across"));
    }

    @Test
    public void favouriteIsAddedCheckedAndRemoved() {
        Result<Boolean> state = new Result<>();
        words.SetFavourite(5, 0, state);
        // SetFavourite reports true when it adds.
        assertTrue(state.value);
        words.CheckFavourite(5, state);
        assertTrue(state.value);
        words.SetFavourite(5, 1, state);
        words.CheckFavourite(5, state);
        assertFalse(state.value);
    }

    @Test
    public void historyAndFavouritesListNewestFirstAndDeleteAll() {
        words.SaveRecentSearchWord(3);
        words.SaveRecentSearchWord(9);
        // Saving id 3 again moves carry to the front without adding a row, so the history holds
        // two entries.
        words.SaveRecentSearchWord(3);
        Result<ArrayList<Word>> history = new Result<>();
        words.GetListSave("history", history);
        assertEquals(2, history.value.size());
        assertEquals("carry", history.value.get(0).getWord());
        assertEquals("appoint", history.value.get(1).getWord());
        assertEquals("verb", history.value.get(1).getType());

        Result<Boolean> state = new Result<>();
        words.SetFavourite(15, 0, state);
        // Id 1 is favourited last, so apple is listed first.
        words.SetFavourite(1, 0, state);
        Result<ArrayList<Word>> favourites = new Result<>();
        words.GetListSave("favourite", favourites);
        assertEquals("apple", favourites.value.get(0).getWord());
        // a word stored without sound keeps its empty columns empty
        assertEquals("", favourites.value.get(1).getUk());

        Result<Integer> deleted = new Result<>();
        words.DeleteAllRecent(deleted);
        // Two rows are deleted, not three, which confirms the repeated save did not add a row.
        assertEquals(Integer.valueOf(2), deleted.value);
        words.DeleteAllFavorites(deleted);
        assertEquals(Integer.valueOf(2), deleted.value);
        words.GetListSave("history", history);
        assertTrue(history.value.isEmpty());
    }
}
