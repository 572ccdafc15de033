/*
 * Shows one tappable area that opens the Google Play store page for a package name stored in
 * Session.
 */
package essential.american.english.ebe.view.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import essential.american.english.ebe.R;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;

public class RedirectStoreActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlRedirect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_store);
        rlRedirect=findViewById(R.id.rlRedirect);
        rlRedirect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlRedirect:
                // The package id is read on each tap; ACTION_VIEW on this https URI goes to
                // whichever app handles it, and startActivity throws ActivityNotFoundException if
                // none does.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Session.getFirstLoadPackage(RedirectStoreActivity.this));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }
}
