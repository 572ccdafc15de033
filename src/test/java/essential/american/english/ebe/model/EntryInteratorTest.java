/*
 * Exercises the thesaurus and collocation interactors on a freshly reset database. It covers
 * prefix, substring and "top" searches, favourite toggling, history order, bulk deletes, code
 * lookups through MainInterator and WordCambridgeDetailInterator, and the HTML that detail
 * interactors set on the entities they return. Every result arrives through a TestUtil.Result
 * holder and is read from its value field after each call. One holder is reused across several
 * calls in a row, so each assertion checks the call made just before it. Counts such as two, eight
 * or one deleted row rest only on the seeded rows, because setUp resets the helper before every
 * test.
 */
package essential.american.english.ebe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.model.entity.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Thesaurus and collocation lists, lookups by code and the entries' HTML.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryInteratorTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Resetting before each test means favourites and history written by one test cannot
        // change the counts asserted in another.
        TestUtil.resetDatabaseHelper();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void thesaurusSearchFavouriteAndHistory() {
        ThesaurusInterator thesaurus = new ThesaurusInterator(context);
        Result<ArrayList<Thesaurus>> list = new Result<>();
        // The key "search" with mode "start" matches entries that begin with the keyword, and two
        // seeded thesaurus words begin with "s".
        thesaurus.SearchWord("s", "search", "start", list);
        assertEquals(2, list.value.size());
        // Mode "contain" matches the keyword anywhere in the word, so "alk" finds walk, and its
        // American sound file comes back with it.
        thesaurus.SearchWord("alk", "search", "contain", list);
        assertEquals("walk", list.value.get(0).getWord());
        assertEquals("walk.mp3", list.value.get(0).getAme());
        // With key "top" the keyword and mode are left empty, and eight entries are expected.
        thesaurus.SearchWord("", "top", "", list);
        assertEquals(8, list.value.size());

        Result<Boolean> state = new Result<>();
        // A second argument of 0 adds the favourite and 1 removes it, as the CheckFavourite
        // results after each call show.
        thesaurus.SetFavourite(3, 0, state);
        thesaurus.CheckFavourite(3, state);
        assertTrue(state.value);
        thesaurus.SetFavourite(3, 1, state);
        thesaurus.CheckFavourite(3, state);
        assertFalse(state.value);

        // Ids 1 and then 6 are saved, and the history lists walk before big, so the entry saved
        // last comes first.
        thesaurus.SaveRecentSearchWord(1);
        thesaurus.SaveRecentSearchWord(6);
        thesaurus.GetListSave("history", list);
        assertEquals("walk", list.value.get(0).getWord());
        assertEquals("big", list.value.get(1).getWord());
    }

    @Test
    public void collocationsSearchFavouriteHistoryAndDeleteAll() {
        CollocationsInterator collocations = new CollocationsInterator(context);
        Result<ArrayList<Collocations>> list = new Result<>();
        collocations.SearchWord("ta", "search", "start", list);
        assertEquals("take a break", list.value.get(0).getWord());
        assertEquals("verb + noun", list.value.get(0).getType());
        collocations.SearchWord("food", "search", "contain", list);
        assertEquals("fast food", list.value.get(0).getWord());
        collocations.SearchWord("", "top", "", list);
        assertEquals(8, list.value.size());

        Result<Boolean> state = new Result<>();
        collocations.SetFavourite(2, 0, state);
        collocations.CheckFavourite(2, state);
        assertTrue(state.value);
        collocations.SetFavourite(2, 1, state);
        collocations.CheckFavourite(2, state);
        assertFalse(state.value);
        // Entry 4 is left as a favourite so that DeleteAllFavorites later has exactly one row to
        // report.
        collocations.SetFavourite(4, 0, state);

        // Saving 1 and then 8 gives catch a cold, then make a decision: newest first again.
        collocations.SaveRecentSearchWord(1);
        collocations.SaveRecentSearchWord(8);
        collocations.GetListSave("history", list);
        assertEquals("catch a cold", list.value.get(0).getWord());
        assertEquals("make a decision", list.value.get(1).getWord());

        Result<Integer> deleted = new Result<>();
        collocations.DeleteAllRecent(deleted);
        // The count is the number of rows removed: the two history saves above.
        assertEquals(Integer.valueOf(2), deleted.value);
        collocations.DeleteAllFavorites(deleted);
        // Only entry 4 is still a favourite, because entry 2 was added and then removed, so one
        // row is deleted.
        assertEquals(Integer.valueOf(1), deleted.value);
    }

    @Test
    public void entriesAreFoundByTheirPlainCode() {
        Result<Thesaurus> thesaurus = new Result<>();
        // The lookup matches the stored code exactly; "tiny" is not a stored code, so the holder's
        // value is null.
        new MainInterator(context).GetThesaurusByCode("small", thesaurus);
        assertEquals("small", thesaurus.value.getWord());
        assertEquals("small.mp3", thesaurus.value.getAme());
        new MainInterator(context).GetThesaurusByCode("tiny", thesaurus);
        assertNull(thesaurus.value);

        Result<Word> word = new Result<>();
        new WordCambridgeDetailInterator(context).GetWordCode("bring", word);
        assertEquals("bring", word.value.getWord());
        assertEquals("verb", word.value.getType());
    }

    @Test
    public void detailInteratorsGiveTheDecodedEntryHtml() {
        Result<Thesaurus> thesaurus = new Result<>();
        // Only the id is set, so the detail page is expected to be found by id alone.
        Thesaurus big = new Thesaurus();
        big.setId(1);
        new ThesaurusDetailInterator(context).WordDetail(big, thesaurus);
        assertTrue(thesaurus.value.getContext().contains("/definition/english/small"));

        Result<Collocations> collocation = new Result<>();
        // The constructor takes the id first, and every text field is empty. The HTML found for id
        // 3 still carries its sound paths, which shows the page comes from the database and not
        // from the passed object.
        new CollocationsDetailInterator(context).WordDetail(new Collocations(3, "heavy rain", "", "", "", "", "", 0), collocation);
        assertTrue(collocation.value.getContext().contains("data-src-mp3=\"bre/heavy-rain_1.mp3\""));

        Result<Word> word = new Result<>();
        Word apple = new Word(1, "apple", "apple", "noun", "", "apple.mp3", "", "", 1);
        new WordCambridgeDetailInterator(context).WordDetail(apple, word);
        assertTrue(word.value.getContext().startsWith("<div class=\"entry\"><h2>apple</h2>"));
    }
}
