package essential.american.english.ebe;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.database.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
