/*
 * Shows a fixed palette of hex color strings in a grid and returns the tapped color to the screen
 * that started it. onCreate binds the views, fills the list, and only then passes that list to a
 * ColorAdapter, so AddColor must run before LoadData. The grid and the click handler read the same
 * list, so a tapped position maps straight to the color shown in that cell. The top bar, and from
 * Lollipop on the status bar, take the stored theme color, and a footer ad banner is set up last.
 */
package essential.american.english.ebe.view.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.ColorAdapter;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;

import java.util.ArrayList;

public class ColorActivity extends MyActivity implements View.OnClickListener {
    GridView gridview;
    ImageView ivClose;
    ColorAdapter colorAdapter=null;
    WebView webview;
    /**
     * Colors in #RRGGBB form, in grid order; some values appear more than once, so a cell is
     * identified by its position, not its value.
     */
    ArrayList<String> list=new ArrayList<>();
    RelativeLayout rlWrapper,rlContent,rlTopBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        // InitID has to come first because SetColorStatusBar uses rlTopBar and LoadData uses
        // gridview.
        InitID();
        AddColor();
        LoadData();
        SetColorStatusBar();
        BaseSettup baseSettup=new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2),rlWrapper,rlContent);
    }

    private void SetColorStatusBar() {
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // parseable color, and that would end onCreate.
        String color=Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only shows when the window draws system bar backgrounds and the
            // status bar is not translucent, hence this flag pair.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void LoadData() {
         colorAdapter=new ColorAdapter(this,R.layout.adapter_item_color_gripview,list);
         gridview.setAdapter(colorAdapter);
         gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                 // Reuses the launching intent as the result data and adds the chosen color under
                 // COLOR; for example, tapping the first cell returns "#F1948A" with
                 // SettingActivity.RESULT_CODE_COLOR.
                 Intent intent = getIntent();
                 intent.putExtra("COLOR",list.get(position));
                 setResult(SettingActivity.RESULT_CODE_COLOR,intent);
                 finish();
             }
         });

    }

    private void InitID() {
        rlWrapper=findViewById(R.id.rlWrapper);
        rlContent=findViewById(R.id.rlContent);
        rlTopBar=findViewById(R.id.rlTopBar);
        webview=findViewById(R.id.webview);
        ivClose=findViewById(R.id.ivClose);
        gridview=findViewById(R.id.gridview);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing this way never calls setResult, so the caller gets the activity's default
        // canceled result and no COLOR extra.
        switch (v.getId()){
            case R.id.ivClose:
                finish();
                break;
        }

    }
    /**
     * Appends 49 entries on each call; it runs once in onCreate, and a second call would show
     * every color twice.
     */
    private void AddColor(){
        list.add("#F1948A");
        list.add("#C39BD3");
        list.add("#7FB3D5");
        list.add("#5499C7");
        list.add("#85C1E9");
        list.add("#48C9B0");
        list.add("#45B39D");
        list.add("#7DCEA0");
        list.add("#82E0AA");
        list.add("#F7DC6F");
        list.add("#F39C12");
        list.add("#F8C471");
        list.add("#F39C12");
        list.add("#EB984E");
        list.add("#E59866");
        list.add("#D35400");
        list.add("#C0392B");
        list.add("#9B59B6");
        list.add("#7D3C98");
        list.add("#2471A3");

        list.add("#3498DB");
        list.add("#1ABC9C");
        list.add("#16A085");
        list.add("#27AE60");
        list.add("#2ECC71");
        list.add("#F1C40F");
        list.add("#F39C12");
        list.add("#E67E22");
        list.add("#D35400");
        list.add("#A93226");

        list.add("#CB4335");
        list.add("#76448A");
        list.add("#6C3483");
        list.add("#1F618D");
        list.add("#21618C");
        list.add("#21618C");
        list.add("#117864");
        list.add("#0E6655");
        list.add("#196F3D");
        list.add("#1D8348");

        list.add("#9A7D0A");
        list.add("#9C640C");
        list.add("#935116");
        list.add("#873600");
        list.add("#2C3E50");
        list.add("#34495E");
        list.add("#212F3C");
        list.add("#7F8C8D");
        list.add("#1B2631");


    }
}
