/*
 * Drives the interactors that call the web API through Volley. It covers the token fetched when a
 * screen starts and refreshed once expired, the more-apps list, the version check, fetching a
 * word's HTML and storing it, the day's home content, and each call's offline branch. Volley
 * answers arrive later, so the tests poll with TestUtil.waitFor until a Result holder's value or
 * call count changes. Offline cases clear the active network through Robolectric's
 * ConnectivityManager shadow.
 */
package essential.american.english.ebe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.entity.MoreApp;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The web API calls, made through Volley against the stand-in in stubs/webapi.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiInteratorTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetDatabaseHelper();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits on calls and not on value because the answer may arrive through either the value or
     * the noNetwork callback.
     */
    private Result<ArrayList<MoreApp>> moreApps() throws Exception {
        Result<ArrayList<MoreApp>> apps = new Result<>();
        MoreAppInterator.GetListMoreApp(context, "study", apps);
        TestUtil.waitFor(() -> apps.calls > 0);
        return apps;
    }

    @Test
    public void aScreenStartFetchesATokenThatLaterRequestsCarry() throws Exception {
        // Starting MyActivity is what triggers the token request, so the test waits until Session
        // holds a non-empty token.
        ActivityController<MyActivity> screen = Robolectric.buildActivity(MyActivity.class).setup();
        TestUtil.waitFor(() -> !Session.getToken(context).isEmpty());
        String token = Session.getToken(context);
        // A restart with an unexpired token must keep the same token.
        screen.stop().start();
        assertEquals(token, Session.getToken(context));
        // With that token the request succeeds, and four apps come back.
        assertEquals(4, moreApps().value.size());

        // Setting expires_at to 0 marks the stored token as expired, so the next start is expected
        // to fetch a different one.
        JSONObject expired = new JSONObject(Session.getAccessToken(context)).put("expires_at", 0);
        Session.setAccessToken(context, expired.toString());
        screen.stop().start();
        TestUtil.waitFor(() -> !Session.getToken(context).equals(token));

        // A token the server never issued makes the request fail. The more-apps call then answers
        // through noNetwork with an empty list.
        Session.setAccessToken(context, "{\"access_token\":\"not-issued\",\"expires_at\":9999999999999}");
        assertEquals(0, moreApps().noNetwork.size());
    }

    @Test
    public void versionCheckTellsAnOlderVersionToUpdate() throws Exception {
        Result<String> older = new Result<>();
        // The version sent is older than the server's, so the reply carries update "1" and an
        // empty package.
        new MainInterator(context).CheckVersion("1.0.7", older);
        TestUtil.waitFor(() -> older.value != null);
        JSONObject data = new JSONObject(older.value).getJSONObject("data");
        assertEquals("1", data.getString("update"));
        assertEquals("", data.getString("package"));
    }

    @Test
    public void aWordWithoutStoredHtmlGetsItFromTheApiAndKeepsIt() throws Exception {
        WordCambridgeDetailInterator detail = new WordCambridgeDetailInterator(context);
        Result<Word> card = new Result<>();
        // "card" is a seeded word without stored HTML, so WordDetail has to fetch it.
        detail.GetWordCode("card", card);
        Result<Word> fetched = new Result<>();
        detail.WordDetail(card.value, fetched);
        TestUtil.waitFor(() -> fetched.value != null);
        assertTrue(fetched.value.getContext().contains("<h2>card</h2>"));

        // With the network gone, the second call on id 10 must return the same page. That shows
        // the fetched HTML was saved in the database.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result<Word> stored = new Result<>();
        detail.WordDetail(new Word(10, "card", "card", "noun", "", "", "", "", 0), stored);
        assertEquals(fetched.value.getContext(), stored.value.getContext());
    }

    @Test
    public void anUnknownCodeGivesAnEmptyEntry() throws Exception {
        Result<Word> unknown = new Result<>();
        new WordCambridgeDetailInterator(context).WordDetail(new Word(12, "across", "no-such-code", "", "", "", "", "", 0), unknown);
        TestUtil.waitFor(() -> unknown.value != null);
        assertEquals("", unknown.value.getContext());
        // An unknown code gives empty HTML, and row 12 is not marked with status 1, so nothing is
        // stored for it.
        assertEquals(0, TestUtil.count(context, "word WHERE id = 12 AND status = 1"));
    }

    @Test
    public void theDaysHomeContentArrivesForADate() throws Exception {
        Result<String> first = new Result<>();
        new MainInterator(context).GetHomeServer("2026-12-18 08:00:00", first);
        TestUtil.waitFor(() -> first.value != null);
        assertTrue(first.value.startsWith("<div class=\"home\">"));
    }

    @Test
    public void withoutNetworkTheCallsTakeTheirOfflineBranch() {
        // Offline, the home call answers through noNetwork with the no-network message, while the
        // token call answers with an empty string.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result<String> home = new Result<>();
        new MainInterator(context).GetHomeServer("2026-12-18", home);
        assertTrue(home.noNetwork.contains(context.getString(R.string.no_network)));

        Result<String> token = new Result<>();
        new Oauth2AccessTokenInterator(context).GetToken(token);
        assertEquals("", token.noNetwork);

        Result<Word> entry = new Result<>();
        new WordCambridgeDetailInterator(context).WordDetail(new Word(7, "bring", "bring", "verb", "", "", "", "", 0), entry);
        // The word detail call makes no callback at all when offline; it shows the no-network
        // toast instead.
        assertEquals(0, entry.calls);
        assertEquals(context.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
