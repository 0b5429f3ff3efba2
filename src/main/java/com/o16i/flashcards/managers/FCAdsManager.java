/*
 * Wraps one interstitial ad that is requested as soon as the manager is built and shown, when it
 * is loaded and ads are allowed, before a caller's follow-up work. startAdIfReady either runs that
 * work at once or shows a progress dialog, shows the ad a second later and runs the work when the
 * ad is closed, after which a new ad is requested 20 seconds later. App's canShowAds flag decides
 * whether an ad is requested or shown at all.
 */
package com.o16i.flashcards.managers;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.o16i.flashcards.App;
import com.o16i.flashcards.R;

public class FCAdsManager {

    public interface AdsFinishedBlock {
        void doAfterAdsJob();
    }

    private InterstitialAd interstitialAd;

    public FCAdsManager() {
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        // The ad object is created before the canShowAds check so startAdIfReady can always call
        // isLoaded on it; with ads off it simply stays unloaded.
        interstitialAd = new InterstitialAd(App.getInstance());

        if (!App.getInstance().canShowAds) {
            return;
        }

        String adUnitId = App.getInstance().getResources().getString(R.string.admobInterstitialAdUnitId);
        interstitialAd.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }


    private void reloadInterstitial() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main looper after 20000 ms and reuses the same ad object and the unit id set
        // earlier.
        handler.postDelayed(new Runnable() {
            public void run() {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        }, 20000);
    }

    public void startAdIfReady(AdsFinishedBlock finishedBlock) {
        if (!interstitialAd.isLoaded() || !App.getInstance().canShowAds) {
            finishedBlock.doAfterAdsJob();
        } else {
            // The listener is attached only on this path, so here the finished block runs from
            // onAdClosed rather than directly.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdClosed() {
                    finishedBlock.doAfterAdsJob();
                    reloadInterstitial();
                }
            });

            // The 1000 ms pause under a progress dialog precedes show(), and the dialog is
            // dismissed in the same main-looper callback.
            App.getInstance().showProgressDialog(App.getInstance().currentActivity, "Loading...");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    App.getInstance().progressDialog.dismiss();
                    interstitialAd.show();
                }
            }, 1000);
        }
    }
}
