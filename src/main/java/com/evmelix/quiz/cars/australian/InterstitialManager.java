/*
 * Keeps one process-wide interstitial ad. LevelsActivity calls loadAd, which builds a new ad and
 * starts loading it. LevelOverviewActivity later reads it with getInterstitialAd and shows it only
 * once it reports loaded. The getter returns null until loadAd has run.
 */
package com.evmelix.quiz.cars.australian;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialManager {
    private InterstitialAd interstitialAd;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static InterstitialManager instance = new InterstitialManager();

    public static InterstitialManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the held ad with a new object, dropping any earlier one. All of the
     * listener's callbacks are empty.
     */
    public void loadAd(final android.content.Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
                              @Override
                              public void onAdFailedToLoad(int i) {

                              }

                              @Override
                              public void onAdLoaded() {

                              }

                              @Override
                              public void onAdOpened() {

                              }

                              @Override
                              public void onAdClosed() {
                              }
                          }
        );
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
