/*
 * Drives CollocationsDetailActivity under Robolectric, started the way the list screens start it:
 * a Bundle holding the top collocations and a start index, sent under the "COLLOCATIONS" extra.
 * Tests cover the rendered page and text zoom, previous/next paging with disabled ends, favourites
 * and pronunciation playback from a saved file or a stream. They also cover downloading and
 * deleting both sounds, clipboard copy, filing the entry in a new vocabulary group, voice
 * recording, the page's JavaScript image bridge and how often interstitials appear. After each
 * click the main looper is idled so posted UI work has run before the assertions. Downloads and
 * playback finish later and are polled with TestUtil.waitFor.
 */
package essential.american.english.ebe.view.collocations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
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
import android.widget.SeekBar;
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
import essential.american.english.ebe.model.CollocationsInterator;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.main.RecordActivity;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;
import essential.american.english.ebe.view.thesaurus.WordDetailPictureActivity;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The collocation entry screen, opened as the lists open it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollocationsDetailActivityTest {
    /**
     * Base URL for the collocation sounds; expected page links and stream sources are built from
     * it.
     */
    private static final String MEDIA = "http://v2.media-host.example/resources/longman/english/collocations/";
    private Application app;
    private ArrayList<Collocations> list;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        app = RuntimeEnvironment.getApplication();
        Result<ArrayList<Collocations>> top = new Result<>();
        new CollocationsInterator(app).SearchWord("", "top", "", top);
        list = top.value;
        // Sorting by id gives each index a fixed entry in every test; for example, index 1 is take
        // a break.
        list.sort(Comparator.comparingInt(Collocations::getId));
    }

    /**
     * setup() runs the activity through create, start and resume. Idling afterwards lets any
     * loading posted during start finish before the caller inspects the page.
     */
    private CollocationsDetailActivity open(int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", list);
        bundle.putInt("index", index);
        Intent intent = new Intent(app, CollocationsDetailActivity.class).putExtra("COLLOCATIONS", bundle);
        CollocationsDetailActivity activity = Robolectric.buildActivity(CollocationsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtTheTappedEntryWithItsPageAndBanner() {
        // The zoom is stored before opening, so the WebView is expected to start at 130.
        Session.setSizeContent(app, 130);
        CollocationsDetailActivity activity = open(1);
        String page = TestUtil.page(activity);
        assertTrue(page.contains("<h2>" + list.get(1).getWord() + "</h2>"));
        // Sound links in the page are absolute URLs under MEDIA.
        assertTrue(page.contains("data-src-mp3=\"" + MEDIA + "bre/take-a-break_1.mp3\""));
        WebView webView = activity.findViewById(R.id.webview);
        // The page is loaded with the bundled html assets folder as its base URL.
        assertEquals("file:///android_asset/html", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(130, webView.getSettings().getTextZoom());
        assertNotNull(TestUtil.banner(activity, R.id.rlTong, R.id.rlRecord));
    }

    @Test
    public void previousAndNextStepThroughTheListGreyedAtTheEnds() {
        CollocationsDetailActivity activity = open(0);
        // At index 0 previous is not clickable and its label is shown in the grey 0xffc9c7c7.
        assertFalse(activity.findViewById(R.id.rlPrev).isClickable());
        assertEquals(0xffc9c7c7, ((TextView) activity.findViewById(R.id.tvPrev)).getCurrentTextColor());
        click(activity, R.id.rlNext);
        assertTrue(TestUtil.page(activity).contains("<h2>" + list.get(1).getWord() + "</h2>"));
        assertTrue(activity.findViewById(R.id.rlPrev).isClickable());
        // Starting from index 1, the loop clicks next until the last index, where next must stop
        // being clickable.
        for (int i = 2; i < list.size(); i++) {
            click(activity, R.id.rlNext);
        }
        assertFalse(activity.findViewById(R.id.rlNext).isClickable());
        click(activity, R.id.rlPrev);
        assertTrue(TestUtil.page(activity).contains("<h2>" + list.get(list.size() - 2).getWord() + "</h2>"));
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() {
        CollocationsDetailActivity activity = open(0);
        Result<Boolean> stored = new Result<>();
        click(activity, R.id.rlLike);
        new CollocationsInterator(app).CheckFavourite(list.get(0).getId(), stored);
        assertTrue(stored.value);
        click(activity, R.id.rlLike);
        assertFalse(activity.findViewById(R.id.ivLike).isSelected());
        new CollocationsInterator(app).CheckFavourite(list.get(0).getId(), stored);
        assertFalse(stored.value);
    }

    @Test
    public void speakersPlayTheSavedSoundOrStreamItOrSayThereIsNoNetwork() throws Exception {
        // Storage permission is granted so the screen can use the external sounds folder where the
        // saved bre file is placed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Collocations entry = list.get(0);
        // The saved file is named "bre-" plus the entry's bre file name inside essential.english,
        // the same naming the saved() helper checks.
        File saved = new File(Environment.getExternalStorageDirectory(), "essential.english/bre-" + entry.getBre());
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        // Each source is given a 400 ms duration so ShadowMediaPlayer can prepare and complete it.
        // The ame sound is registered only at its stream URL, so that speaker has to stream it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "/ame/" + entry.getAme()), new ShadowMediaPlayer.MediaInfo(400, 0));
        CollocationsDetailActivity activity = open(0);

        ImageView bre = activity.findViewById(R.id.ivSpeaker);
        click(activity, R.id.rlSpeaker);
        TestUtil.waitFor(() -> bre.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) bre.getBackground()).isRunning());
        // Idling one second runs past the 400 ms clip, and on completion the speaker drops its
        // animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bre.getBackground() instanceof AnimationDrawable);

        ImageView ame = activity.findViewById(R.id.ivSpeaker2);
        click(activity, R.id.rlSpeaker2);
        TestUtil.waitFor(() -> ame.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) ame.getBackground()).isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ame.getBackground() instanceof AnimationDrawable);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the ame speaker has no saved file to fall back on, so it shows the no-network
        // toast.
        click(activity, R.id.rlSpeaker2);
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatFailsTakesDownItsPopup() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Files stand where the sounds' folder goes, so the downloads cannot be written.
        assertTrue(new File(app.getFilesDir(), "essential.english").createNewFile());
        // The same blocking file is created on external storage, so neither place can hold the
        // download folder.
        new File(Environment.getExternalStorageDirectory(), "essential.english").createNewFile();
        CollocationsDetailActivity activity = open(0);
        // Clicked without idling, so the wait below watches the popup close on its own after the
        // failed save.
        activity.findViewById(R.id.rlSa).performClick();
        TestUtil.waitFor(() -> activity.findViewById(R.id.rlPopupDownMp3).getVisibility() == View.GONE);
        assertFalse(activity.findViewById(R.id.ivSa).isSelected());
    }

    @Test
    public void saveDownloadsBothSoundsAndTappingSavedAsksThenDeletes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CollocationsDetailActivity activity = open(0);
        Collocations entry = list.get(0);
        activity.findViewById(R.id.rlSa).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlPopupDownMp3).getVisibility());
        // Both files have to exist and the download popup has to be gone before the state is
        // checked.
        TestUtil.waitFor(() -> saved("bre-" + entry.getBre()) && saved("ame-" + entry.getAme())
                && activity.findViewById(R.id.rlPopupDownMp3).getVisibility() == View.GONE);
        assertTrue(activity.findViewById(R.id.ivSa).isSelected());
        assertEquals(100, ((RingProgressBar) activity.findViewById(R.id.progress_bar_download)).getProgress());
        assertEquals(app.getString(R.string.cache_file_success), ShadowToast.getTextOfLatestToast());

        // Tapping an already saved entry asks for confirmation through
        // ConfirmNotification2Activity instead of deleting right away.
        click(activity, R.id.rlSa);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmNotification2Activity.class.getName(), ask.getComponent().getClassName());
        // Answering request 1456 with STATUS "OK" confirms the delete: the saved mark is cleared
        // and the files are removed.
        shadowOf(activity).receiveResult(ask, 1456, new Intent().putExtra("STATUS", "OK"));
        assertFalse(activity.findViewById(R.id.ivSa).isSelected());
        assertFalse(saved("bre-" + entry.getBre()));
        assertEquals(app.getString(R.string.success_delete_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheWordOnTheClipboard() {
        CollocationsDetailActivity activity = open(2);
        click(activity, R.id.rlCopy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(list.get(2).getWord(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void textSizeZoomsThePageAndIsStored() {
        CollocationsDetailActivity activity = open(0);
        click(activity, R.id.rlSize);
        SeekBar size = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sbSize);
        // The seek bar starts at 100, the default zoom. Moving it stores the value and applies it
        // to the WebView at once.
        assertEquals(100, size.getProgress());
        size.setProgress(150);
        assertEquals(150, Session.getSizeContent(app));
        assertEquals(150, ((WebView) activity.findViewById(R.id.webview)).getSettings().getTextZoom());
    }

    @Test
    public void addToVocabularyCreatesAGroupAndFilesTheEntryInIt() {
        CollocationsDetailActivity activity = open(0);
        click(activity, R.id.rlAddVocabulary);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlWrapAddCircle).getVisibility());
        // ivIAdd opens the create-group popup. OK with an empty name is refused with a toast.
        click(activity, R.id.ivIAdd);
        View form = shadowOf(app).getLatestPopupWindow().getContentView();
        form.findViewById(R.id.tvCreateOk).performClick();
        assertEquals("Please fill out name field", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edAddGroupVocabulary)).setText("Food");
        form.findViewById(R.id.tvCreateOk).performClick();
        RecyclerView groups = activity.findViewById(R.id.recyclerListGroup);
        // The RecyclerView has to be measured and laid out under Robolectric before view holders
        // exist to click.
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 800);
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlItem).performClick();
        assertEquals("Add vocabulary success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.InAddVocabulary).getVisibility());
        // Exactly one collocation entry for this id is filed, and the add panel is hidden.
        assertEquals(1, TestUtil.count(app, "vocabulary_word WHERE type = 'collocation' AND collocation_id = " + list.get(0).getId()));
    }

    @Test
    public void recordReplayAndSaveUnderANameThenListed() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CollocationsDetailActivity activity = open(0);
        click(activity, R.id.rlVoice);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlRecord).getVisibility());
        // The first tap starts recording. After 2.1 seconds of looper time the timer reads 00:02.
        click(activity, R.id.ivRecordPlay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tvRecordTime)).getText().toString());
        // The second tap stops recording and leaves a status-0 row whose path pendingRecordPath
        // reads.
        click(activity, R.id.ivRecordPlay);
        String path = pendingRecordPath();
        // A 2000 ms duration lets the replay prepare; 1.1 seconds in, the replay timer reads
        // 00:01.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(activity, R.id.ivRecordReplay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.tvRecordReplay)).getText().toString());

        click(activity, R.id.tvRecordSave);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty name is refused with a toast and the dialog stays open.
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("Please enter your voice name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edInput)).setText("my voice");
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.rlRecord).getVisibility());
        RecyclerView records = Robolectric.buildActivity(RecordActivity.class).setup().get().findViewById(R.id.recyclerList);
        // The saved recording is listed under the typed name with ".m4a" added.
        assertEquals("my voice.m4a", ((TextView) records.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void recordingAsksForWhatIsMissingAndStopsOnADenialOrAnUnreadableFile() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CollocationsDetailActivity activity = open(0);
        click(activity, R.id.rlVoice);
        click(activity, R.id.ivRecordPlay);
        // Only audio permission is held, so the tap asks for what is missing with request code
        // 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After both permissions are denied, another tap records nothing, so the record table
        // stays empty.
        click(activity, R.id.ivRecordPlay);
        assertEquals(0, TestUtil.count(app, "record"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.ivRecordPlay);
        click(activity, R.id.ivRecordPlay);
        // A recording is made and stopped, and then its file is made to fail on prepare. After the
        // failed replay the replay button must not stay selected.
        ShadowMediaPlayer.addException(DataSource.toDataSource(pendingRecordPath()), new IOException("unreadable"));
        click(activity, R.id.ivRecordReplay);
        assertFalse(activity.findViewById(R.id.ivRecordReplay).isSelected());
    }

    @Test
    public void closingThePanelDropsAnUnsavedRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CollocationsDetailActivity activity = open(0);
        click(activity, R.id.rlVoice);
        click(activity, R.id.ivRecordPlay);
        click(activity, R.id.ivRecordPlay);
        // A stopped but unsaved recording is a status-0 row. Closing the panel through rlRecord
        // deletes it.
        assertEquals(1, TestUtil.count(app, "record WHERE status = 0"));
        click(activity, R.id.rlRecord);
        assertEquals(View.GONE, activity.findViewById(R.id.rlRecord).getVisibility());
        assertEquals(0, TestUtil.count(app, "record"));
    }

    @Test
    public void pageImageOpensThePictureScreen() throws Exception {
        CollocationsDetailActivity activity = open(0);
        Object ok = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("OK");
        Method callImage = ok.getClass().getMethod("CallImage", String.class);
        // The bridge method is called by reflection the way the page's script would call it.
        // setAccessible allows the call whatever the bridge class's visibility.
        callImage.setAccessible(true);
        callImage.invoke(ok, "http://v2.resources.example/pic.jpg");
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordDetailPictureActivity.class.getName(), picture.getComponent().getClassName());
        // The picture screen gets the entry's word as its title and the tapped image URL.
        assertEquals(list.get(0).getWord(), picture.getStringExtra("TITLE"));
        assertEquals("http://v2.resources.example/pic.jpg", picture.getStringExtra("IMG"));
    }

    @Test
    public void everyEvenEntryFromTheFourthShowsAnInterstitialWhileAdsAreOn() throws Exception {
        TestUtil.Interstitials interstitials = TestUtil.Interstitials.install();
        CollocationsDetailActivity activity = open(0);
        click(activity, R.id.rlNext);
        click(activity, R.id.rlNext);
        assertEquals(0, interstitials.shown);
        click(activity, R.id.rlNext);
        // No interstitial appears for the second and third entries. The fourth shows the first
        // one, and after the fifth and sixth there are two, so every second entry from the fourth
        // shows one.
        assertEquals(1, interstitials.shown);
        click(activity, R.id.rlNext);
        click(activity, R.id.rlNext);
        assertEquals(2, interstitials.shown);
        // Setting open_video to 0 in the ads table turns interstitials off, so fresh screens add
        // none.
        TestUtil.db(app).getWritableDatabase().execSQL("UPDATE ads SET open_video = 0");
        open(0);
        open(0);
        assertEquals(2, interstitials.shown);
    }

    /** DownloadTask's folder: external storage when mounted and granted, else the files dir. */
    private boolean saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "essential.english/" + name).exists()
                || new File(app.getFilesDir(), "essential.english/" + name).exists();
    }

    private String pendingRecordPath() {
        android.database.Cursor c = TestUtil.db(app).getReadableDatabase().rawQuery("SELECT path FROM record WHERE status = 0", null);
        // Returns the path of the status-0 recording, the one made but not yet saved, or null if
        // there is none.
        return c.moveToFirst() ? c.getString(0) : null;
    }
}
