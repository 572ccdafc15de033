/*
 * Builds the whole dialog in its constructor: the dialog_input layout is inflated, the title and
 * starting text are filled in, and both buttons report to the one listener passed in, so nothing
 * has to be called after construction.
 */
package essential.american.english.ebe.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import essential.american.english.ebe.R;

/**
 * A dialog with a title and one text field. OK hands the text to click_Ok and leaves closing to
 * the caller; Cancel closes the dialog and calls click_Cancel.
 */
public class DialogInput extends Dialog {

    public interface ProcessDialogInput {
        void click_Ok(String text);

        void click_Cancel();
    }

    public DialogInput(Context context, String title, String text, boolean cancelable, boolean showCancel, final ProcessDialogInput processDialogInput) {
        super(context);
        // Must come before setContentView, because window features can't be requested once content
        // is set; without it the dialog's own title bar would sit above tvTitle.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        setCancelable(cancelable);

        TextView tvTitle = findViewById(R.id.tvTitle);
        final EditText edInput = findViewById(R.id.edInput);
        TextView tvCancel = findViewById(R.id.tvCancel);
        TextView tvOk = findViewById(R.id.tvOk);
        tvTitle.setText(title);
        edInput.setText(text);
        // With showCancel false the Cancel button is gone and click_Cancel can't be reached from
        // the dialog; pairing it with cancelable false leaves OK as the only way on.
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so this is what the user typed, not the starting text; it
                // may be empty.
                processDialogInput.click_Ok(edInput.getText().toString());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                processDialogInput.click_Cancel();
            }
        });
    }
}
