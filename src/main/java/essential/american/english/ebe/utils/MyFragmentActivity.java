/*
 * Base activity that, on every start, creates an access-token interactor and requests a token with
 * itself as the String listener, whose callbacks do nothing. It also hides the soft keyboard after
 * a touch outside the focused text field, and formats the current time in one fixed zone.
 */
package essential.american.english.ebe.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.Oauth2AccessTokenInterator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyFragmentActivity extends FragmentActivity implements LoadCallBackListenerOut<String> {
    Oauth2AccessTokenInterator oauth2AccessTokenInterator;


    @Override
    protected void onStart() {
        // Any exception here is swallowed, including one from super.onStart, so a failed token
        // request leaves no trace.
        try {
            super.onStart();

            // Each start replaces the previous interactor with a new one.
            oauth2AccessTokenInterator = new Oauth2AccessTokenInterator(this);
            oauth2AccessTokenInterator.GetToken(this);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            View v = getCurrentFocus();
            // Focus is read before dispatch only for the EditText test, then read again afterwards
            // because the touch may have moved focus.
            boolean ret = super.dispatchTouchEvent(event);

            // Hide the keyboard when a touch ends outside the focused text field
            if (v instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Screen coordinates are shifted into the parent's space to compare with
                // left/right/top/bottom: a field at screen x 100 with left 20, touched at raw x
                // 90, gives x = 90 + 20 - 100 = 10, below 20, so the touch is outside.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
            return ret;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a printed exception; the event is then reported as handled.
        return true;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onErrorNoNetwork(String message) {
    }

    public String getCurentTime() {
        // Each call builds its own formatter, so no SimpleDateFormat is shared; the output is
        // 24-hour time in that zone whatever the device zone is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        return dateFormat.format(new Date());
    }
}
