/*
 * Shows the words saved in one vocabulary group and lets the user open, remove or clear them. The
 * group arrives as the serialized "VOCABULARY_GROUP" extra, and LoadData asks
 * MyVocabularyInterator for its words through a callback. The result either fills the RecyclerView
 * or shows the empty notification. Both delete paths confirm in a dialog, call the interactor and,
 * on success, run LoadData again, which rebuilds the list, the adapter and the empty state. The
 * fields list and position are shared between the adapter callbacks, the popup and DeleteItemId,
 * so they must reflect the last load and the last row whose more button was pressed.
 */
package essential.american.english.ebe.view.myvocabulary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.VocabularyDetailAdapter;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.collocations.CollocationsDetailActivity;
import essential.american.english.ebe.view.thesaurus.ThesaurusDetailActivity;
import essential.american.english.ebe.view.words.WordCambridgeDetailActivity;

import java.util.ArrayList;

/**
 * One listener serves the close icon, the delete-all icon and the popup's remove entry; onClick
 * tells them apart by view id.
 */
public class MyVocabularyDetailActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rlWrapper, rlContent;
    ImageView ivClose, ivDelete;
    ProgressBar progressBar;
    TextView tvTitle;
    MyVocabularyInterator myVocabularyInterator = null;
    VocabularyGroup vocabularyGroup = null;
    RecyclerView recyclerList;
    RelativeLayout rlTopBar;
    VocabularyDetailAdapter vocabularyDetailAdapter = null;
    /**
     * Replaced wholesale by each successful load, so row indexes used elsewhere always refer to
     * the most recent callback result.
     */
    ArrayList<VocabularyWord> list = new ArrayList<VocabularyWord>();
    TextView tvNotification;
    PopupWindow popup_more_item = null;
    RelativeLayout rlEdit, rlRemove;
    /**
     * Row index saved in click_more and read later by DeleteItemId and its Yes handler, because
     * the popup click reaches onClick without the row.
     */
    int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vocabulary_detail);
        // Created before LoadData runs, since every load and delete goes through it.
        myVocabularyInterator = new MyVocabularyInterator(this);
        // Must run before SetColorStatusBar and the title line, which both use the views looked up
        // here.
        InitId();
        SetColorStatusBar();
        // The group must be present: its name sets the title at once, and it is the key for every
        // load and delete-all call.
        vocabularyGroup = (VocabularyGroup) getIntent().getSerializableExtra("VOCABULARY_GROUP");
        tvTitle.setText(vocabularyGroup.getName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(layoutManager);
        // The layout manager is set first so the adapter attached in the callback can lay out
        // rows.
        LoadData();
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    private void InitId() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        ivClose.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    /**
     * The theme colour string from Session goes through Color.parseColor, so it must be in a form
     * such as "#RRGGBB". The status bar is tinted only on API 21 and later, while the top bar is
     * tinted on every version.
     */
    private void SetColorStatusBar() {
        // set màu cho status bar ở android 5.0
        String color = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void LoadData() {
        myVocabularyInterator.GetListVocabularyWord(vocabularyGroup, new LoadCallBackListenerOut<ArrayList<VocabularyWord>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyWord> object) {
                list = object;
                // An empty result hides the list and shows tvNotification instead; this also
                // happens after deleting the last word.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    // A new adapter is built on every load, including the reloads after deletions,
                    // so it always wraps the current list.
                    vocabularyDetailAdapter = new VocabularyDetailAdapter(MyVocabularyDetailActivity.this, list, new VocabularyDetailAdapter.VocabularyDetailAdapterListener() {
                        @Override
                        public void click_item(VocabularyWord object, int position) {
                            // Thesaurus and collocation rows open a one-item list at index 0. Word
                            // rows pass the whole saved list so the detail screen can page through
                            // it.
                            if (object.getType().equals("thesaurus")) {
                                ArrayList listObj = new ArrayList<>();
                                listObj.add(object.getThesaurus());
                                Intent intent = new Intent(MyVocabularyDetailActivity.this, ThesaurusDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("objects", listObj);
                                bundle.putInt("index", 0);
                                bundle.putString("type", "");
                                intent.putExtra("WORD", bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                            } else if (object.getType().equals("collocation")) {
                                ArrayList listObj = new ArrayList<>();
                                listObj.add(object.getCollocations());
                                Intent intent = new Intent(MyVocabularyDetailActivity.this, CollocationsDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("objects", listObj);
                                bundle.putInt("index", 0);
                                intent.putExtra("COLLOCATIONS", bundle);
                                startActivity(intent);
                            } else if (object.getType().equals("word")) {
                                ArrayList listObj = new ArrayList<>();
                                // getWord() is collected for every row, whatever its type, so
                                // indexes here match adapter positions. For example, tapping row 3
                                // opens the detail screen at index 3.
                                for (int i = 0; i < list.size(); i++) {
                                    listObj.add(list.get(i).getWord());
                                }
                                Intent intent = new Intent(MyVocabularyDetailActivity.this, WordCambridgeDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("objects", listObj);
                                bundle.putInt("index", position);
                                intent.putExtra("WORD", bundle);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void click_more(VocabularyWord object, int position, View v) {
                            // Stored on the activity because the popup's remove click arrives
                            // later through onClick.
                            MyVocabularyDetailActivity.this.position = position;
                            ShowPupopMenuItemVocabulary(v);
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(vocabularyDetailAdapter);
                } else {
                    recyclerList.setVisibility(View.GONE);
                    tvNotification.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyWord> object) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // rlRemove belongs to the popup layout; ShowPupopMenuItemVocabulary registers this
        // activity as its listener.
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.ivDelete) {
            DeleteItem();
        } else if (id == R.id.rlRemove) {
            DeleteItemId();
        }
    }

    /**
     * Asks for confirmation, then deletes every word in vocabularyGroup. On success it reloads and
     * shows a toast; "No" only dismisses the dialog.
     */
    private void DeleteItem() { // Xoá hết tất cả

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete all ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myVocabularyInterator.DeleteAllVocabularyWord(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean object) {
                        LoadData();
                        Toast.makeText(MyVocabularyDetailActivity.this, "Delete vocabulary success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean object) {

                    }
                });
                // The dialog closes right after the request starts; it does not wait for the
                // callback.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // The buttons are coloured after show() because getButton returns the dialog's buttons
        // only once the dialog has been created.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Builds a new popup for each more click, anchored below the row's more view, with only the
     * remove entry visible.
     */
    private void ShowPupopMenuItemVocabulary(View anchorView) {
        //Lấy ra view custom
        View popupView = getLayoutInflater().inflate(R.layout.activity_my_vocabulary_more_item, null);
        rlEdit = (RelativeLayout) popupView.findViewById(R.id.rlEdit);
        rlRemove = (RelativeLayout) popupView.findViewById(R.id.rlRemove);
        // The edit entry is hidden, so remove is the only action this popup offers.
        rlEdit.setVisibility(View.GONE);
        rlEdit.setOnClickListener(this);
        rlRemove.setOnClickListener(this);
        popup_more_item = new PopupWindow(this);
        popup_more_item.setContentView(popupView);
        // Thiết lập độ dài và chiều rộng cho PopupWindow
        popup_more_item.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_more_item.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable, focusable and a non-null background drawable together let a tap
        // outside the popup dismiss it.
        popup_more_item.setOutsideTouchable(true);
        popup_more_item.setFocusable(true);
        popup_more_item.setBackgroundDrawable(new BitmapDrawable());
        // Thiết lập vị trí cho popup
        popup_more_item.showAsDropDown(anchorView);
    }

    /**
     * Deletes the word at the saved position after confirmation. Collocation rows take their label
     * from getCollocations().getWord(), word rows from getWord().getWord() and thesaurus rows from
     * getThesaurus().getWord(). For a word row
     * "apple" the message reads: Are you sure you want to delete "apple" ?
     */
    private void DeleteItemId() { // Xoá 1 id

        String word_item = "";
        if (list.get(position).getType().equals("collocation")) {
            word_item = list.get(position).getCollocations().getWord();
        } else if (list.get(position).getType().equals("word")) {
            word_item = list.get(position).getWord().getWord();
        } else {
            word_item = list.get(position).getThesaurus().getWord();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete \"" + word_item + "\" ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The id is read from list at the moment Yes is pressed, using the position saved
                // by click_more.
                myVocabularyInterator.DeleteVocabularyWordId(list.get(position).getId(), new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean object) {
                        // Reloading rebuilds the list and adapter, so the deleted row disappears
                        // and position indexes the new list from then on.
                        LoadData();
                        Toast.makeText(MyVocabularyDetailActivity.this, "Delete vocabulary success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean object) {

                    }
                });
                popup_more_item.dismiss();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

    }

}
