/*
 * Lists saved recordings and lets the user remove them one at a time, alongside a right-side
 * drawer fragment. onCreate binds the views and tints the bars, then through one RecordInterator
 * calls DeleteGhiAmByStatus(0) before requesting the list. The list callback shows either a
 * RecyclerView backed by a RecordAdapter or a "No result" notice when nothing comes back. The more
 * icon and the back button both act on the same right-gravity drawer, so back closes an open
 * drawer before it leaves the screen.
 */
package essential.american.english.ebe.view.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.RecordAdapter;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.RecordInterator;
import essential.american.english.ebe.model.entity.Record;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.menu.MenuMoreAppDrawnerFragment;

import java.util.ArrayList;

public class RecordActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose,ivMore;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    RecordInterator recordInterator;
    RecordAdapter recordAdapter;
    Toolbar toolbar;
    DrawerLayout drawerLayout=null;
    RelativeLayout rlTopBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initID();
        SetColorStatusBar();
        // One interator serves the status delete, the list load and each later removal in the
        // adapter listener.
        recordInterator=new RecordInterator(RecordActivity.this);
        recordInterator.DeleteGhiAmByStatus(0);
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // drawerLayout comes from initID, so initID must run before this setUp call.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        recordInterator.GetListRecord(new LoadCallBackListenerOut<ArrayList<Record>>() {
            @Override
            public void onSuccess(ArrayList<Record> records) {
                // An empty list shows the notice instead of an empty RecyclerView; the layout
                // manager and adapter are set up only when there is at least one record.
                if(records.size()>0){
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(RecordActivity.this);
                    recyclerList.setLayoutManager(layoutManager);
                    recordAdapter = new RecordAdapter(RecordActivity.this, records, new RecordAdapter.Listener() {
                        @Override
                        public void click_remove(Record record, int pst) {
                            // Deletes the stored record first and then drops the same object from
                            // the adapter, so the screen and storage change together.
                            recordInterator.DeleteGhiAmById(record);
                            recordAdapter.remove(record);
                            Toast.makeText(RecordActivity.this,"Remove file record success",Toast.LENGTH_SHORT).show();
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(recordAdapter);
                }else{
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Record> mList) {

            }
        });

    }

    private void SetColorStatusBar() {
        String color= Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void initID() {
        ivClose=findViewById(R.id.ivClose);
        progressBar=findViewById(R.id.progressBar);
        recyclerList=findViewById(R.id.recyclerList);
        tvNotification=findViewById(R.id.tvNotification);
        ivMore=findViewById(R.id.ivMore);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        rlTopBar=findViewById(R.id.rlTopBar);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivMore:
                // Gravity.RIGHT matches the check in onBackPressed, so a drawer opened here is the
                // one back will close.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

        }
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; the activity's normal back handling runs only when the
        // drawer is already shut.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
