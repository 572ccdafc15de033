/*
 * Wraps the Google Mobile Ads rewarded API for one activity. SetRewardedVideo starts a load and
 * reports each stage through Listener. A loaded ad is reported with onAdLoaded and has its
 * dismissal wired to onAdClosed, and then it is shown right away, calling onRewarded when the user
 * earns the reward. A failed load reports only onAdFailedToLoad.
 */
package essential.american.english.ebe.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded video ads: loads one for a unit and shows it as soon as it is loaded.
 */
public class Admob {
    private Activity activity;

    public Admob(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new request and keeps nothing, so calling twice loads and shows two ads.
     */
    public void SetRewardedVideo(String adUnitId, final Listener listener) {
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                listener.onAdLoaded();
                // The dismissal callback is set before show so that closing the ad is always
                // reported.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onAdClosed();
                    }
                });
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        listener.onRewarded();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                listener.onAdFailedToLoad();
            }
        });
    }

    public interface Listener {
        void onAdClosed();

        void onAdLoaded();

        void onAdFailedToLoad();

        void onRewarded();
    }
}
