/*
 * Checks that both other-app screens fill their list, tint the install label with the stored theme
 * colour, load each icon and open the tapped app's store page. Each test builds one activity and
 * passes it to a shared helper. It also passes the id of the title view that screen's row layout
 * uses. The helper waits for four rows and then asserts on the first one.
 */
package essential.american.english.ebe.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.utils.Session;

/**
 * The other-apps screens list the "study" apps of the web API stand-in and open a tapped app's
 * store page.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets the database helper so each test starts without data left by an earlier test.
        TestUtil.resetDatabaseHelper();
        // The theme colour is stored before any activity is built, so the install label background
        // checked later must carry exactly this value.
        Session.setColorTheme(RuntimeEnvironment.getApplication(), "#ee3044");
    }

    private void listsAppsAndOpensTheStore(Activity screen, int titleId) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recyclerList);
        // Rows are filled asynchronously, so the helper polls until the adapter is set and all
        // four rows are laid out; asserting earlier would see an empty list.
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(TestUtil.banner(screen));

        View row = list.getChildAt(0);
        assertEquals("Thesaurus Pocket", ((TextView) row.findViewById(titleId)).getText().toString());
        TextView install = row.findViewById(R.id.tvInstall);
        assertEquals("Install", install.getText().toString());
        // The install label's background is a GradientDrawable, and its colour must equal the
        // colour stored in setUp.
        assertEquals(Color.parseColor("#ee3044"), ((GradientDrawable) install.getBackground()).getColor().getDefaultColor());
        ImageView icon = row.findViewById(R.id.ivIcon);
        // The icon is awaited separately, since a row can be laid out before its image is set.
        TestUtil.waitWithClock(() -> icon.getDrawable() != null);

        // Tapping the row container of the first app must start a view intent for that app's store
        // details page.
        row.findViewById(R.id.rlItem).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.thesaurus.pocket", store.getDataString());
    }

    @Test
    public void dictionariesScreenListsTheAppsAndOpensTheStorePage() throws Exception {
        // The two screens use different title ids in their row layouts, which is why the helper
        // takes the id as a parameter.
        listsAppsAndOpensTheStore(Robolectric.buildActivity(DictionaryUsActivity.class).setup().get(), R.id.tvTitle2);
    }

    @Test
    public void ourAppsScreenListsTheAppsAndOpensTheStorePage() throws Exception {
        listsAppsAndOpensTheStore(Robolectric.buildActivity(UsAppActivity.class).setup().get(), R.id.tvTitle);
    }
}
