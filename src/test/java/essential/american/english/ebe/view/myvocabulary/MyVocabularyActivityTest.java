/*
 * Checks the personal vocabulary screen. It lists groups with icon, name and word count, creates a
 * group with a picked icon, edits one, and removes one with its words after confirmation. Tests
 * write data through MyVocabularyInterator before the activity is built, and each of its calls
 * reports through a Result holder. row() drains the main looper first so the list reflects the
 * latest change. Icons are chosen in MyVocabularyIconActivity, started for a result and handed
 * back, as pickIcon does.
 */
package essential.american.english.ebe.view.myvocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import essential.american.english.ebe.R;
import essential.american.english.ebe.TestUtil;
import essential.american.english.ebe.TestUtil.Result;
import essential.american.english.ebe.model.MyVocabularyInterator;
import essential.american.english.ebe.model.entity.VocabularyGroup;
import essential.american.english.ebe.model.entity.VocabularyWord;
import essential.american.english.ebe.model.entity.Word;

@RunWith(RobolectricTestRunner.class)
public class MyVocabularyActivityTest {
    /**
     * Uses the application context; its reads must see what the screen wrote, which the later
     * assertions depend on.
     */
    private MyVocabularyInterator vocabulary;

    @Before
    public void setUp() throws Exception {
        // Fresh database per test, so every test starts with no groups and no words.
        TestUtil.resetDatabaseHelper();
        vocabulary = new MyVocabularyInterator(RuntimeEnvironment.getApplication());
    }

    private ArrayList<VocabularyGroup> groups() {
        Result<ArrayList<VocabularyGroup>> groups = new Result<>();
        vocabulary.GetListVocabularyGroup(groups);
        // The value is read right after the call, so this helper relies on the list being set by
        // the time the call returns.
        return groups.value;
    }

    private MyVocabularyActivity open() {
        return Robolectric.buildActivity(MyVocabularyActivity.class).setup().get();
    }

    private View row(MyVocabularyActivity screen, int position) {
        // Idling the main looper runs pending work, such as list updates after a save or delete,
        // before a row is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(R.id.recyclerList)).getChildAt(position);
    }

