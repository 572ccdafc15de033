package essential.american.english.ebe.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import essential.american.english.ebe.model.AdsInterator;

/**
 * Ad set-up shared by the screens: the footer banner, unless the stored ads row has
 * open_banner_footer 0 (the reward from Settings).
 */
public class BaseSettup {
    private Activity activity;

    public BaseSettup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds a banner at the bottom of rlWrapper and lays rlContent, a direct child of rlWrapper,
     * out above it. Returns the banner, or null when banners are off.
     */
    public AdView SetAdsBannerFooterHome(String adUnitId, RelativeLayout rlWrapper, RelativeLayout rlContent) {
        if (new AdsInterator(activity).GetAds().getOpen_banner_footer() == 0) {
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setId(ViewCompat.generateViewId());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlWrapper.addView(adView, adParams);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
        contentParams.addRule(RelativeLayout.ABOVE, adView.getId());
        rlContent.setLayoutParams(contentParams);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public AdView SetAdsBannerFooter(String adUnitId, RelativeLayout rlWrapper, RelativeLayout rlContent) {
        return SetAdsBannerFooterHome(adUnitId, rlWrapper, rlContent);
    }

    /**
     * Readies the ads SDK before a rewarded video is asked for; the video itself is loaded and
     * shown by Admob.
     */
    public void SetRewardedVideo() {
        MobileAds.initialize(activity);
    }
}
