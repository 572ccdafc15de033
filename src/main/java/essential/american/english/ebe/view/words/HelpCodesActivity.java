/*
 * Shows a fixed help page bundled in the app's assets in a WebView, under a top bar tinted with
 * the theme colour stored in Session. The close button finishes the screen.
 */
package essential.american.english.ebe.view.words;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import essential.american.english.ebe.R;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;

/**
 * Explains the codes and labels used in the entries, from the asset page help/codes.html.
 */
public class HelpCodesActivity extends MyActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_codes);
        RelativeLayout rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        // parseColor throws IllegalArgumentException if the stored theme is not a colour string
        // such as "#RRGGBB".
        rlTopBar.setBackgroundColor(Color.parseColor(Session.getColorTheme(this)));
        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/help/codes.html");
    }

    @Override
    public void onClick(View view) {
        // ivClose is the only view given this listener, so any click here closes the screen.
        finish();
    }
}
