package com.alderen.mongoliankoreantranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import translateservice.TranslateServer;

/**
 * The host's part, as a device does it: starts the manifest's provider and activities, and runs
 * the main thread's posted work.
 */
final class AppHost {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from the launcher that the manifest names. */
    static Activity launch() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until probe gives something, for at most 20 seconds. */
    static <T> T await(Supplier<T> probe) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = probe.get();
            if (found != null || System.currentTimeMillis() > end) {
                return found;
            }
            Thread.sleep(50);
        }
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Saves a pair as MainActivity does. */
    static void save(String source, String translation, String fav) {
        TranslatorDb db = new TranslatorDb(app()).openWritable();
        db.insertTranslation(source, translation, "mn", "ko", fav);
        db.closeHelper();
    }

    /** How many saved rows have the fav flag given, or all of them for null. */
    static int rows(String fav) {
        TranslatorDb db = new TranslatorDb(app()).openReadable();
        return fav == null ? db.readAll().getCount() : db.findByFavorite(fav).getCount();
    }

    /** The stand-in translation service, at the address the app's setting names. */
    static TranslateServer startTranslateService() throws Exception {
        return new TranslateServer(Uri.parse(app().getString(R.string.translate_service_url)).getPort()).start();
    }
}
