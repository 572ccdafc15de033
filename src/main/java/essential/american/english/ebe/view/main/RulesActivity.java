/*
 * Shows a help HTML page bundled in the app's assets inside a WebView, below a top bar tinted with
 * the stored theme color and above a footer ad banner. The close icon only finishes the activity.
 */
package essential.american.english.ebe.view.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import essential.american.english.ebe.R;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.Session;

public class RulesActivity extends AppCompatActivity {
    WebView webview;
    ImageView ivClose;
    RelativeLayout rlWrapper,rlContent,rlTopBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        rlWrapper=findViewById(R.id.rlWrapper);
        rlContent=findViewById(R.id.rlContent);
        // rlTopBar has to be bound before SetColorStatusBar, which tints it, and the wrapper views
        // before the ad banner setup that uses them.
        rlTopBar=findViewById(R.id.rlTopBar);
        SetColorStatusBar();
        BaseSettup baseSettup=new BaseSettup(RulesActivity.this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2),rlWrapper,rlContent);
        webview=findViewById(R.id.webview);
        ivClose=findViewById(R.id.ivClose);
        webview.loadUrl("file:///android_asset/help/help.html");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    private void SetColorStatusBar() {
        // A malformed stored color makes Color.parseColor throw, which would end onCreate before
        // the WebView loads.
        String color= Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }
}
