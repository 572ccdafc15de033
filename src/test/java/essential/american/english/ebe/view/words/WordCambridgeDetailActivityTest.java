/*
 * Drives WordCambridgeDetailActivity under Robolectric with a word list fetched through
 * WordInterator, then checks the header text views, the HTML handed to the WebView, the favourite
 * toggle and the pronunciation player. Each test starts the activity through open, which builds
 * the launch Intent the activity reads: a Bundle under "WORD" holding the list and a position.
 * Page text is read through page. setUp resets the database helper and hooks ShadowMediaPlayer, so
 * that players the activity creates can be inspected afterwards.
 */
package essential.american.english.ebe.view.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordCambridgeDetailActivityTest {
    /**
     * Filled by the create listener set in setUp. JUnit makes a new test instance for each test,
     * so each test sees only the players made during it.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        // Returning a default MediaInfo for every source lets the shadow player accept whatever
        // URL the activity streams, rather than rejecting a source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private WordCambridgeDetailActivity open(String prefix, int index) {
        Result<ArrayList<Word>> words = new Result<>();
        // Puts the words matching the prefix into words.value. The index passed to open picks from
        // this list, so index 0 for "app" is expected to be apple and index 1 for "car" to be
        // card.
        new WordInterator(RuntimeEnvironment.getApplication()).SearchWord(prefix, "search", "start", "all", words);
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", words.value);
        bundle.putInt("index", index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordCambridgeDetailActivity.class).putExtra("WORD", bundle);
        // setup() takes the activity through create, start and resume, so the views are already
        // filled when the tests read them.
        return Robolectric.buildActivity(WordCambridgeDetailActivity.class, intent).setup().get();
    }

    private String page(WordCambridgeDetailActivity activity) {
        // Returns the data of the last loadDataWithBaseURL call. If nothing has been loaded yet
        // the lookup gives null and this line throws, so a test expecting a later load must poll
        // before calling it.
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
        // The page for this entry is not in the WebView right after setup, so the test polls until
        // a load has happened before reading it.
        TestUtil.waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(activity).contains("<h2>card</h2>"));
    }

    @Test
    public void theHeartTogglesTheFavourite() {
        WordCambridgeDetailActivity activity = open("app", 1);
        // Each click flips both the selected state of the heart icon and the favourite count, from
        // 0 to 1 and back, so a second click undoes the first.
        activity.findViewById(R.id.rlLike).performClick();
        assertTrue(activity.findViewById(R.id.ivLike).isSelected());
        assertEquals(1, TestUtil.count(activity, "favourite_word"));
        activity.findViewById(R.id.rlLike).performClick();
        assertFalse(activity.findViewById(R.id.ivLike).isSelected());
        assertEquals(0, TestUtil.count(activity, "favourite_word"));
    }

    @Test
    public void theSpeakerStreamsTheWordsSoundOrSaysThereIsNoNetwork() throws Exception {
        WordCambridgeDetailActivity activity = open("app", 0);
        activity.findViewById(R.id.rlPhatAm).performClick();
        ImageView speaker = activity.findViewById(R.id.ivPhatAm);
        // Playback is not set up by the time performClick returns, so the test polls until the
        // speaker icon is visible with an animated background before looking at the player.
        TestUtil.waitFor(() -> speaker.getVisibility() == View.VISIBLE && speaker.getBackground() instanceof AnimationDrawable);
        // The newest recorded player is taken because more than one may have been created; it must
        // point at the word's mp3 and be in the STARTED state.
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource("http://v2.media.example/resources/cambridge/essential-british-english/mp3/apple.mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // With no active network, the next click shows the no_network toast instead of streaming.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.rlPhatAm).performClick();
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
