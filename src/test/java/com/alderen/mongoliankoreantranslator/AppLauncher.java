package com.alderen.mongoliankoreantranslator;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import translateservice.TranslateServer;

/**
 * Starts the app in Robolectric from its launcher, with the stand-in translation service, lets
 * the splash run and prints which activity is in front (README: start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        TranslateServer service = AppHost.startTranslateService();
        try {
            Activity splash = AppHost.launch();
            System.out.println("Started " + splash.getClass().getSimpleName());
            Activity front = AppHost.start(AppHost.await(AppHost::nextStarted));
            System.out.println("Splash finished: " + splash.isFinishing());
            System.out.println("In front: " + front.getClass().getSimpleName());
        } finally {
            service.stop();
        }
    }
}
