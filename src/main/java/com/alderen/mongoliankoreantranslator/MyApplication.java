package com.alderen.mongoliankoreantranslator;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Application entry point; runs once per process before any activity, so ad setup and the app-open
 * manager are created here only once.
 */
public class MyApplication extends t0.b_2 {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the ads SDK starts, keeping the order of setup the same on every launch.
        t0.a_2.l(this);
        // Google AdMob SDK initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // AOA from AppOpenManager class

        new AppOpenManager(this);
    }
}
