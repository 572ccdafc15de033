/*
 * Downloads one picture on a background task and shows it under its headword. onCreate fills in
 * the title and starts LoadPicture with the IMG extra. The task reads the whole response into
 * memory, base64-decodes it when the URL calls for that, and decodes a Bitmap. onPostExecute then
 * hides the spinner and shows either the picture or a message.
 */
package essential.american.english.ebe.view.thesaurus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import essential.american.english.ebe.R;
import essential.american.english.ebe.utils.MyActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows an entry's picture: TITLE is the headword, IMG the picture's URL. A URL in a
 * fullsize_base64 folder answers with the picture's bytes as base64 text.
 */
public class WordDetailPictureActivity extends MyActivity implements View.OnClickListener {
    TextView tvTitle;
    ImageView ivClose, ivPicture;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_picture);
        tvTitle = findViewById(R.id.tvTitle);
        ivClose = findViewById(R.id.ivClose);
        ivPicture = findViewById(R.id.ivPicture);
        progressBar = findViewById(R.id.progressBar);
        ivClose.setOnClickListener(this);

        tvTitle.setText(getIntent().getStringExtra("TITLE"));
        new LoadPicture().execute(getIntent().getStringExtra("IMG"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            finish();
        }
    }

    /**
     * A non-static inner task: it holds the activity and touches its views in onPostExecute.
     */
    private class LoadPicture extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                // An I/O error, a malformed URL or a null IMG extra all end in the catch and give
                // null.
                InputStream input = new URL(urls[0]).openStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                input.close();
                byte[] bytes = output.toByteArray();
                // The choice rests on the URL text alone; a body that isn't valid base64 makes
                // decode throw IllegalArgumentException, which the catch below turns into null.
                if (urls[0].contains("/fullsize_base64/")) {
                    bytes = Base64.decode(bytes, Base64.DEFAULT);
                }
                // decodeByteArray returns null for bytes that aren't an image, so that case shows
                // the same message as a failed download.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            progressBar.setVisibility(View.GONE);
            // Every null result shows the no-network text, whatever the cause.
            if (bitmap != null) {
                ivPicture.setImageBitmap(bitmap);
            } else {
                Toast.makeText(WordDetailPictureActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
