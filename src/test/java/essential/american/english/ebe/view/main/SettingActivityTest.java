/*
 * Checks the settings screen: theme choices, switches, confirmed clearing of favourites and
 * history, the help page, sharing and link rows, the dictionary chooser and turning ads off. A new
 * SettingActivity is built before every test, and tap clicks a view and returns the next started
 * intent. Child screens such as the colour grid, the confirm popup and the help page are built
 * from the intent the settings screen started. Their result is then handed back with
 * receiveResult, so the settings screen reacts as it would on return.
 */
package essential.american.english.ebe.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.model.AdsInterator;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    SettingActivity settings;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Intent tap(int id) {
        settings.findViewById(id).performClick();
        // Returns null when the click started no activity, which would make the callers'
        // assertions throw.
        return shadowOf(settings).getNextStartedActivity();
    }

    private int topBarColor() {
        // The top bar background must be a plain ColorDrawable; any other drawable type makes this
        // cast fail.
        return ((ColorDrawable) settings.findViewById(R.id.rlTopBar).getBackground()).getColor();
    }

    @Test
    public void themeLabelsAndColourGridStoreTheColourAndRecolourTheBars() {
        // Tapping tvGreen must store #4569db, apply it to the top bar and the status bar, and
        // select only that label.
        settings.findViewById(R.id.tvGreen).performClick();
        assertEquals("#4569db", Session.getColorTheme(settings));
        assertEquals(Color.parseColor("#4569db"), topBarColor());
        assertEquals(Color.parseColor("#4569db"), settings.getWindow().getStatusBarColor());
        assertTrue(settings.findViewById(R.id.tvGreen).isSelected());
        assertFalse(settings.findViewById(R.id.tvBlue).isSelected());

        settings.findViewById(R.id.rlColor).performClick();
        // The colour row starts ColorActivity for a result; the same intent is reused to build
        // that screen.
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ColorActivity.class.getName(), asked.intent.getComponent().getClassName());
        ColorActivity colors = Robolectric.buildActivity(ColorActivity.class, asked.intent).setup().get();
        assertNotNull(TestUtil.banner(colors));
        GridView grid = colors.findViewById(R.id.gridview);
        assertEquals(49, grid.getAdapter().getCount());
        // Picks position 2 of the 49-cell grid, which must set the colour result code; the colour
        // it carries is #7FB3D5, checked after the hand-back.
        grid.performItemClick(null, 2, 2);
        assertEquals(SettingActivity.RESULT_CODE_COLOR, shadowOf(colors).getResultCode());

        // Handing back ColorActivity's result code and intent is what makes the settings screen
        // store #7FB3D5, recolour the top bar and deselect tvGreen.
        shadowOf(settings).receiveResult(asked.intent, shadowOf(colors).getResultCode(), shadowOf(colors).getResultIntent());
        assertEquals("#7FB3D5", Session.getColorTheme(settings));
        assertEquals(Color.parseColor("#7FB3D5"), topBarColor());
        assertFalse(settings.findViewById(R.id.tvGreen).isSelected());
    }

    @Test
    public void switchesStoreTheirState() {
        // One click on SwitchTab must leave the tab setting off, while notifications stay on until
        // their own switch is clicked.
        settings.findViewById(R.id.SwitchTab).performClick();
        assertFalse(Session.getTabConfig(settings));
        assertTrue(Session.getNotificationsSwitch(settings));
        settings.findViewById(R.id.SwitchNotifications).performClick();
        assertFalse(Session.getNotificationsSwitch(settings));
    }

    /** Taps the row, answers the confirm popup with the given button and hands its result back. */
    private void confirm(int rowId, int buttonId) {
        // The row launches the popup; building it from that intent gives it the same extras the
        // settings screen sent.
        Intent asked = tap(rowId);
        ConfirmNotification2Activity popup = Robolectric.buildActivity(ConfirmNotification2Activity.class, asked).setup().get();
        assertEquals("Warning", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        popup.findViewById(buttonId).performClick();
        // The settings screen acts on the returned result, so what gets cleared depends on which
        // popup button produced it.
        shadowOf(settings).receiveResult(asked, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    @Test
    public void clearFavouritesAndHistoryAskFirstAndEmptyOnlyOnOk() {
        TestUtil.db(settings).addFavouriteWord(1);
        TestUtil.db(settings).addRecenWord(1);

        // Cancel must leave the favourite row; OK must remove it without touching the history
        // table.
        confirm(R.id.rlClearFavourite, R.id.tvCancel);
        assertEquals(1, TestUtil.count(settings, "favourite_word"));
        confirm(R.id.rlClearFavourite, R.id.tvOk);
        assertEquals(0, TestUtil.count(settings, "favourite_word"));
        assertEquals(1, TestUtil.count(settings, "recent_word"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        // The same confirm flow applies to history: cancel keeps the row, OK empties the table.
        confirm(R.id.rlClearHistory, R.id.tvCancel);
        assertEquals(1, TestUtil.count(settings, "recent_word"));
        confirm(R.id.rlClearHistory, R.id.tvOk);
        assertEquals(0, TestUtil.count(settings, "recent_word"));
    }

    @Test
    public void rulesOpensTheHelpPage() throws Exception {
        Intent opened = tap(R.id.rlRules);
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, opened).setup().get();
        WebView web = rules.findViewById(R.id.webview);
        // The help page loads from packaged assets; the asset is also read directly to confirm it
        // exists and contains the Settings heading.
        assertEquals("file:///android_asset/help/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(rules.getAssets().open("help/help.html").readAllBytes(), "UTF-8").contains("<h2>Settings</h2>"));
        assertNotNull(TestUtil.banner(rules));
    }

    @Test
    public void tellFriendsSendsAShareIntent() {
        // Sharing goes through a chooser whose inner intent is a plain-text send carrying the
        // store link.
        Intent chooser = tap(R.id.rlTellFiends);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=essential.british.english.ebe", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFanPageAndAboutOpenTheirLinks() {
        // Each of these rows must open an intent whose data string is exactly the given link.
        assertEquals("https://play.google.com/store/apps/details?id=essential.british.english.ebe", tap(R.id.btnRateOk).getDataString());
        assertEquals("https://fb.com/samplepage", tap(R.id.rlFanpage).getDataString());
        assertEquals("http://vocab-app.example", tap(R.id.rlAboutWebsite).getDataString());
        // Declining the rating prompt hides the whole rate box.
        settings.findViewById(R.id.btnRateCancel).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.rlBoxRate).getVisibility());
    }

    @Test
    public void dictionaryRowShowsAndHidesItsChoices() {
        View popup = settings.findViewById(R.id.rlPopupDict);
        // Opening the dictionary row shows the choices; picking the second choice updates the
        // label, and tapping the popup itself closes it.
        settings.findViewById(R.id.rlDictionary).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        settings.findViewById(R.id.rlDict2).performClick();
        assertEquals("British English", ((TextView) settings.findViewById(R.id.tvDictionary)).getText().toString());
        popup.performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void disableAdsPlaysTheRewardedAdAndTurnsBannersOff() {
        assertNotNull(TestUtil.banner(settings));

        // The whole flow completes within this click. The stored Ads record must then have video
        // and footer banner at 0, and the progress view must be hidden.
        settings.findViewById(R.id.rlDisableAdsView).performClick();
        Ads ads = new AdsInterator(settings).GetAds();
        assertEquals(0, ads.getOpen_video());
        assertEquals(0, ads.getOpen_banner_footer());
        assertEquals(View.GONE, settings.findViewById(R.id.progress).getVisibility());
        // showedToast matches any toast shown so far, while the latest toast must be "Close Ads",
        // so both toasts have to appear.
        assertTrue(ShadowToast.showedToast("Disable Ads Success"));
        assertEquals("Close Ads", ShadowToast.getTextOfLatestToast());

        // Screens built after the change read the stored Ads record and must show no banner.
        Activity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNull(TestUtil.banner(next));
        assertNull(TestUtil.banner(Robolectric.buildActivity(RulesActivity.class).setup().get()));
    }

}
