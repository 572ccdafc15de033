/*
 * Drives WordDetailActivity under Robolectric through the actions on its word pages: moving
 * between words, copying, the favourite heart, playing and saving the sound, vocabulary groups,
 * spoken practice and interstitial ads. setUp resets the database and installs MediaPlayer hooks
 * that record each created player and label asset file descriptors by their offset. open()
 * searches for the keyword and launches the activity with that list as "objects" plus a start
 * "index". The helpers page(), tap(), selected() and stars() work on the page whose tvWord matches
 * the current pager item, so open() must run before any of them.
 */
package essential.american.english.ebe.view.collocations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.AdsInterator;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.view.myvocabulary.MyVocabularyIconActivity;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordDetailActivityTest {
    /**
     * Application context, used both for the database interactors and for resolving assets and the
     * files directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in setUp in creation order, so the last element is always the
     * newest player; assertPlayed and the sound tests inspect that one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The list last handed to the activity; page() indexes it by the pager's current item to learn
     * which word the visible page should show.
     */
    private ArrayList<Word> words;
    private WordDetailActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // Runs first so favourites, scores and groups written by one test are not seen by the
        // next.
        TestUtil.resetDatabaseHelper();
        // MediaPlayer is the host's shadow: every source prepares, and assets are told apart by offset.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Collects each player the activity creates, so a test can reach the newest one after
        // playback has started asynchronously.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Asset descriptors become "asset@<offset>" strings, and assertPlayed rebuilds the same
        // string from the asset's start offset, so two assets compare equal only when their
        // offsets match.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    /** Opens the slider on the "app" words (apple, apply, appoint, approach) at index. */
    private void open(String keyword, int index) {
        Result<ArrayList<Word>> found = new Result<>();
        new WordInterator(app).SearchWord(keyword, "search", "start", "all", found);
        // The value is read straight after the call, so SearchWord must have filled the holder
        // before returning.
        words = found.value;
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", words);
        bundle.putInt("index", index);
        // setup() takes the activity through create, start and resume, so the pager and its first
        // pages exist once get() returns.
        activity = Robolectric.buildActivity(WordDetailActivity.class,
                new Intent(app, WordDetailActivity.class).putExtra("WORD", bundle)).setup().get();
        pager = activity.findViewById(R.id.viewPager);
    }

    /** The page shown. */
    private View page() {
        // The pager keeps neighbouring pages as children in no fixed order, so the page is found
        // by matching its tvWord against the word at the current index rather than by child
        // position.
        String word = words.get(pager.getCurrentItem()).getWord();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (word.equals(text(child, R.id.tvWord))) return child;
        }
        // Reached when no attached child shows the current word, for example if the pager has not
        // built that page yet.
        throw new AssertionError("no page for " + word);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        page().findViewById(id).performClick();
    }

    private boolean selected(int id) {
        return page().findViewById(id).isSelected();
    }

    /**
     * Reads the five star icons left to right as '*' when selected and '-' otherwise, so a score
     * of 4 reads "****-".
     */
    private String stars() {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.ivLikeTo, R.id.ivLikeTo2, R.id.ivLikeTo3, R.id.ivLikeTo4, R.id.ivLikeTo5}) {
            s.append(selected(id) ? '*' : '-');
        }
        return s.toString();
    }

    /**
     * Reads the score back from the database by a prefix search and takes the first hit, so the
     * word must come first among its matches, as "apply" and "apple" do in this data.
     */
    private int storedStatus(String word) {
        Result<ArrayList<Word>> found = new Result<>();
        new WordInterator(app).SearchWord(word, "search", "start", "all", found);
        return found.value.get(0).getStatus();
    }

    /**
     * Compares the newest player's source with one built the same way as setUp's transform, so it
     * passes only if that player was given the named asset and is playing.
     */
    private void assertPlayed(String asset) throws Exception {
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource("asset@" + app.getAssets().openFd(asset).getStartOffset()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /**
     * Taps the microphone to start recognition, then hands heard to the latest recognizer as its
     * results list in the given order.
     */
    private void speak(String... heard) {
        tap(R.id.rlVoice);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    /**
     * Saved sounds live in the "essential.english" folder under the files directory; saved("") is
     * the folder itself.
     */
    private File saved(String name) {
        return new File(app.getFilesDir(), "essential.english/" + name);
    }

    @Test
    public void opensAtTheTappedWord() {
        new WordInterator(app).SetFavourite(3, 0, new Result<>());
        open("app", 2);

        // Index 2 of apple, apply, appoint, approach selects appoint.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("appoint", text(page(), R.id.tvWord));
        assertEquals("/əˈpɔɪnt/", text(page(), R.id.tvPhienam));
        assertEquals("verb", text(page(), R.id.tvType));
        assertEquals("-----", stars());
        assertTrue(selected(R.id.ivLike));
        assertFalse(selected(R.id.ivSa));
        assertTrue(TestUtil.banner(activity) != null);
    }

    @Test
    public void arrowsAndSwipesMoveThroughTheList() {
        open("app", 2);
        // The forward arrow from index 3, the last word, leaves the pager at 3, so the arrows do
        // not wrap around.
        activity.findViewById(R.id.ivArrow_2).performClick();
        assertEquals(3, pager.getCurrentItem());
        activity.findViewById(R.id.ivArrow_2).performClick();
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(0);  // a swipe to the first page
        // Likewise the back arrow at index 0 stays at 0.
        activity.findViewById(R.id.ivArrow_1).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.ivArrow_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("apply", text(page(), R.id.tvWord));
    }

    @Test
    public void copyPutsTheWordOnTheClipboard() {
        open("app", 1);
        tap(R.id.rlCopy);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("apply", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("You have copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() {
        open("app", 0);
        Result<Boolean> favourite = new Result<>();

        // Each tap flips the heart and the stored flag together; id 1 is checked as the word
        // opened at index 0.
        tap(R.id.rlLike);
        assertTrue(selected(R.id.ivLike));
        new WordInterator(app).CheckFavourite(1, favourite);
        assertTrue(favourite.value);

        tap(R.id.rlLike);
        assertFalse(selected(R.id.ivLike));
        new WordInterator(app).CheckFavourite(1, favourite);
        assertFalse(favourite.value);
    }

    @Test
    public void theSpeakerStreamsTheWordsSound() throws Exception {
        open("app", 0);
        tap(R.id.rlPhatAm);

        ImageView speaker = page().findViewById(R.id.ivPhatAm);
        // Playback starts off the main thread, so the test polls until the speaker is visible and
        // its animation runs.
        TestUtil.waitFor(() -> speaker.getVisibility() == View.VISIBLE && ((AnimationDrawable) speaker.getBackground()).isRunning());
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource("http://v2.media.example/resources/cambridge/essential-british-english/mp3/apple.mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Idling 1100 ms runs past the length the shadow gives the media from setUp, so completion
        // fires and the player is expected in END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void saveDownloadsTheSoundWithTheRingsProgressAndMarksItSaved() throws Exception {
        // With the write permission granted, a save tap downloads at once instead of requesting it
        // as in the no-permission test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("app", 0);
        tap(R.id.rlSa);
        assertEquals(View.VISIBLE, page().findViewById(R.id.rlPopupDownMp3).getVisibility());

        RingProgressBar ring = page().findViewById(R.id.progress_bar_download);
        // Both conditions are awaited because the saved marker and the ring reach their final
        // state on separate updates.
        TestUtil.waitFor(() -> selected(R.id.ivSa) && ring.getProgress() == 100);
        assertEquals(View.GONE, page().findViewById(R.id.rlPopupDownMp3).getVisibility());
        assertEquals(app.getString(R.string.cache_file_success), ShadowToast.getTextOfLatestToast());
        // The folder holds exactly the one downloaded file, named after the word.
        assertEquals("[apple.mp3]", Arrays.toString(saved("").list()));
    }

    @Test
    public void aSoundOrSaveThatFailsPutsThePageBackAtRest() throws Exception {
        String sound = "http://v2.media.example/resources/cambridge/essential-british-english/mp3/apple.mp3";
        // Any player given this exact source throws this IOException when the source is set.
        ShadowMediaPlayer.addException(DataSource.toDataSource(sound), new IOException("unreachable"));
        // A plain file takes the save folder's path, so the later download has no folder to write
        // into and fails.
        assertTrue(new File(app.getFilesDir(), "essential.english").createNewFile());
        open("app", 0);
        tap(R.id.rlPhatAm);
        ImageView speaker = page().findViewById(R.id.ivPhatAm);
        TestUtil.waitFor(() -> shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.END);
        assertEquals(View.VISIBLE, speaker.getVisibility());
        // After the failure the speaker stays visible but its background is no longer the playing
        // animation.
        assertFalse(speaker.getBackground() instanceof AnimationDrawable);

        tap(R.id.rlSa);
        TestUtil.waitFor(() -> page().findViewById(R.id.rlPopupDownMp3).getVisibility() == View.GONE);
        // The failed save leaves the page unmarked as saved.
        assertFalse(selected(R.id.ivSa));
    }

    @Test
    public void tappingSavedAsksAndDeletesTheSound() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saved("").mkdirs();
        // A file already present for apply makes its page open marked as saved.
        assertTrue(saved("apply.mp3").createNewFile());
        open("app", 1);
        assertTrue(selected(R.id.ivSa));

        tap(R.id.rlSa);
        // Tapping a saved sound starts a confirmation screen instead of deleting straight away.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmNotification2Activity.class.getName(), ask.getComponent().getClassName());
        assertEquals(app.getString(R.string.want_delete_file), ask.getStringExtra("DESCRIPTION"));

        // Replies as the confirmation screen would on accept, with code 1456 and STATUS "OK"; the
        // file is removed only after this result.
        shadowOf(activity).receiveResult(ask, 1456, new Intent().putExtra("STATUS", "OK"));
        assertFalse(saved("apply.mp3").exists());
        assertFalse(selected(R.id.ivSa));
        assertEquals(app.getString(R.string.success_delete_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToVocabularyCreatesAGroupAndAddsTheWordOnce() {
        open("app", 0);
        tap(R.id.rlAddVocabulary);
        View panel = activity.findViewById(R.id.InAddVocabulary);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rlWrapAddCircle).getVisibility());

        panel.findViewById(R.id.rlWrapAddCircle).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Confirming with an empty name only shows a toast and creates no group.
        popup.findViewById(R.id.tvCreateOk).performClick();
        assertEquals("Please fill out name field", ShadowToast.getTextOfLatestToast());

        popup.findViewById(R.id.rlCreateIcon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVocabularyIconActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the current icon, voca_29, and the reply with RESULT_CODE_ICON
        // switches it to voca_3 before the group is created.
        assertEquals("voca_29", pick.getStringExtra("ICON"));
        shadowOf(activity).receiveResult(pick, WordDetailActivity.RESULT_CODE_ICON, new Intent().putExtra("ICON", "voca_3"));
        ((EditText) popup.findViewById(R.id.edAddGroupVocabulary)).setText("Fruit");
        popup.findViewById(R.id.tvCreateOk).performClick();

        RecyclerView groups = panel.findViewById(R.id.recyclerListGroup);
        // Robolectric runs no layout pass here, so the list is measured and laid out by hand to
        // create its row views.
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 800);
        assertEquals("Fruit", text(groups.getChildAt(0), R.id.tvName));
        groups.getChildAt(0).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Add vocabulary success", ShadowToast.getTextOfLatestToast());
        // The same word is added to the same group a second time.
        tap(R.id.rlAddVocabulary);
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 800);
        groups.getChildAt(0).performClick();

        Result<ArrayList<VocabularyGroup>> stored = new Result<>();
        new MyVocabularyInterator(app).GetListVocabularyGroup(stored);
        assertEquals("voca_3", stored.value.get(0).getIcon());
        // The group's word count stays 1 after both adds, so a repeated add is not counted twice.
        assertEquals(1, stored.value.get(0).getWord());
    }

    @Test
    public void practiceScoresTheMatchAsStarsStoresABetterScoreAndPlaysSuccess() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open("app", 1);
        speak("apple");  // 4 of 5 letters in place: ceil(4*5/5) = 4
        assertEquals("****-", stars());
        // 4 beats the stored score, so it is written back.
        assertEquals(4, storedStatus("apply"));
        assertPlayed("success.mp3");
        assertEquals(View.VISIBLE, page().findViewById(R.id.rlVoice).getVisibility());
        // Kept so the test can check that the next beep ends this player.
        MediaPlayer firstBeep = players.get(players.size() - 1);

        // The second candidate matches exactly and the stars reach five, so a candidate other than
        // the first is scored.
        speak("Applied", "apply");
        // Starting the new beep has moved the earlier player to END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstBeep).getState());
        assertEquals("*****", stars());
        assertEquals(5, storedStatus("apply"));
    }

    @Test
    public void aNearMissShowsNoStarPlaysErrorAndKeepsTheStoredScore() throws Exception {
        open("app", 0);
        // "xyz" has no letters in place, giving a score of 0.
        speak("xyz");
        assertEquals("-----", stars());
        // 0 is not better than the stored 1, so the stored score stays.
        assertEquals(1, storedStatus("apple"));
        assertPlayed("error.mp3");
        assertEquals(View.VISIBLE, page().findViewById(R.id.rlVoiceError).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.rlVoice).getVisibility());

        // 500 ms later the error banner is hidden again and the microphone is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, page().findViewById(R.id.rlVoiceError).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.rlVoice).getVisibility());
    }

    @Test
    public void aWordWithoutSoundOrPermissionDownloadsNothing() {
        // "piece" has no sound, so the speaker shows "Empty" and save shows the no_spelling
        // message.
        open("piece", 0);
        tap(R.id.rlPhatAm);
        assertEquals("Empty", ShadowToast.getTextOfLatestToast());
        tap(R.id.rlSa);
        assertEquals(app.getString(R.string.no_spelling), ShadowToast.getTextOfLatestToast());

        open("app", 0);
        tap(R.id.rlSa);
        // Without the write permission a save tap only requests it with code 99; no popup opens
        // and nothing is written.
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, page().findViewById(R.id.rlPopupDownMp3).getVisibility());
        assertFalse(saved("apple.mp3").exists());
    }

    @Test
    public void everyFourthSwipeShowsAnInterstitialWhenAdsAreOn() throws Exception {
        // Counts the interstitials shown through the installed hook.
        TestUtil.Interstitials ads = TestUtil.Interstitials.install();
        open("app", 0);
        int[] swipes = {1, 2, 3, 2, 1, 0, 1, 2};
        for (int i = 0; i < swipes.length; i++) {
            pager.setCurrentItem(swipes[i]);
            // Every page change counts, whatever its direction, and each fourth shows one, so
            // after 7 changes 7/4 = 1 and after 8 changes 2.
            assertEquals("after swipe " + (i + 1), (i + 1) / 4, ads.shown);
        }

        // Setting open_video to 0 and saving it switches the ads off.
        Ads off = new AdsInterator(app).GetAds();
        off.setOpen_video(0);
        new AdsInterator(app).DisableAds(off);
        open("app", 0);
        for (int i = 1; i <= 4; i++) {
            pager.setCurrentItem(i % 2);
        }
        // Four more changes with ads off leave the count at 2.
        assertEquals(2, ads.shown);
    }
}
