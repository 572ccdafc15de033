/*
 * Shows one word's entry. onCreate unpacks the chosen word from the bundled list, binds the views,
 * tints the bars, adds the footer banner and then calls LoadContent. LoadContent fills in the
 * header at once and asks WordCambridgeDetailPresenter for the favourite state and the full entry,
 * handing each answer back to the presenter's Result methods rather than setting views directly.
 * The presenter is built with this screen, whose ResultDetail and ResultCheckFavourite draw the
 * page and the heart. The heart toggles through the presenter, and the speaker streams the word's
 * sound through OpenMp3AsyncTask.
 */
package essential.american.english.ebe.view.words;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import essential.american.english.ebe.R;
import essential.american.english.ebe.listener.OpenMp3AsyncTask;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.presenter.WordCambridgeDetailPresenter;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.NetworkUtils;
import essential.american.english.ebe.utils.Session;

import java.util.ArrayList;

/**
 * A word's dictionary entry: the word with its spelling and type, a speaker that streams its sound,
 * the favourite heart and the entry HTML, stored or fetched by WordCambridgeDetailPresenter. Opened
 * with the "WORD" bundle {"objects": the list, "index": the word to show}.
 */
public class WordCambridgeDetailActivity extends MyActivity implements WordCambridgeDetailView, View.OnClickListener {
    RelativeLayout rlWrapper, rlContent, rlTopBar, rlPhatAm, rlLike;
    ImageView ivClose, ivPhatAm, ivLike;
    TextView tvWord, tvPhienam, tvType;
    ProgressBar progressBar, progressBarPhatAm;
    WebView webView;
    Word word;
    WordCambridgeDetailPresenter wordCambridgeDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_cambridge_detail);
        Bundle bundle = getIntent().getBundleExtra("WORD");
        // This is an unchecked cast: the bundle must carry an ArrayList of Word under "objects"
        // and a valid "index", or get throws IndexOutOfBoundsException.
        ArrayList<Word> list = (ArrayList<Word>) bundle.getSerializable("objects");
        word = list.get(bundle.getInt("index"));
        wordCambridgeDetailPresenter = new WordCambridgeDetailPresenter(this, this);
        // InitID must run before SetColorStatusBar and the banner set-up, which use rlTopBar,
        // rlWrapper and rlContent.
        InitID();
        SetColorStatusBar();
        // Adds nothing and returns null when banners are off in the stored ads row; the returned
        // AdView isn't kept.
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
        // Runs last because it needs both the bound views and the presenter.
        LoadContent();
    }

    private void InitID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlPhatAm = (RelativeLayout) findViewById(R.id.rlPhatAm);
        rlLike = (RelativeLayout) findViewById(R.id.rlLike);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivPhatAm = (ImageView) findViewById(R.id.ivPhatAm);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        tvWord = (TextView) findViewById(R.id.tvWord);
        tvPhienam = (TextView) findViewById(R.id.tvPhienam);
        tvType = (TextView) findViewById(R.id.tvType);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarPhatAm = (ProgressBar) findViewById(R.id.progressBarPhatAm);
        webView = (WebView) findViewById(R.id.webview);
        ivClose.setOnClickListener(this);
        rlPhatAm.setOnClickListener(this);
        rlLike.setOnClickListener(this);
    }

    private void SetColorStatusBar() {
        String theme_color = Session.getColorTheme(this);
        // Setting the status-bar colour needs API 21; older devices keep their default status bar
        // but still get the tinted top bar below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // System bar backgrounds must be drawn and translucent status cleared, or
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(theme_color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(theme_color));
    }

    private void LoadContent() {
        tvWord.setText(word.getWord());
        // Slashes are added only around a non-empty spelling, so "kæt" shows as /kæt/ and an empty
        // spelling leaves the line blank.
        tvPhienam.setText(word.getSpelling().equals("") ? "" : "/" + word.getSpelling() + "/");
        tvType.setText(word.getType());
        // The speaker shows only when the word has a uk sound file name, which Spelling appends to
        // the media address.
        rlPhatAm.setVisibility(word.getUk().equals("") ? View.GONE : View.VISIBLE);
        // The spinner stays until ResultDetail swaps it for the page.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // Text zoom is a percentage, so 150 would draw the entry's text at one and a half times
        // its normal size.
        webView.getSettings().setTextZoom(Session.getSizeContent(this));
        // The two requests don't depend on each other and may answer in either order; their
        // no-network callbacks do nothing, so then the heart stays unselected and the spinner
        // stays up.
        wordCambridgeDetailPresenter.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean isFavourite) {
                wordCambridgeDetailPresenter.ResultCheckFavourite(isFavourite);
            }

            @Override
            public void onErrorNoNetwork(Boolean isFavourite) {
            }
        });
        wordCambridgeDetailPresenter.WordDetail(word, new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word result) {
                wordCambridgeDetailPresenter.ResultWordDetail(result);
            }

            @Override
            public void onErrorNoNetwork(Word result) {
            }
        });
    }

    @Override
    public void ResultDetail(Word word) {
        // A minimal page shell around the entry's HTML; the stylesheet link is relative and is
        // resolved against the base URL below.
        String html = "<!DOCTYPE html>\n<html>\n<head>\n"
                + "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n"
                + "\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n"
                + "\t<link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n"
                + "</head>\n<body>\n\t<div class=\"entry_content\">";
        webView.loadDataWithBaseURL("file:///android_asset/html", html + word.getContext() + "</div>\n</body>\n</html>", "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void ResultCheckFavourite(boolean isFavourite) {
        ivLike.setSelected(isFavourite);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.rlLike:
                // Sends 1 when the heart is currently selected and 0 when it isn't, then shows
                // whatever state the callback returns instead of flipping the heart locally.
                wordCambridgeDetailPresenter.SetFavourite(word.getId(), ivLike.isSelected() ? 1 : 0, new LoadCallBackListenerOut<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        ivLike.setSelected(result);
                    }

                    @Override
                    public void onErrorNoNetwork(Boolean result) {
                    }
                });
                break;
            case R.id.rlPhatAm:
                Spelling();
                break;
        }
    }

    /**
     * Streams the word's sound with the wave animation on the speaker while it plays.
     */
    private void Spelling() {
        // Checked first because the sound is streamed; when offline, a short message is shown and
        // the speaker is left as it was.
        if (!NetworkUtils.hasNetWork(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the speaker image so that the animation set as the background is what shows.
        ivPhatAm.setImageBitmap(null);
        ivPhatAm.setBackgroundResource(R.drawable.wave_animation);
        // The cast holds only while wave_animation is an animation-list drawable, which
        // getBackground returns just after it is set.
        final AnimationDrawable waveAnimation = (AnimationDrawable) ivPhatAm.getBackground();
        String url = "http://v2.media.example/resources/cambridge/essential-british-english/mp3/" + word.getUk();
        new OpenMp3AsyncTask(this, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
            @Override
            public void Start() {
                // While the sound loads, the spinner takes the speaker's place.
                ivPhatAm.setVisibility(View.GONE);
                progressBarPhatAm.setVisibility(View.VISIBLE);
            }

            @Override
            public void Success() {
                ivPhatAm.setVisibility(View.VISIBLE);
                progressBarPhatAm.setVisibility(View.GONE);
                // The wave starts in Success, once playback has begun, not on the click.
                waveAnimation.start();
            }

            @Override
            public void PlayDone() {
                waveAnimation.stop();
                // Setting ic_speaker as the background replaces the wave; the image cleared above
                // stays empty.
                ivPhatAm.setBackgroundResource(R.drawable.ic_speaker);
            }
        }).execute();
    }
}
