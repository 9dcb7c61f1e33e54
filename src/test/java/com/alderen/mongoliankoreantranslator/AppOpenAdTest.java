package com.alderen.mongoliankoreantranslator;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Alone in its class: ProcessLifecycleOwner is one per process, and surefire forks one per class. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    private static long appOpenAdsShown() {
        return ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.equals("AppOpenAd shown over MainActivity")).count();
    }

    @Test
    public void eachComingToTheForegroundShowsAnAppOpenAd() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, appOpenAdsShown());

        // Another activity goes while the next ad loads: the ad still shows over the current one.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).create();
        main.pause().stop();
        // The process counts as in the background once ProcessLifecycleOwner's delay has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.start();
        other.destroy();
        ShadowLooper.idleMainLooper();
        main.resume();
        assertEquals(2, appOpenAdsShown());
    }
}
