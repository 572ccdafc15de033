/*
 * A lazily created singleton holds at most one loaded interstitial. init starts the first load,
 * the load callback stores the ad, and showInterstitialAd uses it up. Both a dismissal and a call
 * with nothing ready start the next load, so a later call can find an ad waiting.
 */
package essential.american.english.ebe.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import essential.american.english.ebe.R;

/**
 * One interstitial kept loaded for the whole app. Showing before anything is loaded closes at once
 * (isAdClosed false) and starts a load for the next time.
 */
public class InterstitiaAdmobUtils {
    private static InterstitiaAdmobUtils sharedInstance;
    private InterstitialAd interstitialAd;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized InterstitiaAdmobUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitiaAdmobUtils();
        }
        return sharedInstance;
    }

    public void init(Activity activity) {
        LoadAd(activity);
    }

    private void LoadAd(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.ads_interstitial_1), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Only a successful load sets the field. After a failed load it stays null, so the
                // next show reports false and tries to load again.
                interstitialAd = ad;
            }
        });
    }

    public void showInterstitialAd(final Activity activity, final AdCloseListener listener) {
        if (interstitialAd == null) {
            listener.onAdClosed(false);
            LoadAd(activity);
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed(true);
                LoadAd(activity);
            }
        });
        // The field is cleared before showing so the same ad is never shown twice. Only a new load
        // fills it again.
        InterstitialAd shown = interstitialAd;
        interstitialAd = null;
        shown.show(activity);
    }

    public interface AdCloseListener {
        void onAdClosed(boolean isAdClosed);
    }
}
