/*
 * Shows the user's vocabulary groups and lets them create, rename, re-icon and delete groups
 * through popups and a confirmation dialog. onCreate wires the views, applies the theme colour and
 * loads the groups through the interactor, and every successful add, update or delete reloads the
 * whole list and builds a new adapter. Three fields are shared across the handlers: type_p (1
 * create, 2 update) chooses how the group popup and its OK button behave, position is the index of
 * the item whose more button was tapped, and icon is the drawable name currently chosen.
 * click_more must set position before the edit or remove handlers read
 * list_vocabulary_group.get(position).
 */
package essential.american.english.ebe.view.myvocabulary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.VocabularyGroupAdapter;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;

import java.util.ArrayList;

public class MyVocabularyActivity extends MyActivity implements View.OnClickListener {
    /**
     * Handles every group read, insert, update and delete, and reports results through
     * LoadCallBackListenerOut callbacks; created in onCreate before the first load.
     */
    MyVocabularyInterator myVocabularyInterator = null;
    /**
     * Sent to the icon picker; onActivityResult applies the reply only when this request code
     * comes back together with RESULT_CODE_ICON.
     */
    public static final int REQUEST_CODE_ICON = 50;
    public static final int RESULT_CODE_ICON = 101;
    /**
     * Drawable name for the group being edited: reset to this default in create mode, copied from
     * the group in update mode, and replaced by the picker's reply.
     */
    String icon = "voca_29";
    VocabularyGroupAdapter vocabularyGroupAdapter = null;
    /**
     * Replaced on every load, and the adapter is built from this same list, so adapter positions
     * index directly into it.
     */
    ArrayList<VocabularyGroup> list_vocabulary_group = new ArrayList<>();
    /**
     * Both popups are rebuilt on each show, and these fields keep the latest instance so the click
     * handlers can dismiss it.
     */
    PopupWindow popup_create_group_vocabulary = null, popup_more_item = null;
    RelativeLayout rlWrapper, rlContent, rlTopBar, rlWrapAddCircle;
    RecyclerView recyclerList;
    ImageView ivClose, ivAddGroupWord;
    LinearLayout lnToolbar;
    TextView tvTitle, tvCreateCancel, tvCreateOk;
    RelativeLayout rlCreateIcon;
    ImageView ivCreateIcon;
    EditText edAddGroupVocabulary;
    RelativeLayout rlEdit, rlRemove;
    ProgressBar progressBar;
    /**
     * type_p is 1 for create and 2 for update, and any other value makes AddGroupVocabulary do
     * nothing; position is an index into list_vocabulary_group.
     */
    int type_p, position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitId looks up views, and InitId must run before
        // SetColorStatusBar because it colours rlTopBar.
        setContentView(R.layout.activity_my_vocabulary);
        myVocabularyInterator = new MyVocabularyInterator(this);
        InitId();
        SetColorStatusBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyVocabularyActivity.this);
        recyclerList.setLayoutManager(layoutManager);
        LoadListVocabularyGroup();
        BaseSettup baseSettup = new BaseSettup(this);
        // Places the banner ad, passing the wrapper and content layouts along with the ad string
        // resource.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    private void InitId() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        ivClose = findViewById(R.id.ivClose);
        recyclerList = findViewById(R.id.recyclerList);
        rlTopBar = findViewById(R.id.rlTopBar);
        rlWrapAddCircle = findViewById(R.id.rlWrapAddCircle);
        ivAddGroupWord = findViewById(R.id.ivAddGroupWord);
        ivClose.setOnClickListener(this);
        rlWrapAddCircle.setOnClickListener(this);
        ivAddGroupWord.setOnClickListener(this);
    }

    private void LoadListVocabularyGroup() {
        myVocabularyInterator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> objects) {
                list_vocabulary_group = objects;
                // A non-empty list shows the RecyclerView and hides the add circle; an empty one
                // does the reverse, leaving only the add prompt visible.
                if (objects.size() > 0) {
                    recyclerList.setVisibility(View.VISIBLE);
                    rlWrapAddCircle.setVisibility(View.GONE);
                    // A new adapter is created on each load rather than updating the old one, so
                    // the adapter always reflects the freshly fetched list.
                    vocabularyGroupAdapter = new VocabularyGroupAdapter(MyVocabularyActivity.this, list_vocabulary_group, new VocabularyGroupAdapter.VocabularyGroupAdapterListener() {
                        @Override
                        public void click_item(VocabularyGroup group, int position) {
                            Intent intent = new Intent(MyVocabularyActivity.this, MyVocabularyDetailActivity.class);
                            // Passes the tapped group to the detail screen under the key
                            // VOCABULARY_GROUP.
                            intent.putExtra("VOCABULARY_GROUP", group);
                            startActivity(intent);
                        }

                        @Override
                        public void click_more(VocabularyGroup group, int pos, ImageView view) {
                            // Stored before the menu opens so the later edit or remove action
                            // knows which group it targets.
                            position = pos;
                            ShowPupopMenuItemVocabulary(view);
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(vocabularyGroupAdapter);
                } else {
                    recyclerList.setVisibility(View.GONE);
                    rlWrapAddCircle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> objects) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ICON && resultCode == RESULT_CODE_ICON) {
            icon = (String) data.getSerializableExtra("ICON");
            // getIdentifier turns the returned icon name into a drawable resource id in this
            // package.
            int resource = getResources().getIdentifier(icon, "drawable", getPackageName());
            ivCreateIcon.setImageResource(resource);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the activity's views and the popup views alike, since all of them
        // register this activity as listener.
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.rlWrapAddCircle:
                // Both add controls open the group popup in create mode.
                type_p = 1;
                ShowPupopCreateVocabulary();
                break;
            case R.id.ivAddGroupWord:
                type_p = 1;
                ShowPupopCreateVocabulary();
                break;
            case R.id.tvCreateOk:
                // The OK button creates or updates depending on type_p, which was set when the
                // popup was opened.
                AddGroupVocabulary();
                break;
            case R.id.tvCreateCancel:
                popup_create_group_vocabulary.dismiss();
                break;
            case R.id.rlCreateIcon:
                Intent intent = new Intent(MyVocabularyActivity.this, MyVocabularyIconActivity.class);
                intent.putExtra("ICON", icon);
                // The picker gets the current icon under "ICON" and replies through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_ICON);
                break;
            case R.id.rlEdit:
                // type_p is set before UpdateItem so the popup opens pre-filled with the selected
                // group.
                type_p = 2;
                UpdateItem();
                break;
            case R.id.rlRemove:
                RemoveItem();
                break;
        }
    }

    private void SetColorStatusBar() {
        // The stored colour string goes to Color.parseColor, which accepts forms such as "#RRGGBB"
        // and throws IllegalArgumentException on anything it cannot parse.
        String color = Session.getColorTheme(this);
        // The status bar is recoloured only on Lollipop and later, while the top bar is coloured
        // on every version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // These flags must be set for setStatusBarColor to have a visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void AddGroupVocabulary() {
        String name_vocabulary = edAddGroupVocabulary.getText().toString();
        // An empty name shows a toast and saves nothing; the text is not trimmed, so a name of
        // only spaces passes.
        if (name_vocabulary.equals("") || name_vocabulary.length() <= 0) {
            Toast.makeText(this, "Please fill out name field", Toast.LENGTH_SHORT).show();
        } else {
            if (type_p == 1) {
                // A new group is built with a name and an icon but no id, and the interactor
                // inserts it.
                VocabularyGroup vocabularyGroup = new VocabularyGroup();
                vocabularyGroup.setName(name_vocabulary);
                vocabularyGroup.setIcon(icon);
                myVocabularyInterator.AddVocabularyGroup(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean objects) {
                        // On success the popup closes and the full list reloads, so the new group
                        // shows up in the RecyclerView.
                        popup_create_group_vocabulary.dismiss();
                        LoadListVocabularyGroup();
                        Toast.makeText(MyVocabularyActivity.this, "Add vocabulary group success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean objects) {

                    }
                });
            } else if (type_p == 2) {
                VocabularyGroup vocabularyGroup = new VocabularyGroup();
                // Copies the id of the group at position, so the interactor updates that record
                // with the new name and icon.
                vocabularyGroup.setId(list_vocabulary_group.get(position).getId());
                vocabularyGroup.setName(name_vocabulary);
                vocabularyGroup.setIcon(icon);
                myVocabularyInterator.UpdateVocabularyGroup(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean objects) {
                        popup_create_group_vocabulary.dismiss();
                        LoadListVocabularyGroup();
                        Toast.makeText(MyVocabularyActivity.this, "Update vocabulary group success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean objects) {

                    }
                });
            }
        }
    }

    private void ShowPupopCreateVocabulary() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated afresh on each call, so the popup view fields always point at the newest popup.
        View popup = layoutInflater.inflate(R.layout.activity_my_vocabulary_add_group, null);
        lnToolbar = popup.findViewById(R.id.lnToolbar);
        tvTitle = popup.findViewById(R.id.tvTitle);
        rlCreateIcon = popup.findViewById(R.id.rlCreateIcon);
        ivCreateIcon = popup.findViewById(R.id.ivCreateIcon);
        tvCreateCancel = popup.findViewById(R.id.tvCreateCancel);
        tvCreateOk = popup.findViewById(R.id.tvCreateOk);
        edAddGroupVocabulary = popup.findViewById(R.id.edAddGroupVocabulary);
        String color = Session.getColorTheme(this);
        lnToolbar.setBackgroundColor(Color.parseColor(color));
        if (type_p == 1) {
            // Create mode resets icon to the default, so an icon picked for an earlier group is
            // not carried over.
            icon = "voca_29";
            tvCreateOk.setText("Create");
            tvTitle.setText("Create group vocabulary");
        } else if (type_p == 2) {
            tvTitle.setText("Update group vocabulary");
            tvCreateOk.setText("Update");
            // Update mode pre-fills the name and shows the selected group's current icon.
            edAddGroupVocabulary.setText(list_vocabulary_group.get(position).getName());
            icon = list_vocabulary_group.get(position).getIcon();
            int resource = getResources().getIdentifier(icon, "drawable", getPackageName());
            ivCreateIcon.setImageResource(resource);
        }
        tvCreateOk.setOnClickListener(this);
        tvCreateCancel.setOnClickListener(this);
        rlCreateIcon.setOnClickListener(this);
        popup_create_group_vocabulary = new PopupWindow(this);
        popup_create_group_vocabulary.setContentView(popup);
        popup_create_group_vocabulary.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup_create_group_vocabulary.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Outside-touchable plus focusable lets the EditText take keyboard input and lets a tap
        // outside close the popup; the background drawable goes with these settings.
        popup_create_group_vocabulary.setOutsideTouchable(true);
        popup_create_group_vocabulary.setFocusable(true);
        popup_create_group_vocabulary.setBackgroundDrawable(new BitmapDrawable());
        // Shown centred in the window at zero offset.
        popup_create_group_vocabulary.showAtLocation(popup, Gravity.CENTER, 0, 0);
    }

    private void ShowPupopMenuItemVocabulary(View button) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popup = layoutInflater.inflate(R.layout.activity_my_vocabulary_more_item, null);
        rlEdit = popup.findViewById(R.id.rlEdit);
        rlRemove = popup.findViewById(R.id.rlRemove);
        rlEdit.setOnClickListener(this);
        rlRemove.setOnClickListener(this);
        popup_more_item = new PopupWindow(this);
        popup_more_item.setContentView(popup);
        popup_more_item.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup_more_item.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup_more_item.setOutsideTouchable(true);
        popup_more_item.setFocusable(true);
        popup_more_item.setBackgroundDrawable(new BitmapDrawable());
        // The menu drops down anchored to the more icon that was tapped.
        popup_more_item.showAsDropDown(button);
    }

    private void UpdateItem() {
        // The menu is closed first so the edit popup replaces it.
        popup_more_item.dismiss();
        ShowPupopCreateVocabulary();
    }

    private void RemoveItem() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyVocabularyActivity.this);
        builder.setTitle("Delete");
        // The message quotes the name of the group at position, for example: Are you sure you want
        // to delete "Animals" ?
        builder.setMessage("Are you sure you want to delete \"" + list_vocabulary_group.get(position).getName() + "\" ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the group object at position, and the list reloads only when the delete
                // succeeds.
                myVocabularyInterator.DeleteVocabularyGroup(list_vocabulary_group.get(position), new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean objects) {
                        LoadListVocabularyGroup();
                        Toast.makeText(MyVocabularyActivity.this, "Delete vocabulary group success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean objects) {

                    }
                });
                // The menu and dialog close straight away, without waiting for the delete
                // callback.
                popup_more_item.dismiss();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the menu and dialog and leaves the data unchanged.
                popup_more_item.dismiss();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the dialog's buttons only after show(), so the recolouring must come
        // after it.
        Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
}
