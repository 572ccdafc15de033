/*
 * Drives the vocabulary-group detail screen under Robolectric against a reset database holding one
 * group with a word, a collocation and a thesaurus entry filed in it. setUp adds the group, reads
 * it back to learn its stored id, files the three entries under it, and only then launches the
 * screen with the group as the "VOCABULARY_GROUP" extra. The helpers idle the main looper before
 * reading rows, so queued adapter work has run. The tests cover how rows render, how sounds play,
 * which screen each row opens, and deleting through a confirmation dialog.
 */
package essential.american.english.ebe.view.myvocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.model.entity.Word;

/**
 * A group holding the word "apple", the collocation "heavy rain" and the thesaurus entry "big",
 * listed newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVocabularyDetailActivityTest {
    private Context context;
    private VocabularyGroup group;
    private MyVocabularyDetailActivity screen;

    @Before
    public void setUp() throws Exception {
        // Done before any interactor is built; the row counts asserted later (3 rows, then 2 or 0)
        // assume only the entries added here exist.
        TestUtil.resetDatabaseHelper();
        context = RuntimeEnvironment.getApplication();
        MyVocabularyInterator vocabulary = new MyVocabularyInterator(context);
        // The group goes in with id 0 and is read back, because the entries and the screen need
        // the id the database actually assigned.
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Study", "voca_1", 0, 0, 0, 0, 0), new Result<>());
        Result<ArrayList<VocabularyGroup>> groups = new Result<>();
        vocabulary.GetListVocabularyGroup(groups);
        // Relies on the newly added group being first in the returned list.
        group = groups.value.get(0);
        // The entities carry only ids and empty strings, yet the assertions expect "apple", "heavy
        // rain" and "big", so the screen must resolve each entry's text by id from the dictionary
        // data.
        vocabulary.AddWordVocabulary(new VocabularyWord(0, group, null, null, new Word(1, "", "", "", "", "", "", "", 0), "word", 0), new Result<>());
        vocabulary.AddCollocationVocabulary(new VocabularyWord(0, group, null, new Collocations(3, "", "", "", "", "", "", 0), null, "collocation", 0), new Result<>());
        // Built with the no-arg constructor and given only an id, since filing the entry needs
        // nothing else.
        Thesaurus big = new Thesaurus();
        big.setId(1);
        vocabulary.AddThesaurusVocabulary(new VocabularyWord(0, group, big, null, null, "thesaurus", 0), new Result<>());
        // setup() takes the activity through create, start and resume, so the list has already
        // been requested when setUp returns.
        screen = Robolectric.buildActivity(MyVocabularyDetailActivity.class,
                new Intent(context, MyVocabularyDetailActivity.class).putExtra("VOCABULARY_GROUP", group)).setup().get();
    }

    /**
     * Every row read goes through here, so work the adapter queued on the main looper is always
     * flushed before the RecyclerView is inspected.
     */
    private RecyclerView list() {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.recyclerList);
    }

    /**
     * position indexes the RecyclerView's attached child views from the top, and id picks the
     * TextView inside that row.
     */
    private String text(int position, int id) {
        return ((TextView) list().getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Confirms the latest AlertDialog and idles the looper so the deletion and the list refresh it
     * triggers finish before the caller asserts.
     */
    private void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Row 0 is the thesaurus entry, row 1 the collocation and row 2 the word, each with a
     * one-letter type badge.
     */
    @Test
    public void entriesAreListedWithTheirTypeBadge() {
        assertEquals("Study", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(TestUtil.banner(screen));
        assertEquals(3, list().getChildCount());
        assertEquals("big", text(0, R.id.tvWord));
        assertEquals("T", text(0, R.id.tvTypeShow));
        // The phonetics and, below, the collocation's pattern "adjective + noun" come from the
        // dictionary rows, not from the objects filed in setUp.
        assertEquals("/bɪɡ/", text(0, R.id.tvPhienam));
        assertEquals("heavy rain", text(1, R.id.tvWord));
        assertEquals("C", text(1, R.id.tvTypeShow));
        assertEquals("adjective + noun", text(1, R.id.tvType));
        assertEquals("apple", text(2, R.id.tvWord));
        assertEquals("W", text(2, R.id.tvTypeShow));
    }

    @Test
    public void anEntrysSoundPlaysFromItsSavedFileElseStreamedElseSaysNoNetwork() throws Exception {
        // The collocation's saved sound is looked up under essential.english on external storage,
        // named from its text with the words joined by hyphens after a prefix.
        String saved = Environment.getExternalStorageDirectory() + "/essential.english/bre-heavy-rain.mp3";
        // "apple" has no saved file, so its sound has to come from this remote address built from
        // the word.
        String streamed = "http://media.example/resources/cambridge/essential-british-english/mp3/apple.mp3";
        // An empty file is enough: the shadow player takes its duration from the MediaInfo
        // registered below, not from the bytes.
        new File(saved).getParentFile().mkdirs();
        new File(saved).createNewFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ShadowMediaPlayer fails on data sources with no registered MediaInfo, so both are
        // registered, each 500 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(streamed), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadows are collected in creation order, so the first tap's player is index 0 and the
        // second tap's is index 1.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        list().getChildAt(1).findViewById(R.id.rlPhatAm).performClick();
        list().getChildAt(2).findViewById(R.id.rlPhatAm).performClick();
        // Polls until both players exist and the streamed one has reached STARTED before the data
        // sources are compared.
        TestUtil.waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(saved), players.get(0).getDataSource());
        assertEquals(DataSource.toDataSource(streamed), players.get(1).getDataSource());

        // With no active network, tapping "apple" again cannot stream, so the screen shows the
        // no_network toast instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list().getChildAt(2).findViewById(R.id.rlPhatAm).performClick();
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Row 0 opens the thesaurus screen, row 1 the collocation screen and row 2 the word screen;
     * the collocation screen is expected at index 0 and the word screen at index 2.
     */
    @Test
    public void anEntryOpensInItsScreen() {
        list().getChildAt(0).performClick();
        Intent thesaurus = shadowOf(screen).getNextStartedActivity();
        assertEquals("essential.american.english.ebe.view.thesaurus.ThesaurusDetailActivity", thesaurus.getComponent().getClassName());
        Bundle entry = thesaurus.getBundleExtra("WORD");
        // The thesaurus screen gets a bundle under "WORD" whose serializable "objects" list starts
        // with the tapped entry.
        assertEquals("big", ((Thesaurus) ((ArrayList<?>) entry.getSerializable("objects")).get(0)).getWord());

        list().getChildAt(1).performClick();
        Intent collocation = shadowOf(screen).getNextStartedActivity();
        assertEquals("essential.american.english.ebe.view.collocations.CollocationsDetailActivity", collocation.getComponent().getClassName());
        assertEquals(0, collocation.getBundleExtra("COLLOCATIONS").getInt("index"));

        list().getChildAt(2).performClick();
        Intent word = shadowOf(screen).getNextStartedActivity();
        assertEquals("essential.american.english.ebe.view.words.WordCambridgeDetailActivity", word.getComponent().getClassName());
        assertEquals(2, word.getBundleExtra("WORD").getInt("index"));
    }

    /**
     * The more button on row 0 opens a popup in which the edit option is hidden for a thesaurus
     * entry.
     */
    @Test
    public void aThesaurusEntryIsRemovedAfterYesAndTheMenuCloses() {
        list().getChildAt(0).findViewById(R.id.rlMore).performClick();
        assertEquals(View.GONE, screen.rlEdit.getVisibility());
        screen.rlRemove.performClick();
        // The confirmation message quotes the entry's text.
        assertEquals("Are you sure you want to delete \"big\" ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        assertEquals("Delete vocabulary success", ShadowToast.getTextOfLatestToast());
        // After a successful delete the more popup is dismissed as well.
        assertFalse(screen.popup_more_item.isShowing());
        // vocabulary_word drops from 3 rows to 2, and the rows below move up, leaving "heavy rain"
        // first.
        assertEquals(2, TestUtil.count(screen, "vocabulary_word"));
        assertEquals("heavy rain", text(0, R.id.tvWord));
    }

    /**
     * The header's delete-all button clears the group's entries but keeps the group itself.
     */
    @Test
    public void allEntriesAreRemovedAfterYesAndTheEmptyGroupSaysSo() {
        screen.findViewById(R.id.ivDelete).performClick();
        assertEquals("Are you sure you want to delete all ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        assertEquals(0, TestUtil.count(screen, "vocabulary_word"));
        // The group row survives, so only the entries were removed.
        assertEquals(1, TestUtil.count(screen, "vocabulary_group"));
        // With no entries left, the list is hidden and the notification text is shown in its
        // place.
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNotification).getVisibility());
    }
}
