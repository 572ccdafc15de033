/*
 * Covers the storage under the interactors. The bundled database file is copied into place on
 * first open and left alone afterwards. Audio recordings are kept both as files and as record
 * rows, alongside per-word notes and the ads counter table. A small listener records the order of
 * the DatabaseHelper copy callbacks. The record helper creates a real empty file for each
 * recording, so tests can check that deletes remove the file from disk as well as the row.
 */
package essential.american.english.ebe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.database.DatabaseHelper;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.model.entity.Hits;
import essential.american.english.ebe.model.entity.Note;
import essential.american.english.ebe.model.entity.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/**
 * The database file itself, recordings, notes and the ad counters.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageInteratorTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Appends each callback's name to events so one string comparison can check both which
     * callbacks fired and their order. Progress percentages are ignored.
     */
    private static class CopyListener extends DatabaseHelper.DatabaseHelperListener {
        String events = "";

        @Override
        public void startcopy() {
            events += "start ";
        }

        @Override
        public void finished() {
            events += "finished";
        }

        @Override
        public void copying(int percent) {
        }
    }

    @Test
    public void firstRunCopiesTheDatabaseAndLaterOpensKeepUserRows() {
        // Deleting the database file forces the first-run copy. assertTrue fails if the reset left
        // no file to delete.
        assertTrue(context.getDatabasePath("db.sqlite").delete());
        CopyListener first = new CopyListener();
        DatabaseHelper helper = new DatabaseHelper(context, first);
        // On first open, startcopy fires and then finished.
        assertEquals("start finished", first.events);
        // A user row is written to the freshly copied database so the next open can show whether
        // the file was kept.
        helper.addFavouriteWord(4);

        CopyListener second = new CopyListener();
        new DatabaseHelper(context, second);
        // On a later open only finished fires, and the favourite saved above is still there, so
        // the existing file is not copied over.
        assertEquals("finished", second.events);
        Result<Boolean> favourite = new Result<>();
        new WordInterator(context).CheckFavourite(4, favourite);
        assertTrue(favourite.value);
    }

    /**
     * Creates an empty .m4a under the app's files dir and stores a record for it. createNewFile
     * returns false if the file already exists, which fails the test. The record returned by
     * AddGhiAm is what later updates and path checks use.
     */
    private Record record(String name, int status) throws Exception {
        File file = new File(context.getFilesDir(), name + ".m4a");
        assertTrue(file.createNewFile());
        return new RecordInterator(context).AddGhiAm(new Record(0, name, file.getPath(), "", status, "05:14 2026/12/18"));
    }

    @Test
    public void recordingsAreSavedListedAndDeleted() throws Exception {
        RecordInterator records = new RecordInterator(context);
        Record saved = record("first", 0);
        // Renaming and setting status 1 go through UpdateGhiAm; status 1 is what the
        // unsaved-recording delete below leaves alone.
        saved.setName("My voice");
        saved.setStatus(1);
        records.UpdateGhiAm(saved);
        Record other = record("second", 0);
        other.setStatus(1);
        records.UpdateGhiAm(other);

        Result<ArrayList<Record>> list = new Result<>();
        records.GetListRecord(list);
        assertEquals(2, list.value.size());
        // The first recording sits at index 1 behind the second, so the list is newest first. Its
        // created text comes back unchanged.
        assertEquals("My voice", list.value.get(1).getName());
        assertEquals("05:14 2026/12/18", list.value.get(1).getCreated());

        // Index 0 is the second recording, so deleting it must also remove its file on disk.
        records.DeleteGhiAmById(list.value.get(0));
        assertFalse(new File(other.getPath()).exists());
        records.GetListRecord(list);
        assertEquals(1, list.value.size());
    }

    @Test
    public void unsavedRecordingsAreDeletedWithAllTheirFiles() throws Exception {
        Record one = record("one", 0);
        Record two = record("two", 0);
        Record kept = record("kept", 1);
        // Only status-0 recordings are deleted, each with its file, while the status-1 file stays.
        new RecordInterator(context).DeleteGhiAmByStatus(0);
        assertFalse(new File(one.getPath()).exists());
        assertFalse(new File(two.getPath()).exists());
        assertTrue(new File(kept.getPath()).exists());
    }

    @Test
    public void noteIsReadEmptySavedAndUpdated() {
        NoteInterator notes = new NoteInterator(context);
        Result<Note> note = new Result<>();
        notes.GetNoteWordId(2, note);
        // A word with no note yields a Note with empty content, not null.
        assertEquals("", note.value.getContent());
        Result<Boolean> done = new Result<>();
        notes.UpdateNoteWordId(2, "job applications", done);
        // The second update replaces the first text instead of adding a second note.
        notes.UpdateNoteWordId(2, "apply for a job", done);
        notes.GetNoteWordId(2, note);
        assertEquals("apply for a job", note.value.getContent());
    }

    @Test
    public void adsCountOpensAndHitsAndCanBeDisabled() {
        AdsInterator ads = new AdsInterator(context);
        // the application's start counted one open
        assertEquals(1, ads.GetAds().getOpen_app());
        ads.OpenApp();
        assertEquals(2, ads.GetAds().getOpen_app());

        Result<Hits> hits = new Result<>();
        ads.AddHitsAds("post", hits);
        ads.AddHitsAds("post", hits);
        ads.AddHitsAds("video", hits);
        assertEquals(2, hits.value.getPost());
        assertEquals(2, hits.value.getVideo());

        // The Ads object read back is edited and passed to DisableAds. The next reads show those
        // zeroed fields were written to the table.
        Ads stored = ads.GetAds();
        stored.setOpen_video(0);
        stored.setOpen_banner_footer(0);
        ads.DisableAds(stored);
        assertEquals(0, ads.GetAds().getOpen_banner_footer());
        assertEquals(0, ads.GetAds().getOpen_video());
    }
}
