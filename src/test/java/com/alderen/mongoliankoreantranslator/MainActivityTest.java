/*
 * Runs MainActivity against the TranslateServer listening on the port of the app's
 * translate_service_url, typing into etInput and clicking btnTranslate. The request runs on a
 * worker thread, so each outcome is waited for with AppHost.await, which idles the main looper
 * until a started intent or toast appears. The two paths that must save nothing (blank input, no
 * service) check for no started screen and an empty database.
 */
package com.alderen.mongoliankoreantranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import translateservice.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Activity main() throws Exception {
        return AppHost.start(new Intent(AppHost.app(), MainActivity.class));
    }

    private static void translate(Activity main, String text) {
        ((EditText) main.findViewById(R.id.etInput)).setText(text);
        main.findViewById(R.id.btnTranslate).performClick();
    }

    @Test
    public void translatesSavesAndOpensTheTranslateScreenBothWays() throws Exception {
        TranslateServer service = AppHost.startTranslateService();
        try {
            Activity main = main();
            translate(main, "ус ном");
            // Returns once the posted saveAndShow has started TranslateActivity, or null after 20
            // seconds.
            Intent shown = AppHost.await(AppHost::nextStarted);

            assertEquals(TranslateActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals("ус ном", shown.getStringExtra("strLang1"));
            assertEquals("물 책", shown.getStringExtra("strLang2"));
            assertEquals("mn", shown.getStringExtra("tagLang1"));
            assertEquals("ko", shown.getStringExtra("tagLang2"));
            assertEquals("0", shown.getStringExtra("Fav"));
            // The saved row is found under fav "0" and holds the same translation that was sent to
            // the screen.
            Cursor row = new TranslatorDb(AppHost.app()).openReadable().findByFavorite("0");
            row.moveToFirst();
            assertEquals(1, row.getCount());
            assertEquals("물 책", row.getString(row.getColumnIndex("strlang2")));

            Button swap = main.findViewById(R.id.btnSwap);
            swap.performClick();
            try {
                assertEquals("Korean  ->  Mongolian", swap.getText().toString());
                translate(main, "고양이 개");
                shown = AppHost.await(AppHost::nextStarted);
                assertEquals("муур нохой", shown.getStringExtra("strLang2"));
                assertEquals("ko", shown.getStringExtra("tagLang1"));
                assertEquals("mn", shown.getStringExtra("tagLang2"));
            } finally {
                swap.performClick();
            }
            assertEquals("Mongolian  ->  Korean", swap.getText().toString());
        } finally {
            service.stop();
        }
    }

    @Test
    public void emptyFieldAsksForTextAndSendsNothing() throws Exception {
        // Whitespace-only input trims to empty, so the toast comes straight from the click,
        // without a thread.
        translate(main(), "   ");

        assertEquals("Please enter text to translate", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());
        assertEquals(0, AppHost.rows(null));
    }

    @Test
    public void serviceDownToastsAndSavesNothing() throws Exception {
        // No service is started here, so the request fails. The toast is posted from the worker
        // thread, hence await.
        translate(main(), "ус");

        assertEquals("Translation service is not available", AppHost.await(ShadowToast::getTextOfLatestToast));
        assertNull(AppHost.nextStarted());
        assertEquals(0, AppHost.rows(null));
    }
}
