/*
 * Drives MainActivity, the home screen, from a freshly reset database through search as you type,
 * the part-of-speech filter, voice search, word taps, the navigation drawer and the back button.
 * setUp builds the activity through resume, so the start-up list and the version check have begun
 * before each test. listed() lays out the results list so its rows exist as views, and tapWord
 * relies on it before clicking a row. next() pops the next started intent, so each call consumes
 * one, and tests that expect several launches call it once per launch.
 */
package essential.american.english.ebe.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.myvocabulary.MyVocabularyActivity;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;
import essential.american.english.ebe.view.tab.ListWordTab;
import essential.american.english.ebe.view.words.HelpCodesActivity;
import essential.american.english.ebe.view.words.WordCambridgeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home screen, from the app's start, with the web API stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset before the activity is built so each test starts from the same database.
        TestUtil.resetDatabaseHelper();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ArrayList<String> listed() {
        RecyclerView list = activity.findViewById(R.id.recyclerList);
        list.measure(0, 0);
        // The tall height lets every result bind as a child row, not only those that would fit a
        // screen.
        list.layout(0, 0, 1080, 20000);
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.tvWord)).getText().toString());
        }
        return words;
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.etValueSearch)).setText(text);
    }

    private void tapWord(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerList);
        listed();
        // The click goes to the row's lnItem view, which carries the tap handler.
        list.getChildAt(position).findViewById(R.id.lnItem).performClick();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startListsTopWordsAndAsksAnOlderVersionToUpdate() throws Exception {
        // Start-up leaves the database file db.sqlite in the app's database directory.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("db.sqlite").exists());
        assertEquals("Top words", ((TextView) activity.findViewById(R.id.tvTitleWord)).getText().toString());
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.recyclerList)).getAdapter().getItemCount());
        assertTrue(TestUtil.banner(activity) != null);

        // The update notice starts asynchronously after the version check, so the test waits until
        // an intent is queued.
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent notice = next();
        assertEquals(ConfirmNotification2Activity.class.getName(), notice.getComponent().getClassName());
        assertEquals(activity.getString(R.string.update_version), notice.getStringExtra("DESCRIPTION"));
    }

    @Test
    public void aPackageFromTheApiSendsWordTapsToTheStore() {
        // Feeds a version reply straight to CheckVersion; its package is stored in Session and
        // later word taps open RedirectStoreActivity instead of the entry.
        activity.CheckVersion("{\"success\":\"true\",\"data\":{\"update\":\"0\",\"payment\":\"0\",\"package\":\"com.example.newer\"}}");
        assertEquals("com.example.newer", Session.getFirstLoadPackage(activity));
        tapWord(0);
        assertEquals(RedirectStoreActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void typingSearchesAsYouTypeAndSaysWhenNothingIsFound() {
        // Results update on each change of the text, with no submit step.
        type("app");
        assertEquals("Results", ((TextView) activity.findViewById(R.id.tvTitleWord)).getText().toString());
        assertEquals(Arrays.asList("apple", "apply", "appoint", "approach"), listed());
        type("don't");
        TextView notification = activity.findViewById(R.id.tvNotification);
        assertEquals(View.VISIBLE, notification.getVisibility());
        assertEquals("No results", notification.getText().toString());
        // The stray apostrophe still finds bring, while "don't" just above shows "No results".
        type("brin'g");
        assertEquals(Arrays.asList("bring"), listed());

        // The close button clears the box and brings back the 20 top words.
        activity.findViewById(R.id.ivCloseEditSearch).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.etValueSearch)).getText().toString());
        assertEquals("Top words", ((TextView) activity.findViewById(R.id.tvTitleWord)).getText().toString());
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.recyclerList)).getAdapter().getItemCount());

        type("bri");
        assertEquals(Arrays.asList("bright", "bring"), listed());
        type("br");
        // Clearing the box by typing also restores the top words.
        type("");
        assertEquals("Top words", ((TextView) activity.findViewById(R.id.tvTitleWord)).getText().toString());
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.recyclerList)).getAdapter().getItemCount());
    }

    @Test
    public void theFilterPopupSetsThePartOfSpeechAndSearchesAgain() {
        type("b");
        activity.findViewById(R.id.ivFilter).performClick();
        View verb = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlBoxTypeVerb);
        // Choosing verb stores "verb" in Session and reruns the current "b" search, which narrows
        // to break and bring.
        verb.performClick();
        assertEquals("verb", Session.getTypeSearch(activity));
        assertTrue(((ImageView) verb.findViewById(R.id.ivBoxTypeVerb)).isSelected());
        assertEquals(Arrays.asList("break", "bring"), listed());
    }

    @Test
    public void voiceSearchPutsWhatWasHeardInTheBox() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.ivVoice).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlVoice).getVisibility());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("carry", "car")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // The first recognition candidate goes into the box and is searched; the voice panel then
        // hides.
        assertEquals("carry", ((EditText) activity.findViewById(R.id.etValueSearch)).getText().toString());
        assertEquals(Arrays.asList("carry"), listed());
        assertEquals(View.GONE, activity.findViewById(R.id.rlVoice).getVisibility());
    }

    @Test
    public void aTappedWordIsSavedToHistoryAndOpensItsEntry() {
        type("car");
        tapWord(0);
        Intent entry = next();
        assertEquals(WordCambridgeDetailActivity.class.getName(), entry.getComponent().getClassName());
        // The bundle carries the tapped row's index, and one row is written to recent_word.
        assertEquals(0, entry.getBundleExtra("WORD").getInt("index"));
        assertEquals(1, TestUtil.count(activity, "recent_word"));
    }

    @Test
    public void theDrawerOpensEveryScreenAndLink() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.ivMenu).performClick();
        // Runs the drawer's slide so its rows are showing before they are clicked.
        TestUtil.slide(drawer, Gravity.LEFT, true);
        // Each pair is a drawer control and the screen it is expected to start; every click queues
        // one intent that next() consumes.
        Object[][] rows = {
                {R.id.rlFavourite, ListWordTab.class}, {R.id.rlHistory, ListWordTab.class},
                {R.id.rlMyVocabulary, MyVocabularyActivity.class}, {R.id.rlRecord, RecordActivity.class},
                {R.id.rlDictionaryUs, DictionaryUsActivity.class}, {R.id.rlSetting, SettingActivity.class},
                {R.id.rlUsApp, UsAppActivity.class}, {R.id.ivHelp, HelpCodesActivity.class}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), next().getComponent().getClassName());
        }
        activity.findViewById(R.id.rlRating).performClick();
        assertTrue(next().getData().toString().startsWith("https://play.google.com/store/apps/details?id="));
        activity.findViewById(R.id.rlAboutWebsite).performClick();
        assertEquals("http://about-site.example", next().getData().toString());

        // This control starts a list screen with TYPE "history".
        activity.findViewById(R.id.rlBoxTypeType3).performClick();
        assertEquals("history", next().getStringExtra("TYPE"));
    }

    @Test
    public void backClosesTheDrawerThenAsksThenLeaves() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.LEFT, false);
        // The first back only closes the open drawer.
        activity.onBackPressed();
        TestUtil.slide(drawer, Gravity.LEFT, false);
        assertFalse(activity.isFinishing());
        // With the drawer closed, back shows the exit toast and keeps the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Idling 2100 ms lets the exit window lapse, so the next back only asks again.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A back pressed soon after the toast finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
