/*
 * Fetches a list of MoreApp entries for the "study" category and shows it in a vertical
 * RecyclerView, with a spinner shown while the request is pending. onCreate binds the views and
 * colors the bars from the stored theme, sets the layout manager, starts the request, and then
 * sets up a footer ad banner without waiting for the result. The DictionaryUsAdapter is built only
 * inside the success callback, so the adapter field stays null until data arrives.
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
import essential.american.english.ebe.adapter.DictionaryUsAdapter;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MoreAppInterator;
import essential.american.english.ebe.model.entity.MoreApp;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;

import java.util.ArrayList;

public class DictionaryUsActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose;
    ProgressBar progressBar;
    RecyclerView recyclerList;
    DictionaryUsAdapter dictionaryUsAdapter=null;
    RelativeLayout rlTopBar,rlWrapper,rlContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_us);
        InitId();
        SetColorStatusBar();
        // Starts in the loading state; the callback decides which of the two views ends up
        // visible.
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        // The layout manager is attached before any data, so the list can lay out as soon as the
        // adapter is set.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerList.setLayoutManager(layoutManager);
        // Only success swaps the views; on an error the spinner goes and a message shows.
        MoreAppInterator.GetListMoreApp(this, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> moreAppList) {
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dictionaryUsAdapter=new DictionaryUsAdapter(DictionaryUsActivity.this,moreAppList);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(dictionaryUsAdapter);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> mList) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DictionaryUsActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

        });
        BaseSettup baseSettup=new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);

    }

    private void InitId() {
        ivClose=findViewById(R.id.ivClose);
        progressBar=findViewById(R.id.progressBar);
        recyclerList=findViewById(R.id.recyclerList);
        rlTopBar=findViewById(R.id.rlTopBar);
        rlWrapper=findViewById(R.id.rlWrapper);
        rlContent=findViewById(R.id.rlContent);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose:
                finish();
                break;
        }
    }

    private void SetColorStatusBar() {
        // Runs after InitId because it colors rlTopBar; a malformed stored color makes
        // Color.parseColor throw.
        String color= Session.getColorTheme(this);
        // Status bar coloring needs API 21, so older devices only get the top bar tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }
}
