/*
 * Checks that the redirect screen opens the store page of the package name stored in Session. The
 * package is stored before the activity is built. Tapping the redirect view must then start a view
 * intent whose data is the store details link for that exact package.
 */
package essential.american.english.ebe.view.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import essential.american.english.ebe.R;
import essential.american.english.ebe.utils.Session;

@RunWith(RobolectricTestRunner.class)
public class RedirectStoreActivityTest {

    @Test
    public void opensTheStorePageOfTheStoredPackage() {
        Session.setFirstLoadPackage(RuntimeEnvironment.getApplication(), "app.example.next");
        RedirectStoreActivity redirect = Robolectric.buildActivity(RedirectStoreActivity.class).setup().get();
        redirect.findViewById(R.id.rlRedirect).performClick();
        Intent opened = shadowOf(redirect).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app.example.next", opened.getDataString());
    }
}
