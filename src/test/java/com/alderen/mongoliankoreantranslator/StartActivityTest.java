/*
 * Launches the app's launcher activity, which must be StartActivity. It checks that the splash
 * ends by opening MainActivity once, finishing itself, and leaving its progress text at 100/100.
 */
package com.alderen.mongoliankoreantranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void launcherFillsTheBarAndOpensMainActivityOnce() throws Exception {
        Activity splash = AppHost.launch();
        assertEquals(StartActivity.class, splash.getClass());
        // Let every step be posted before any runs, as on a busy main thread.
        Thread.sleep(9000);
        Intent main = AppHost.await(AppHost::nextStarted);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("Loading...  100/100", ((TextView) splash.findViewById(R.id.textView)).getText().toString());
        // A second null start shows MainActivity is opened only once, even when all progress steps
        // run late.
        assertNull(AppHost.nextStarted());
    }
}
