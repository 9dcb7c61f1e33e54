/*
 * Shows an app-open ad whenever the app's process comes to the foreground. The constructor
 * registers for both per-activity callbacks and process lifecycle events. The process ON_START
 * triggers loadAd, which requests an ad and, as soon as it loads, shows it on whichever activity
 * most recently started or resumed, tracked in currentActivity. The static isShowingAd flag is set
 * when an ad appears and cleared when it is dismissed, and it keeps a new load or show from
 * starting while one is on screen.
 */
package com.alderen.mongoliankoreantranslator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static String adUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication application;
    private Activity currentActivity;

    /**
     * Static, so it is shared by every instance of this class; it blocks both starting a load and
     * showing an ad that has loaded.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        // With ProcessLifecycleOwner, ON_START arrives when the app's first activity starts after
        // the app was in the background, not on every switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // Request an ad
    public void loadAd() {
        // Do not load an ad while one is being shown.
        if (isShowingAd) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {

                        // Checked again because another ad may have started showing while this one
                        // was loading.
                        if (!isShowingAd) {
                            appOpenAd = ad;

                            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Release the shown ad and allow the next one to load.
                                    appOpenAd = null;
                                    isShowingAd = false;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Set when the ad is actually on screen rather than when
                                    // show() is called.
                                    isShowingAd = true;
                                }
                            };

                            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                            // Shown at once on the tracked activity, so no separate show step
                            // follows the load.
                            appOpenAd.show(currentActivity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        loadAd();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the target activity, so the ad appears over the screen
        // the user currently sees.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
