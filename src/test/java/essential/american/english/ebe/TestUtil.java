package essential.american.english.ebe;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.database.DatabaseHelper;

/**
 * Shared test helpers.
 */
public class TestUtil {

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
}
