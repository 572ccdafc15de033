/*
 * Exercises the thesaurus entry screen and its picture screen. setUp resets the database and loads
 * the entries through SearchWord, then sorts them by id so that each index passed to open() always
 * picks the same entry. open() hands the whole list and a start index to the screen in a "WORD"
 * bundle, so next moves through neighbouring entries. The helpers stand in for taps, for page
 * scripts calling the JavaScript bridge from another thread, and for link clicks handled by the
 * WebViewClient. The tests then check the page HTML, views, database rows, sound files, started
 * intents and how many interstitials were shown.
 */
package essential.american.english.ebe.view.thesaurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.ThesaurusInterator;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.view.main.DictionaryUsActivity;
import essential.american.english.ebe.view.main.RecordActivity;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The thesaurus entry screen (list by id: big, small, happy, sad, fast, walk, talk, house) and its
 * picture screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThesaurusDetailActivityTest {
    /**
     * Base for the remote resource addresses the screens are expected to build; "mp3/" and the
     * "images/" paths are appended to it.
     */
    private static final String RESOURCES = "http://v2.resources.example/resources/longman/thesaurus-of-american-english/";
    private Application app;
    private ArrayList<Thesaurus> list;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        app = RuntimeEnvironment.getApplication();
        Result<ArrayList<Thesaurus>> top = new Result<>();
        new ThesaurusInterator(app).SearchWord("", "top", "", top);
        list = top.value;
        // Sorting makes each index stable whatever order SearchWord returns, so index 0 is always
        // the lowest id.
        list.sort(Comparator.comparingInt(Thesaurus::getId));
    }

    private ThesaurusDetailActivity open(int index) {
        Bundle bundle = new Bundle();
        // The full list goes in the bundle so next and previous can move through the neighbouring
        // entries.
        bundle.putSerializable("objects", list);
        bundle.putInt("index", index);
        // Empty type, matching what the favourites list sends when it opens this screen.
        bundle.putString("type", "");
        Intent intent = new Intent(app, ThesaurusDetailActivity.class).putExtra("WORD", bundle);
        ThesaurusDetailActivity activity = Robolectric.buildActivity(ThesaurusDetailActivity.class, intent).setup().get();
        // Idles so the work queued on the main looper during startup, including the first page,
        // has run before the test reads anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the view and then flushes the main looper so the click's effects are visible.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a page script's bridge method the way the WebView does: on another thread. */
    private void callFromScript(Activity activity, String bridge, String method, String... args) throws Exception {
        // Fetches the object the screen registered on its WebView under the given bridge name.
        Object target = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface(bridge);
        // Every parameter is taken to be a String, so only String-only bridge methods can be
        // called this way.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = target.getClass().getMethod(method, types);
        m.setAccessible(true);
        Thread bridgeThread = new Thread(() -> {
            try {
                m.invoke(target, (Object[]) args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // Idling after the join runs whatever the bridge method queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the WebViewClient the same way the WebView does when a link is followed; true means
     * the screen handled the address itself.
     */
    private boolean webClientOpens(Activity activity, String url) {
        WebView webView = activity.findViewById(R.id.webview);
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void opensAtTheTappedEntryWithItsPageThumbnailAndBanner() throws Exception {
        ThesaurusDetailActivity activity = open(0);
        String page = TestUtil.page(activity);
        // The title shows the word with its word class in italics.
        assertTrue(page.contains("<h1 class=\"pagetitle\">big<i>(adjective)</i></h1>"));
        assertTrue(page.contains("data-src-mp3=\"" + RESOURCES + "mp3/big.mp3\""));
        assertTrue(page.contains("src=\"file:///android_asset/html/images/ame-icon.png\""));
        // The thumbnail's file name is the MD5 of "big" joined with the key constant, stored under
        // html/imgs.
        String thumbnail = "html/imgs/" + activity.MD5("big" + essential.american.english.ebe.utils.Contants.KEY_ABC) + ".jpg";
        assertTrue(page.contains("src=\"file:///android_asset/" + thumbnail + "\""));
        // Opening each asset throws if it is absent from the app's assets, so every file the page
        // refers to must ship.
        for (String asset : new String[]{thumbnail, "html/images/ame-icon.png", "html/css/thesaurus.css", "html/css/font-awesome.min.css",
                "html/fonts/fontawesome-webfont.woff2", "html/js/jquery-3.2.1.min.js", "html/js/init_2.js"}) {
            app.getAssets().open(asset).close();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.rlSpeaker).getVisibility());
        assertNotNull(TestUtil.banner(activity, R.id.rlTong, R.id.rlRecord));
    }

    /**
     * Starting at index 3, one next lands on index 4, which has no content; a second next reaches
     * "walk" at index 5 and brings the audio bar back.
     */
    @Test
    public void anEntryWithoutContentSaysNoDataAndTheNextOneHasItsAudioBarBack() {
        ThesaurusDetailActivity activity = open(3);
        click(activity, R.id.rlNext);
        assertTrue(TestUtil.page(activity).contains("No Data"));
        assertEquals(View.GONE, activity.findViewById(R.id.rlAudio).getVisibility());
        click(activity, R.id.rlNext);
        assertTrue(TestUtil.page(activity).contains(">walk<"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAudio).getVisibility());
        // Two more moves reach index 7, the last entry, where next stops being clickable.
        click(activity, R.id.rlNext);
        click(activity, R.id.rlNext);
        assertFalse(activity.findViewById(R.id.rlNext).isClickable());
    }

    /**
     * The entry at index 1 is looked up by id 2; each tap on the heart toggles the stored
     * favourite.
     */
    @Test
    public void heartAddsAndRemovesTheFavourite() {
        ThesaurusDetailActivity activity = open(1);
        Result<Boolean> stored = new Result<>();
        click(activity, R.id.rlLike);
        new ThesaurusInterator(app).CheckFavourite(2, stored);
        assertTrue(stored.value);
        click(activity, R.id.rlLike);
        new ThesaurusInterator(app).CheckFavourite(2, stored);
        assertFalse(stored.value);
        assertFalse(activity.findViewById(R.id.ivLike).isSelected());
    }

    @Test
    public void speakerPlaysTheSavedSoundOrStreamsItOrSaysThereIsNoNetwork() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only "big" gets a saved file; "small" has none and has to be streamed.
        File saved = new File(Environment.getExternalStorageDirectory(), "essential.english/big.mp3");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RESOURCES + "mp3/small.mp3"), new ShadowMediaPlayer.MediaInfo(400, 0));
        ThesaurusDetailActivity activity = open(0);
        ImageView speaker = activity.findViewById(R.id.ivSpeaker2);
        // Pass 0 plays "big" from its file, then next moves to "small"; pass 1 streams "small",
        // then next moves on to index 2.
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.rlSpeaker2);
            // Waits until the speaker's background is a running AnimationDrawable, which shows
            // playback has begun.
            TestUtil.waitFor(() -> speaker.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) speaker.getBackground()).isRunning());
            // Advancing one second passes the 400 ms duration, so playback completes and the
            // animation background is removed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(speaker.getBackground() instanceof AnimationDrawable);
            click(activity, R.id.rlNext);
        }
        // At index 2 ("happy"), which has no saved file, no network means a toast instead of a
        // stream.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity, R.id.rlSpeaker2);
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Uses "happy" at index 2. The download shows a progress popup, marks ivSa as saved when it is
     * done, and the file may end up on external or internal storage.
     */
    @Test
    public void saveDownloadsTheSoundAndTappingSavedAsksThenDeletes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThesaurusDetailActivity activity = open(2);
        activity.findViewById(R.id.rlSa).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlPopupDownMp3).getVisibility());
        TestUtil.waitFor(() -> activity.findViewById(R.id.ivSa).isSelected());
        File external = new File(Environment.getExternalStorageDirectory(), "essential.english/happy.mp3");
        File internal = new File(app.getFilesDir(), "essential.english/happy.mp3");
        assertTrue(external.exists() || internal.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.rlPopupDownMp3).getVisibility());

        // Tapping an entry that is already saved asks through the confirmation popup; the test
        // answers with the result code and STATUS "OK" that the popup returns for OK.
        click(activity, R.id.rlSa);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmNotification2Activity.class.getName(), ask.getComponent().getClassName());
        shadowOf(activity).receiveResult(ask, 1456, new Intent().putExtra("STATUS", "OK"));
        assertFalse(external.exists() || internal.exists());
        assertFalse(activity.findViewById(R.id.ivSa).isSelected());
    }

    @Test
    public void aSaveThatFailsTakesDownItsPopup() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Files stand where the sounds' folder goes, so the download cannot be written.
        assertTrue(new File(app.getFilesDir(), "essential.english").createNewFile());
        // The same blocking file is placed on external storage too, so neither location can hold
        // the folder.
        new File(Environment.getExternalStorageDirectory(), "essential.english").createNewFile();
        ThesaurusDetailActivity activity = open(2);
        activity.findViewById(R.id.rlSa).performClick();
        // On failure the progress popup still goes away, and the entry is not marked as saved.
        TestUtil.waitFor(() -> activity.findViewById(R.id.rlPopupDownMp3).getVisibility() == View.GONE);
        assertFalse(activity.findViewById(R.id.ivSa).isSelected());
    }

    @Test
    public void addToVocabularyFilesTheEntryAsThesaurus() {
        // A group must exist so that the add-to-vocabulary list has a row to tap.
        VocabularyGroup group = new VocabularyGroup();
        group.setName("Adjectives");
        group.setIcon("voca_1");
        new MyVocabularyInterator(app).AddVocabularyGroup(group, new Result<>());
        ThesaurusDetailActivity activity = open(0);
        click(activity, R.id.rlAddVocabulary);
        RecyclerView groups = activity.findViewById(R.id.recyclerListGroup);
        // Measuring and laying out by hand gives the RecyclerView view holders; without it,
        // findViewHolderForAdapterPosition returns null.
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 800);
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlItem).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.InAddVocabulary).getVisibility());
        // "big" at index 0 has id 1, so exactly one thesaurus row for id 1 is expected.
        assertEquals(1, TestUtil.count(app, "vocabulary_word WHERE type = 'thesaurus' AND thesaurus_id = 1"));
    }

    @Test
    public void recordAndSaveUnderANameThenListed() {
        // Both permissions are granted up front, so recording starts without asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThesaurusDetailActivity activity = open(0);
        click(activity, R.id.rlVoice);
        click(activity, R.id.ivRecordPlay);
        // Advancing 3100 ms moves the recording clock past three seconds, so it reads "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tvRecordTime)).getText().toString());
        click(activity, R.id.ivRecordPlay);
        // Saving asks for a name in a dialog; "big" is typed in and confirmed.
        click(activity, R.id.tvRecordSave);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edInput)).setText("big");
        dialog.findViewById(R.id.tvOk).performClick();
        // A fresh RecordActivity lists the saved recording as the typed name plus ".m4a".
        RecyclerView records = Robolectric.buildActivity(RecordActivity.class).setup().get().findViewById(R.id.recyclerList);
        assertEquals("big.m4a", ((TextView) records.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rlRecord).getVisibility());
    }

    @Test
    public void aDeniedMicrophoneRecordsNothing() {
        ThesaurusDetailActivity activity = open(0);
        click(activity, R.id.rlVoice);
        click(activity, R.id.ivRecordPlay);
        // Delivers a denial for both permissions directly under the request code used here,
        // without any system prompt.
        activity.onRequestPermissionsResult(50, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        click(activity, R.id.ivRecordPlay);
        // No row is written to the record table after the denial.
        assertEquals(0, TestUtil.count(app, "record"));
    }

    @Test
    public void definitionLinkAndScriptGoToOpenThatEntry() throws Exception {
        ThesaurusDetailActivity activity = open(0);
        assertTrue(webClientOpens(activity, "file:///definition/english/small"));
        assertTrue(TestUtil.page(activity).contains(">small<"));
        // The GoTo bridge call loads the entry named in its argument.
        callFromScript(activity, "Android", "GoTo", "happy");
        assertTrue(TestUtil.page(activity).contains(">happy<"));
    }

    @Test
    public void imageLinkAndThumbnailOpenThePictureScreen() throws Exception {
        ThesaurusDetailActivity activity = open(0);
        webClientOpens(activity, "file:///img/big.jpg");
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordDetailPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("big", picture.getStringExtra("TITLE"));
        assertEquals(RESOURCES + "images/fullsize/big.jpg", picture.getStringExtra("IMG"));
        // A local thumbnail path is mapped to the fullsize_base64 address with the same file name.
        callFromScript(activity, "Android", "OpenImgDetail", "file:///android_asset/html/imgs/abc.jpg");
        assertEquals(RESOURCES + "images/fullsize_base64/abc.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("IMG"));
    }

    @Test
    public void dictionaryButtonOpensOurDictionaries() {
        ThesaurusDetailActivity activity = open(0);
        click(activity, R.id.ivDictionaryUs);
        assertEquals(DictionaryUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void symbolShowsItsMeaningInAPopup() throws Exception {
        ThesaurusDetailActivity activity = open(0);
        // The bridge call passes a symbol and its meaning, which fill the popup's title and
        // description.
        callFromScript(activity, "Android", "ShowInfoKyHieu", "AmE", "American English");
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("AmE", ((TextView) popup.findViewById(R.id.tvTit)).getText().toString());
        assertEquals("American English", ((TextView) popup.findViewById(R.id.des)).getText().toString());
    }

    @Test
    public void pictureScreenShowsTheTitleAndThePicture() throws Exception {
        Intent intent = new Intent(app, WordDetailPictureActivity.class).putExtra("TITLE", "big").putExtra("IMG", RESOURCES + "images/fullsize/big.jpg");
        WordDetailPictureActivity activity = Robolectric.buildActivity(WordDetailPictureActivity.class, intent).setup().get();
        assertEquals("big", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        ImageView picture = activity.findViewById(R.id.ivPicture);
        // Waits until the image has been loaded into the ImageView.
        TestUtil.waitFor(() -> picture.getDrawable() != null);
    }

    /**
     * Counts go 0 on open, 1 after the first next, and 2 after the third, so an interstitial
     * appears on every other move.
     */
    @Test
    public void everySecondEntryShowsAnInterstitialWhileAdsAreOn() throws Exception {
        TestUtil.Interstitials interstitials = TestUtil.Interstitials.install();
        ThesaurusDetailActivity activity = open(0);
        assertEquals(0, interstitials.shown);
        click(activity, R.id.rlNext);
        assertEquals(1, interstitials.shown);
        click(activity, R.id.rlNext);
        click(activity, R.id.rlNext);
        assertEquals(2, interstitials.shown);
        // With the ads table's open_video flag cleared, the two further opens leave the count at
        // 2.
        TestUtil.db(app).getWritableDatabase().execSQL("UPDATE ads SET open_video = 0");
        open(0);
        open(0);
        assertEquals(2, interstitials.shown);
    }
}
