/*
 * Application subclass that installs multidex, starts the Google Mobile Ads SDK and creates an
 * AppOpenManager when the app process starts.
 */
package com.alderen.mongoliankoreantranslator;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        // Google AdMob SDK initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion result is ignored, so nothing here waits for the SDK to finish before
            // other ad code runs.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // AOA from AppOpenManager class

        new AppOpenManager(this);
    }
}
