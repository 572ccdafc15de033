/*
 * Checks the user's vocabulary groups, and the entries filed in them, through
 * MyVocabularyInterator on a freshly reset database. Two helpers wrap the callback-style getters
 * so that assertions can read the lists directly. The tests expect groups to be listed newest
 * first and a group's word counter to rise as words are added. Deleting a group is expected to
 * take its entries with it. Each kind of entry (word, thesaurus, collocation) is stored once per
 * group however often it is added. When listed, each entry comes back with its source row's fields
 * filled in, even when the object passed in had them empty.
 */
package essential.american.english.ebe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.model.entity.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyVocabularyInteratorTest {
    private MyVocabularyInterator vocabulary;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        vocabulary = new MyVocabularyInterator(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the holder's value straight away, so GetListVocabularyGroup is expected to deliver
     * its result before it returns.
     */
    private ArrayList<VocabularyGroup> groups() {
        Result<ArrayList<VocabularyGroup>> groups = new Result<>();
        vocabulary.GetListVocabularyGroup(groups);
        return groups.value;
    }

    private ArrayList<VocabularyWord> entries(VocabularyGroup group) {
        Result<ArrayList<VocabularyWord>> entries = new Result<>();
        vocabulary.GetListVocabularyWord(group, entries);
        return entries.value;
    }

    @Test
    public void groupsAreAddedRenamedAndDeletedWithTheirWords() {
        Result<Boolean> done = new Result<>();
        // New groups are passed with id 0. The tests read a group back through groups() before
        // updating or deleting it, so the id used is the stored one.
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Travel", "voca_3", 0, 0, 0, 0, 0), done);
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Food", "voca_29", 0, 0, 0, 0, 0), done);
        // Food was added after Travel but is listed first, so groups come newest first.
        VocabularyGroup food = groups().get(0);
        assertEquals("Food", food.getName());

        food.setName("Meals");
        food.setIcon("ic_aa");
        vocabulary.UpdateVocabularyGroup(food, done);
        assertEquals("Meals", groups().get(0).getName());
        assertEquals("ic_aa", groups().get(0).getIcon());

        // The entry constructor takes the id, the group, then a thesaurus, collocation and word
        // slot, and a type string; only the slot matching the type is filled.
        vocabulary.AddWordVocabulary(new VocabularyWord(0, food, null, null, new Word(1, "apple", "", "", "", "", "", "", 0), "word", 0), done);
        // The group's getWord reports how many words it holds, here the one just added.
        assertEquals(1, groups().get(0).getWord());
        vocabulary.DeleteVocabularyGroup(food, done);
        assertEquals(1, groups().size());
        assertTrue(entries(food).isEmpty());
    }

    @Test
    public void entriesOfEachKindAreAddedOnceListedDecodedAndDeleted() {
        Result<Boolean> done = new Result<>();
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Study", "voca_1", 0, 0, 0, 0, 0), done);
        VocabularyGroup group = groups().get(0);
        Word bring = new Word(7, "bring", "", "", "", "", "", "", 0);
        vocabulary.AddWordVocabulary(new VocabularyWord(0, group, null, null, bring, "word", 0), done);
        vocabulary.AddWordVocabulary(new VocabularyWord(0, group, null, null, bring, "word", 0), done);
        Thesaurus happy = new Thesaurus();
        happy.setId(3);
        vocabulary.AddThesaurusVocabulary(new VocabularyWord(0, group, happy, null, null, "thesaurus", 0), done);
        Collocations rain = new Collocations(3, "heavy rain", "", "", "", "", "", 0);
        vocabulary.AddCollocationVocabulary(new VocabularyWord(0, group, null, rain, null, "collocation", 0), done);
        // The repeated collocation is likewise expected to be ignored.
        vocabulary.AddCollocationVocabulary(new VocabularyWord(0, group, null, rain, null, "collocation", 0), done);

        ArrayList<VocabularyWord> list = entries(group);
        assertEquals(3, list.size());
        // The list is newest first: the collocation, then the thesaurus, then the word. The sound
        // file name was empty when added, so it is filled from the stored row.
        assertEquals("heavy-rain.mp3", list.get(0).getCollocations().getBre());
        assertEquals("happy.mp3", list.get(1).getThesaurus().getAme());
        assertEquals("bring.mp3", list.get(2).getWord().getUk());
        // The word was added with an empty spelling. The readable spelling returned comes from the
        // database.
        assertEquals("brɪŋ", list.get(2).getWord().getSpelling());

        // Deleting by the listed entry's id removes one of the three.
        vocabulary.DeleteVocabularyWordId(list.get(0).getId(), done);
        assertEquals(2, entries(group).size());
        vocabulary.DeleteAllVocabularyWord(group, done);
        assertTrue(entries(group).isEmpty());
        assertEquals(1, groups().size());
    }
}
