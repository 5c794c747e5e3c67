/*
 * Creates itself lazily as a singleton; each showInterstitial call loads one interstitial and
 * shows it as soon as it loads, turning the Mobile Ads load and full-screen callbacks into
 * AdCallback calls. Nothing is kept between calls, so every call makes a new ad request.
 */
package utils;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows one interstitial ad at a time. Whatever happens, the callback ends with
 * onAdClosed, so the caller always goes on.
 */
public class InterstitialAdManager {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private static InterstitialAdManager instance;

    public interface AdCallback {
        void onAdClosed();

        void onAdLoading();

        void onAdShown();

        void onAdFailed(AdError adError);
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * showLoading reports onAdLoading while the ad loads; with showAd false no ad is loaded and
     * the callback is closed at once.
     */
    public void showInterstitial(Activity activity, AdCallback callback, boolean showLoading, boolean showAd) {
        // Skipping still ends in onAdClosed, so the caller has one place to continue.
        if (!showAd) {
            callback.onAdClosed();
            return;
        }
        if (showLoading) {
            callback.onAdLoading();
        }
        InterstitialAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        callback.onAdShown();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The user closing the ad is the normal way onAdClosed is reached after
                        // onAdShown.
                        callback.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Failures report onAdFailed and then onAdClosed, so a caller that acts
                        // only on onAdClosed still goes on.
                        callback.onAdFailed(adError);
                        callback.onAdClosed();
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                callback.onAdFailed(loadAdError);
                callback.onAdClosed();
            }
        });
    }
}
