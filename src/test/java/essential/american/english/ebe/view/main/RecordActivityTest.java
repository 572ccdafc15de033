/*
 * Checks the recordings screen. It must list only the record stored with the value 1, and purge
 * the other record with its file. It must also play, share and remove a row, and open a right
 * drawer of other apps. setUp creates two empty files in the app's files directory and stores one
 * record per file through RecordInterator. It builds the activity only afterwards, so the screen's
 * first load sees both records. Every test then works on the single remaining row, reached through
 * row().
 */
package essential.american.english.ebe.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.model.RecordInterator;
import essential.american.english.ebe.model.entity.Record;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * The file of the record that stays listed, and the file of the record the screen must purge
     * on start.
     */
    private File saved, unsaved;
    private RecordActivity screen;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        Context context = RuntimeEnvironment.getApplication();
        saved = new File(context.getFilesDir(), "my-voice.m4a");
        unsaved = new File(context.getFilesDir(), "take-2.m4a");
        // Both files must exist before the screen opens; createNewFile returns false if a file is
        // already there, which fails setup.
        assertTrue(saved.createNewFile() && unsaved.createNewFile());
        RecordInterator records = new RecordInterator(context);
        // The title and date given here are the texts the row must show verbatim; the value 1
        // against 0 on the next line is what separates the kept record from the purged one.
        records.AddGhiAm(new Record(0, "my-voice", saved.getPath(), "", 1, "05:14 2020/01/02"));
        records.AddGhiAm(new Record(0, "take-2", unsaved.getPath(), "", 0, "06:14 2020/01/02"));
        // Built after the inserts so the screen's initial load reads both records.
        screen = Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    private View row() {
        RecyclerView list = screen.findViewById(R.id.recyclerList);
        // Only the first child is read because a single row remains after the purge.
        return list.getChildAt(0);
    }

    @Test
    public void savedRecordingsAreListedWithNameAndDateAndUnsavedOnesPurged() {
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerList)).getChildCount());
        assertEquals("my-voice", ((TextView) row().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("05:14 2020/01/02", ((TextView) row().findViewById(R.id.tvCreated)).getText().toString());
        // Exactly one row stays in the record table, so the purge removes the record from the
        // database as well as deleting its file.
        assertEquals(1, TestUtil.count(screen, "record"));
        assertFalse(unsaved.exists());
    }

    @Test
    public void tappingARowPlaysItsFile() {
        // Registers media info with a 1000 ms duration for the saved path, so the shadow player
        // accepts that data source when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the screen creates, in creation order, so the assertions can
        // inspect the first and second players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        row().performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
        // A second tap ends the first player and starts a new one, so each tap restarts playback
        // instead of toggling it.
        row().performClick();
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, ((ShadowMediaPlayer) Shadow.extract(players.get(1))).getState());

        // With the file gone, a tap must show this toast.
        saved.delete();
        row().performClick();
        assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFile() {
        row().findViewById(R.id.ivShare).performClick();
        // The share goes through a chooser; its EXTRA_INTENT holds the send intent with the audio
        // type and the file's URI.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void removeDeletesTheRowAndTheFile() {
        row().findViewById(R.id.ivRemove).performClick();
        // Removing must empty the adapter, delete the database row and delete the file, then
        // confirm with a toast.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerList)).getAdapter().getItemCount());
        assertEquals(0, TestUtil.count(screen, "record"));
        assertFalse(saved.exists());
        assertEquals("Remove file record success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensTheRightDrawerWithOtherAppsThatOpenTheirStorePage() throws Exception {
        screen.findViewById(R.id.ivMore).performClick();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // The drawer is slid fully open through the helper, then the app list inside the
        // navigation fragment is polled until four rows are bound.
        TestUtil.slide(drawer, Gravity.RIGHT, true);
        RecyclerView apps = screen.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.recyclerList);
        TestUtil.waitWithClock(() -> apps.getChildCount() == 4);
        // Tapping the icon area of the second app opens that app's store page.
        apps.getChildAt(1).findViewById(R.id.rlIcon).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.idioms.daily",
                shadowOf(screen).getNextStartedActivity().getDataString());

        // Back while the drawer is open must close the drawer instead of finishing the activity.
        screen.onBackPressed();
        TestUtil.slide(drawer, Gravity.RIGHT, false);
        assertFalse(screen.isFinishing());
    }
}
