/*
 * A grid of fixed icon names that the user can pick from. The caller's current icon arrives as the
 * "ICON" extra. Tapping a cell writes that cell's name into the same extra on the starting intent
 * and finishes with result code 101. The close icon finishes with code 101 too, but returns the
 * icon that was passed in.
 */
package essential.american.english.ebe.view.myvocabulary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.VocabularyIconAdapter;
import essential.american.english.ebe.utils.MyActivity;

import java.util.ArrayList;

public class MyVocabularyIconActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar;
    ImageView ivClose;
    GridView gridview;
    VocabularyIconAdapter vocabularyIconAdapter = null;
    ArrayList<String> list = new ArrayList<String>();
    /**
     * The caller's icon name, returned unchanged when the screen is closed without picking.
     */
    String icon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vocabulary_icon);
        // The extra is cast straight to String; if the caller sent no "ICON" extra, icon is null
        // and the close button returns null.
        icon = (String) getIntent().getSerializableExtra("ICON");
        InitId();
        LoadData();
    }

    /**
     * Grid positions map directly to list indexes in this fixed order. Position 0 gives "voca_1",
     * position 42 gives "voca_43" and position 43 gives "ic_aa".
     */
    private void LoadData() {
        list.add("voca_1");
        list.add("voca_2");
        list.add("voca_3");
        list.add("voca_4");
        list.add("voca_5");
        list.add("voca_6");
        list.add("voca_7");
        list.add("voca_8");
        list.add("voca_9");
        list.add("voca_10");
        list.add("voca_11");
        list.add("voca_12");
        list.add("voca_13");
        list.add("voca_14");
        list.add("voca_15");
        list.add("voca_16");
        list.add("voca_17");
        list.add("voca_18");
        list.add("voca_19");
        list.add("voca_20");
        list.add("voca_21");
        list.add("voca_22");
        list.add("voca_23");
        list.add("voca_24");
        list.add("voca_25");
        list.add("voca_26");
        list.add("voca_27");
        list.add("voca_28");
        list.add("voca_29");
        list.add("voca_30");
        list.add("voca_31");
        list.add("voca_32");
        list.add("voca_33");
        list.add("voca_34");
        list.add("voca_35");
        list.add("voca_36");
        list.add("voca_37");
        list.add("voca_38");
        list.add("voca_39");
        list.add("voca_40");
        list.add("voca_41");
        list.add("voca_42");
        list.add("voca_43");
        list.add("ic_aa");
        list.add("ic_b");
        list.add("ic_c");
        list.add("ic_d");
        list.add("ic_e");
        list.add("ic_f");
        list.add("ic_g");
        list.add("ic_h");
        list.add("ic_i");
        list.add("ic_j");
        list.add("ic_k");
        list.add("ic_l");
        list.add("ic_m");
        list.add("ic_n");
        list.add("ic_o");
        list.add("ic_p");
        list.add("ic_q");
        list.add("ic_r");
        list.add("ic_w");
        list.add("ic_y");
        vocabularyIconAdapter = new VocabularyIconAdapter(this, R.layout.adapter_my_vocabulary_icon_gripview, list);
        gridview.setAdapter(vocabularyIconAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The starting intent is reused as the result, so the caller's other extras come
                // back too, and ICON is overwritten with the tapped name.
                Intent intent = getIntent();
                intent.putExtra("ICON", list.get(position));
                // Both exit paths use result code 101 rather than RESULT_OK.
                setResult(MyVocabularyActivity.RESULT_CODE_ICON, intent);
                finish();
            }
        });
    }

    private void InitId() {
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        gridview = (GridView) findViewById(R.id.gridview);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Closing returns the original icon, so the result carries the same ICON value the screen
        // was opened with.
        if (v.getId() == R.id.ivClose) {
            Intent intent = getIntent();
            intent.putExtra("ICON", icon);
            setResult(MyVocabularyActivity.RESULT_CODE_ICON, intent);
            finish();
        }
    }
}
