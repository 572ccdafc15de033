/*
 * Shows a small fixed-size confirmation popup and reports the user's choice back to the caller.
 * The title, description and OK label come from the launching intent's extras. Both buttons and
 * the back key finish with result code 1456 and an intent carrying STATUS (OK or CANCEL) and TYPE,
 * so the caller can tell which popup answered and how.
 */
package essential.american.english.ebe.view.popup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import essential.american.english.ebe.R;

public class ConfirmNotification2Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it holds the TYPE extra of the most recently created popup, which onClick echoes
     * back; it is null when the launch intent had no TYPE extra.
     */
    public static String TYPE;
    TextView tvCancel,tvOk,tvTitle,tvDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_2);
        // Sizes the window to 280 by 160 density-independent pixels using the system display
        // density; at density 2.0 that is 560 by 320 pixels.
        getWindow().setLayout((int) (280 * Resources.getSystem().getDisplayMetrics().density),(int) (160 * Resources.getSystem().getDisplayMetrics().density));

        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        String title = getIntent().getStringExtra("TITLE");
        tvTitle.setText(title);
        String description = getIntent().getStringExtra("DESCRIPTION");
        tvDescription.setText(description);
        String btnOk = getIntent().getStringExtra("BTN_OK");
        tvOk.setText(btnOk);

        TYPE="";
        TYPE = getIntent().getStringExtra("TYPE");

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvCancel) {
            // Reuses the launching intent as the result, so the caller also gets TITLE,
            // DESCRIPTION and BTN_OK back alongside the added STATUS and TYPE.
            Intent intentCancel = getIntent();
            intentCancel.putExtra("STATUS","CANCEL");
            intentCancel.putExtra("TYPE",TYPE);
            setResult(1456,intentCancel);
            finish();
        } else if (id == R.id.tvOk) {
            Intent intentOK = getIntent();
            intentOK.putExtra("STATUS","OK");
            intentOK.putExtra("TYPE",TYPE);
            setResult(1456,intentOK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes the popup with STATUS CANCEL and TYPE "AC", set before finishing so
        // that the caller receives it.
        Intent intentCancel = getIntent();
        intentCancel.putExtra("STATUS","CANCEL");
        intentCancel.putExtra("TYPE","AC");
        setResult(1456,intentCancel);
        super.onBackPressed();
    }


}
