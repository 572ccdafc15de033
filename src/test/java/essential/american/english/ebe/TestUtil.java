package essential.american.english.ebe;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;

import essential.american.english.ebe.ads.InterstitiaAdmobUtils;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.database.DatabaseHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers.
 */
public class TestUtil {

    /**
     * DatabaseHelper keeps one instance for the process, while Robolectric gives every test a new
     * application and data folder: drop the instance so the test's own database is opened.
     */
    public static void resetDatabaseHelper() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds: web replies (from the stand-in in
     * stubs/webapi) arrive on a worker thread and are delivered through the main looper.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Like waitFor, but lets Robolectric's clock run too, for work that is posted with a delay:
     * Picasso hands its loaded images to the main thread in batches 200 ms apart.
     */
    public static void waitWithClock(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** No frames are drawn here: steps a drawer's slide as frames would, until it is open or shut. */
    public static void slide(DrawerLayout drawer, int gravity, boolean open) throws InterruptedException {
        waitWithClock(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(gravity) == open;
        });
    }

    /** Keeps what an interactor hands its listener. */
    public static class Result<T> implements LoadCallBackListenerOut<T> {
        public T value;
        public T noNetwork;
        public int calls;

        @Override
        public void onSuccess(T result) {
            value = result;
            calls++;
        }

        @Override
        public void onErrorNoNetwork(T result) {
            noNetwork = result;
            calls++;
        }
    }

    /** The app's shared DatabaseHelper (the one the interactors use). */
    public static DatabaseHelper db(Context context) {
        return DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {
            }

            @Override
            public void finished() {
            }

            @Override
            public void copying(int percent) {
            }
        });
    }

    public static int count(Context context, String table) {
        Cursor c = db(context).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * The footer banner BaseSettup added to rlWrapper, or null. Where there is one, rlContent
     * must be laid out above it.
     */
    public static AdView banner(Activity activity, int wrapperId, int contentId) {
        RelativeLayout wrapper = activity.findViewById(wrapperId);
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View child = wrapper.getChildAt(i);
            if (child instanceof AdView) {
                View content = activity.findViewById(contentId);
                int above = ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRule(RelativeLayout.ABOVE);
                if (above != child.getId() || content.getParent() != wrapper) {
                    throw new AssertionError("content is not laid out above the banner");
                }
                return (AdView) child;
            }
        }
        return null;
    }

    public static AdView banner(Activity activity) {
        return banner(activity, R.id.rlWrapper, R.id.rlContent);
    }

    /** The page an entry screen last loaded into its WebView (R.id.webview). */
    public static String page(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Put in place of the app's interstitial helper: counts the interstitials the screens show. */
    public static class Interstitials extends InterstitiaAdmobUtils {
        public int shown;

        public static Interstitials install() throws Exception {
            Field instance = InterstitiaAdmobUtils.class.getDeclaredField("sharedInstance");
            instance.setAccessible(true);
            Interstitials interstitials = new Interstitials();
            instance.set(null, interstitials);
            return interstitials;
        }

        @Override
        public void showInterstitialAd(Activity activity, AdCloseListener listener) {
            shown++;
            super.showInterstitialAd(activity, listener);
        }
    }
}
