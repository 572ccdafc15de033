/*
 * Checks that the two-button confirmation popup shows the description and OK label taken from its
 * intent, and always finishes with result code 1456 and a result intent carrying STATUS and TYPE.
 */
package essential.american.english.ebe.view.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import essential.american.english.ebe.R;

@RunWith(RobolectricTestRunner.class)
public class ConfirmNotification2ActivityTest {

    /**
     * Builds a fresh popup on each call with TYPE "RESET_HISTORY", then answers with the given
     * button, or with the back key when buttonId is 0, and returns the result intent.
     */
    private Intent answer(int buttonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmNotification2Activity.class)
                .putExtra("TITLE", "Warning").putExtra("DESCRIPTION", "Sure?").putExtra("BTN_OK", "Remove").putExtra("TYPE", "RESET_HISTORY");
        ConfirmNotification2Activity popup = Robolectric.buildActivity(ConfirmNotification2Activity.class, intent).setup().get();
        assertEquals("Sure?", ((TextView) popup.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("Remove", ((TextView) popup.findViewById(R.id.tvOk)).getText().toString());
        if (buttonId != 0) popup.findViewById(buttonId).performClick();
        else popup.onBackPressed();
        // OK, Cancel and back all give the same result code, so callers have to tell them apart by
        // STATUS.
        assertEquals(1456, shadowOf(popup).getResultCode());
        return shadowOf(popup).getResultIntent();
    }

    @Test
    public void returnsOkOrCancelWithTheTypeItWasGiven() {
        Intent ok = answer(R.id.tvOk);
        assertEquals("OK", ok.getStringExtra("STATUS"));
        assertEquals("RESET_HISTORY", ok.getStringExtra("TYPE"));
        Intent cancel = answer(R.id.tvCancel);
        assertEquals("CANCEL", cancel.getStringExtra("STATUS"));
        assertEquals("RESET_HISTORY", cancel.getStringExtra("TYPE"));
        // Back reports CANCEL with TYPE "AC" rather than the type it was given, so a caller cannot
        // count on TYPE coming back on back.
        Intent back = answer(0);
        assertEquals("CANCEL", back.getStringExtra("STATUS"));
        assertEquals("AC", back.getStringExtra("TYPE"));
    }
}
