package essential.american.english.ebe.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.Oauth2AccessTokenInterator;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base of the app's screens, the AppCompat twin of MyFragmentActivity: makes sure a web API token
 * is held on every start and hides the keyboard when a touch ends outside the focused text field.
 */
public class MyActivity extends AppCompatActivity implements LoadCallBackListenerOut<String> {
    Oauth2AccessTokenInterator oauth2AccessTokenInterator;

    @Override
    protected void onStart() {
        super.onStart();
        try {
            oauth2AccessTokenInterator = new Oauth2AccessTokenInterator(this);
            oauth2AccessTokenInterator.GetToken(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        View w = getCurrentFocus();
        if (v instanceof EditText && w != null && event.getAction() == MotionEvent.ACTION_UP) {
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            if (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) {
                Helper.hideKeyboard(this, w);
            }
        }
        return ret;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onErrorNoNetwork(String message) {
    }

    /**
     * The time a recording is stamped with, in the "mm:HH yyyy/MM/dd" form that RecordAdapter
     * reads back, in the same zone as MyFragmentActivity.
     */
    public String getCurentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:HH yyyy/MM/dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        return dateFormat.format(new Date());
    }

    /**
     * Lower-case hex MD5 of the text, as the bundled thumbnail files are named.
     */
    public String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
