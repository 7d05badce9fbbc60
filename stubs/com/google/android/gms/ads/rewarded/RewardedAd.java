// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.rewarded.RewardedAd): an ad
// loads for any non-empty unit id and fails for an empty one; a loaded ad shows once, its
// callbacks arriving on the main thread in a real ad's order (shown, impression, reward,
// dismissed); showing it again fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static final String DOMAIN = "com.google.android.gms.ads";

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            final LoadAdError error = new LoadAdError(1, "Invalid request: missing ad unit id.", DOMAIN);
            main().post(() -> callback.onAdFailedToLoad(error));
        } else {
            final RewardedAd ad = new RewardedAd();
            main().post(() -> callback.onAdLoaded(ad));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        if (shown) {
            post(cb -> cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN)));
            return;
        }
        shown = true;
        post(FullScreenContentCallback::onAdShowedFullScreenContent);
        post(FullScreenContentCallback::onAdImpression);
        main().post(() -> listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        }));
        post(FullScreenContentCallback::onAdDismissedFullScreenContent);
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private interface Call {
        void on(FullScreenContentCallback cb);
    }

    // The callback is read when the event happens, so a callback set after show() still gets it.
    private void post(final Call call) {
        main().post(() -> {
            if (fullScreenContentCallback != null) {
                call.on(fullScreenContentCallback);
            }
        });
    }
}
