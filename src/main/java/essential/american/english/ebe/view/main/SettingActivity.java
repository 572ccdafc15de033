/*
 * Settings screen: onCreate binds the views, applies the stored theme color, syncs two switches
 * from Session and attaches a footer banner. Every click goes through onClick by view id, and each
 * switch change goes through onCheckedChanged, which writes straight to Session. Clearing
 * favorites or history opens a confirm screen for result with request code 456, and
 * onActivityResult deletes the data only when that screen returns STATUS "OK". Theme changes, from
 * the three swatches or from ColorActivity, store a color string in Session and then rerun
 * SetColorStatusBar so the bars and the swatch selection match.
 */
package essential.american.english.ebe.view.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import essential.american.english.ebe.R;
import essential.american.english.ebe.ads.Admob;
import essential.american.english.ebe.model.AdsInterator;
import essential.american.english.ebe.model.MainInterator;
import essential.american.english.ebe.model.entity.Ads;
import essential.american.english.ebe.utils.BaseSettup;
import essential.american.english.ebe.utils.MyActivity;
import essential.american.english.ebe.utils.Session;
import essential.american.english.ebe.view.popup.ConfirmNotification2Activity;

public class SettingActivity extends MyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    RelativeLayout rlContent;
    RelativeLayout rlWrapper;
    ImageView ivClose;
    RelativeLayout rlRemoveAds;
    RelativeLayout rlDisableAdsView;
    RelativeLayout rlClearFavourite;
    RelativeLayout rlRules;
    RelativeLayout rlUsApp;
    RelativeLayout rlTellFiends;
    RelativeLayout rlClearHistory;
    RelativeLayout rlFanpage;
    RelativeLayout rlBoxRate;
    Button btnRateCancel;
    Button btnRateOk;
    RelativeLayout rlAboutWebsite;
    RelativeLayout rlDictionary;
    RelativeLayout rlPopupDict;
    RelativeLayout rlDict1;
    RelativeLayout rlDict2;
    TextView tvDictionary;
    TextView tvBlue;
    TextView tvGreen;
    TextView tvRed;
    RelativeLayout rlTopBar;
    Switch SwitchTab;
    Switch SwitchNotifications;
    RelativeLayout rlDownload;
    ProgressBar progressBar;
    RelativeLayout rlColor;
    ProgressBar progress;
    /**
     * baseSettup, admob, adsInterator and mainInterator are created only in onCreate, so the
     * handlers that use them rely on onCreate having run.
     */
    BaseSettup baseSettup;
    Admob admob=null;
    AdsInterator adsInterator=null;
    Ads ads;
    /**
     * Request and result codes for the ColorActivity round trip; onActivityResult applies the
     * returned color only when both match.
     */
    public static int REQUEST_CODE_COLOR=200;
    public static int RESULT_CODE_COLOR=201;
    MainInterator mainInterator;
    /**
     * Values sent as the TYPE extra to the confirm screen and compared against the TYPE read back
     * in onActivityResult to choose which data to delete.
     */
    public static String RESET_FAVORITES = "RESET_FAVORITES";
    public static String RESET_HISTORY = "RESET_HISTORY";
    public static String DONATE = "DONATE";
    public static String DOWNLOAD_DB = "DOWNLOAD_DB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // InitID must run before SetColorStatusBar, which paints rlTopBar and the swatch TextViews
        // that are bound here.
        InitID();
        SetColorStatusBar();
        admob=new Admob(this);
        adsInterator=new AdsInterator(this);
        // InitID has already attached the listeners, so if the stored value differs from the
        // switch's initial state, setChecked fires onCheckedChanged, which writes the same value
        // back to Session.
        SwitchTab.setChecked(Session.getTabConfig(SettingActivity.this));
        SwitchNotifications.setChecked(Session.getNotificationsSwitch(SettingActivity.this));
        mainInterator=new MainInterator(this);
        baseSettup=new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(this.getResources().getString(R.string.ads_2), rlWrapper, rlContent);
    }

    private void SetColorStatusBar() {
        // The stored string goes straight to Color.parseColor, so it must be a color string that
        // method accepts.
        String color=Session.getColorTheme(SettingActivity.this);

            // The status bar color can only be set on Lollipop and later; older versions still get
            // the top bar tinted below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(color));
            }
            rlTopBar.setBackgroundColor(Color.parseColor(color));
            // A swatch is selected only when the stored string exactly equals the value
            // ChangeColorTheme writes for it; for example, choosing "green" stores the green
            // string, which lands in the second branch and selects tvGreen alone.
            if (color.equals("#ffb400")) {
                tvBlue.setSelected(true);
                tvRed.setSelected(false);
                tvGreen.setSelected(false);
            } else if (color.equals("#4569db")) {
                tvBlue.setSelected(false);
                tvRed.setSelected(false);
                tvGreen.setSelected(true);
            } else if (color.equals("#ee3044")) {
                tvBlue.setSelected(false);
                tvRed.setSelected(true);
                tvGreen.setSelected(false);
            } else {
                tvBlue.setSelected(false);
                tvRed.setSelected(false);
                tvGreen.setSelected(false);
            }

    }

    private void InitID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlRemoveAds = (RelativeLayout) findViewById(R.id.rlRemoveAds);
        rlDisableAdsView = (RelativeLayout) findViewById(R.id.rlDisableAdsView);
        rlClearFavourite = (RelativeLayout) findViewById(R.id.rlClearFavourite);
        rlClearHistory = (RelativeLayout) findViewById(R.id.rlClearHistory);
        rlRules = (RelativeLayout) findViewById(R.id.rlRules);
        rlTellFiends = (RelativeLayout) findViewById(R.id.rlTellFiends);
        rlUsApp = (RelativeLayout) findViewById(R.id.rlUsApp);
        rlFanpage = (RelativeLayout) findViewById(R.id.rlFanpage);
        rlBoxRate = (RelativeLayout) findViewById(R.id.rlBoxRate);
        btnRateCancel = (Button) findViewById(R.id.btnRateCancel);
        btnRateOk = (Button) findViewById(R.id.btnRateOk);
        rlAboutWebsite = (RelativeLayout) findViewById(R.id.rlAboutWebsite);
        rlDictionary = (RelativeLayout) findViewById(R.id.rlDictionary);
        rlPopupDict = (RelativeLayout) findViewById(R.id.rlPopupDict);
        rlDict1 = (RelativeLayout) findViewById(R.id.rlDict1);
        rlDict2 = (RelativeLayout) findViewById(R.id.rlDict2);
        tvDictionary = (TextView) findViewById(R.id.tvDictionary);
        tvBlue = (TextView) findViewById(R.id.tvBlue);
        tvGreen = (TextView) findViewById(R.id.tvGreen);
        tvRed = (TextView) findViewById(R.id.tvRed);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        SwitchTab = (Switch) findViewById(R.id.SwitchTab);
        SwitchNotifications = (Switch) findViewById(R.id.SwitchNotifications);
        rlDownload = (RelativeLayout) findViewById(R.id.rlDownload);
        progress = (ProgressBar) findViewById(R.id.progress);
        rlColor = (RelativeLayout) findViewById(R.id.rlColor);

        rlUsApp.setVisibility(View.GONE);

        ivClose.setOnClickListener(this);
        rlRemoveAds.setOnClickListener(this);
        rlDisableAdsView.setOnClickListener(this);
        rlClearFavourite.setOnClickListener(this);
        rlClearHistory.setOnClickListener(this);
        rlRules.setOnClickListener(this);
        rlTellFiends.setOnClickListener(this);
        rlUsApp.setOnClickListener(this);
        rlFanpage.setOnClickListener(this);
        btnRateCancel.setOnClickListener(this);
        btnRateOk.setOnClickListener(this);
        rlAboutWebsite.setOnClickListener(this);
        rlDictionary.setOnClickListener(this);
        rlPopupDict.setOnClickListener(this);
        rlDict1.setOnClickListener(this);
        rlDict2.setOnClickListener(this);
        tvBlue.setOnClickListener(this);
        tvGreen.setOnClickListener(this);
        tvRed.setOnClickListener(this);
        SwitchTab.setOnCheckedChangeListener(this);
        SwitchNotifications.setOnCheckedChangeListener(this);
        rlDownload.setOnClickListener(this);
        rlColor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.btnRateCancel) {
            // Cancel only hides the rating box for this activity instance; nothing is saved.
            rlBoxRate.setVisibility(View.GONE);
        } else if (id == R.id.btnRateOk) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=essential.british.english.ebe");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.rlRemoveAds) {
            // no action
        } else if (id == R.id.rlClearFavourite) {
                ResetFavorites();
        } else if (id == R.id.rlClearHistory) {
                ResetHistory();
        } else if (id == R.id.rlUsApp) {
            startActivity(new Intent(SettingActivity.this, UsAppActivity.class));
        } else if (id == R.id.rlTellFiends) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=essential.british.english.ebe");
            sendIntent.setType("text/plain");
            // The share intent goes through a chooser, so the user picks the target app each time.
            startActivity(Intent.createChooser(sendIntent, ""));
        } else if (id == R.id.rlFanpage) {
            Intent intent;
            try {
                // getPackageInfo throws when the named package is not installed, so the catch
                // picks the web fallback; when the package is installed, the app deep link is used
                // instead.
                getPackageManager().getPackageInfo("com.facebook.katana", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fb.com/samplepage"));
            }
            startActivity(intent);
        } else if (id == R.id.rlAboutWebsite) {
            Uri uri = Uri.parse("http://vocab-app.example");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.rlRules) {
            startActivity(new Intent(SettingActivity.this, RulesActivity.class));
        } else if (id == R.id.rlDisableAdsView) {
            // The spinner is shown before DisableAdsClick requests the rewarded ad, and each of
            // its Admob callbacks hides it again.
            baseSettup.SetRewardedVideo();
                     progress.setVisibility(View.VISIBLE);

            DisableAdsClick();
         } else if (id == R.id.rlDictionary) {
            // The row and the popup itself both toggle, so tapping the open popup closes it.
            ShowHideDict();
        } else if (id == R.id.rlPopupDict) {
            ShowHideDict();
        } else if (id == R.id.rlDict1) {
            // The dictionary choices only change the label text here; nothing is written to
            // Session.
            tvDictionary.setText(this.getResources().getString(R.string.dict_11));
        } else if (id == R.id.rlDict2) {
            tvDictionary.setText(this.getResources().getString(R.string.dict_22));
        } else if (id == R.id.tvBlue) {
            ChangeColorTheme("blue");
        } else if (id == R.id.tvGreen) {
            ChangeColorTheme("green");
        } else if (id == R.id.tvRed) {
            ChangeColorTheme("red");
        } else if (id == R.id.rlDownload) {
            DownloadData();
       } else if (id == R.id.rlColor) {
            // The result is handled in onActivityResult under REQUEST_CODE_COLOR.
            startActivityForResult(new Intent(SettingActivity.this, ColorActivity.class),REQUEST_CODE_COLOR);
        }
    }

    private void DownloadData() {
     }

    /**
     * Both reset methods share request code 456; the TYPE extra is what lets onActivityResult tell
     * them apart.
     */
    private void ResetFavorites() {
        Intent intent = new Intent(this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your favorites ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_FAVORITES);
        startActivityForResult(intent, 456);
    }

    private void ResetHistory() {
        Intent intent = new Intent(this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your history ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_HISTORY);
        startActivityForResult(intent, 456);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calls assume the returned Intent carries TYPE and STATUS. If the user backs out and
        // data is null, or either extra is missing, the resulting NullPointerException is caught
        // and logged, and nothing is deleted.
        if (requestCode == 456) {
            try {
                String type = data.getStringExtra("TYPE");
                String result = data.getStringExtra("STATUS");
                // Only STATUS "OK" triggers any action; for example, a confirm returning OK with
                // TYPE RESET_FAVORITES calls DeleteAllFavorites and shows a toast.
                if (result.equals("OK")) {
                    if (type.equals(RESET_FAVORITES)) {
                        mainInterator.DeleteAllFavorites();
                        Toast.makeText(SettingActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    } else if (type.equals(RESET_HISTORY)) {
                        mainInterator.DeleteAllHistory();
                        Toast.makeText(SettingActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    } else if (type.equals(DOWNLOAD_DB)) {
                        DownloadData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode==REQUEST_CODE_COLOR&&resultCode==RESULT_CODE_COLOR)
        {
            // The chosen color comes back as a serializable extra under "COLOR". Storing it before
            // SetColorStatusBar makes the repaint read the new value.
            String color=(String)data.getSerializableExtra("COLOR");
            Session.setColorTheme(SettingActivity.this,color);
            SetColorStatusBar();
        }
    }

    /**
     * Maps a swatch name to the color string that SetColorStatusBar later compares against, stores
     * that string and repaints at once.
     */
    private void ChangeColorTheme(String name) {
        String color="";
        if (name.equals("blue")) {
            color="#ffb400";

       }
        else if (name.equals("green"))
        {
            color="#4569db";
        }
        else if (name.equals("red"))
        {
            color="#ee3044";

        }
        // Session must be written first, because SetColorStatusBar reads the color back from
        // Session rather than taking it as an argument.
        Session.setColorTheme(SettingActivity.this,color);
        SetColorStatusBar();

    }

    private void ShowHideDict() {
        if (rlPopupDict.getVisibility() == View.VISIBLE) {
            rlPopupDict.setVisibility(View.GONE);
        } else {
            rlPopupDict.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch saves its state the moment it changes; there is no separate save step.
        int id=buttonView.getId();
        if (R.id.SwitchTab==id)
        {
            Session.setTabConfig(SettingActivity.this,isChecked);
        }
        else if (R.id.SwitchNotifications==id)
        {
            Session.setNotificationsSwitch(SettingActivity.this,isChecked);
        }
    }

    private void DisableAds() {
    }

    /**
     * Requests a rewarded video with the ads_video_1 unit id; every callback hides the spinner, so
     * it never stays up whatever the outcome.
     */
    private void DisableAdsClick() {
        admob.SetRewardedVideo(this.getResources().getString(R.string.ads_video_1), new Admob.Listener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(SettingActivity.this, "Close Ads", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onRewarded() {
                progress.setVisibility(View.GONE);

                // On reward, the stored Ads record has its video and footer-banner flags set to 0
                // and is then written back through DisableAds.
                ads=adsInterator.GetAds();
                ads.setOpen_video(0);
                ads.setOpen_banner_footer(0);
                adsInterator.DisableAds(ads);
                Toast.makeText(SettingActivity.this, "Disable Ads Success", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
