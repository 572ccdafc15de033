/*
 * Shows a list of other apps, fetched asynchronously through MoreAppInterator with the "study"
 * key, and tints the bars from the stored theme color and attaches a footer banner. onCreate hides
 * the list and shows a spinner. The callback then either builds a UsAppAdapter and reveals the
 * list, or hides the spinner and shows a no-network toast. The only other interaction is the close
 * icon, which finishes the activity.
 */
package essential.american.english.ebe.view.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.UsAppAdapter;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MoreAppInterator;
import essential.american.english.ebe.model.entity.MoreApp;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;

import java.util.ArrayList;

public class UsAppActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlContent;
    RelativeLayout rlWrapper;
    RelativeLayout rlTopBar;
    ImageView ivClose;
    public RecyclerView recyclerList;
    ProgressBar progressBar;
    UsAppAdapter usAppAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_app);
        initID();
        // initID must run first because SetColorStatusBar paints rlTopBar, which initID binds.
        SetColorStatusBar();
        // The spinner stays up and the list stays hidden until the load succeeds; on an error the
        // spinner goes and a message shows.
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        // The layout manager is attached before the load starts, so the list is ready for an
        // adapter whenever onSuccess arrives.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(linearLayoutManager);
        MoreAppInterator.GetListMoreApp(UsAppActivity.this, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> moreAppList) {
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // The adapter is created only on success, so until then recyclerList has none.
                usAppAdapter = new UsAppAdapter(UsAppActivity.this, moreAppList);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(usAppAdapter);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> moreAppList) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UsAppActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });
        BaseSettup baseSettup=new BaseSettup(this);
        // The banner is set up right after the load is requested, not after it finishes, so it
        // appears whatever the load outcome.
        baseSettup.SetAdsBannerFooter(this.getResources().getString(R.string.ads_1), rlWrapper, rlContent);

    }

    private void SetColorStatusBar() {
        // Same theme logic as the settings screen, without swatch handling: the stored color must
        // be parseable by Color.parseColor, and the status bar is tinted only on Lollipop and
        // later.
        String color=Session.getColorTheme(UsAppActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void initID() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        }
    }

}