    /** Opens the icon picker from the group popup and picks the icon at that grid position. */
    private void pickIcon(MyVocabularyActivity screen, int position, String shownFirst) {
        screen.rlCreateIcon.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The picker receives the popup's current icon name in the ICON extra: voca_29 for a new
        // group, or the group's own icon when editing.
        assertEquals(shownFirst, asked.intent.getStringExtra("ICON"));
        MyVocabularyIconActivity icons = Robolectric.buildActivity(MyVocabularyIconActivity.class, asked.intent).setup().get();
        GridView grid = icons.findViewById(R.id.gridview);
        // The grid must hold 63 icons; the picked position maps to the icon name later found on
        // the stored group, for example 43 gives ic_aa and 0 gives voca_1.
        assertEquals(63, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
    }

    @Test
    public void groupsAreListedWithIconNameAndWordCount() {
        Result<Boolean> done = new Result<>();
        // Travel gets one word and Food none; Food, added second, is expected at row 0 and Travel
        // at row 1.
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Travel", "voca_3", 0, 0, 0, 0, 0), done);
        // groups().get(0) is Travel here because it is the only group so far.
        vocabulary.AddWordVocabulary(new VocabularyWord(0, groups().get(0), null, null, new Word(1, "apple", "", "", "", "", "", "", 0), "word", 0), done);
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Food", "ic_aa", 0, 0, 0, 0, 0), done);

        MyVocabularyActivity screen = open();
        assertNotNull(TestUtil.banner(screen));
        // The add circle must be hidden once at least one group exists.
        assertEquals(View.GONE, screen.findViewById(R.id.rlWrapAddCircle).getVisibility());
        View food = row(screen, 0), travel = row(screen, 1);
        assertEquals("Food", ((TextView) food.findViewById(R.id.tvName)).getText().toString());
        // The count text is "W: " followed by the number of words in the group, 0 for Food and 1
        // for Travel.
        assertEquals("W: 0", ((TextView) food.findViewById(R.id.tvNumber)).getText().toString());
        // The stored icon name must resolve to the drawable resource of the same name.
        assertEquals(R.drawable.ic_aa, shadowOf(((ImageView) food.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("Travel", ((TextView) travel.findViewById(R.id.tvName)).getText().toString());
        assertEquals("W: 1", ((TextView) travel.findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void aGroupIsCreatedWithAChosenIconButNotWithoutAName() {
        MyVocabularyActivity screen = open();
        // With no groups the list itself is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerList).getVisibility());
        screen.findViewById(R.id.rlWrapAddCircle).performClick();
        assertTrue(screen.popup_create_group_vocabulary.isShowing());
        assertEquals("Create group vocabulary", screen.tvTitle.getText().toString());

        // Ok with an empty name shows a toast and stores nothing.
        screen.tvCreateOk.performClick();
        assertEquals("Please fill out name field", ShadowToast.getTextOfLatestToast());
        assertTrue(groups().isEmpty());

        // Picking position 43 must store ic_aa for the new group.
        pickIcon(screen, 43, "voca_29");
        screen.edAddGroupVocabulary.setText("Weather");
        screen.tvCreateOk.performClick();
        assertEquals("Add vocabulary group success", ShadowToast.getTextOfLatestToast());
        assertEquals("ic_aa", groups().get(0).getIcon());
        assertEquals("Weather", ((TextView) row(screen, 0).findViewById(R.id.tvName)).getText().toString());
        // The add circle hides again once the first group exists.
        assertEquals(View.GONE, screen.findViewById(R.id.rlWrapAddCircle).getVisibility());
    }

    @Test
    public void aGroupsNameAndIconAreEdited() {
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Travel", "voca_3", 0, 0, 0, 0, 0), new Result<>());
        MyVocabularyActivity screen = open();
        // The row's more button opens a menu whose edit entry reuses the create popup, retitled
        // and prefilled with the group's name.
        row(screen, 0).findViewById(R.id.ivMenuMore).performClick();
        screen.rlEdit.performClick();
        assertEquals("Update group vocabulary", screen.tvTitle.getText().toString());
        assertEquals("Travel", screen.edAddGroupVocabulary.getText().toString());

        // Picking position 0 must replace voca_3 with voca_1 on save.
        pickIcon(screen, 0, "voca_3");
        screen.edAddGroupVocabulary.setText("Trips");
        screen.tvCreateOk.performClick();
        assertEquals("Update vocabulary group success", ShadowToast.getTextOfLatestToast());
        assertEquals("Trips", groups().get(0).getName());
        assertEquals("voca_1", groups().get(0).getIcon());
        assertEquals("Trips", ((TextView) row(screen, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aGroupAndItsWordsAreRemovedOnlyAfterYes() {
        vocabulary.AddVocabularyGroup(new VocabularyGroup(0, "Travel", "voca_3", 0, 0, 0, 0, 0), new Result<>());
        vocabulary.AddWordVocabulary(new VocabularyWord(0, groups().get(0), null, null, new Word(1, "apple", "", "", "", "", "", "", 0), "word", 0), new Result<>());
        MyVocabularyActivity screen = open();

        row(screen, 0).findViewById(R.id.ivMenuMore).performClick();
        screen.rlRemove.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete \"Travel\" ?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog without deleting anything.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, groups().size());

        row(screen, 0).findViewById(R.id.ivMenuMore).performClick();
        screen.rlRemove.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete vocabulary group success", ShadowToast.getTextOfLatestToast());
        assertTrue(groups().isEmpty());
        // Deleting a group must also delete its rows in vocabulary_word.
        assertEquals(0, TestUtil.count(screen, "vocabulary_word"));
        // With no groups left, the add circle is shown again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlWrapAddCircle).getVisibility());
    }
}
