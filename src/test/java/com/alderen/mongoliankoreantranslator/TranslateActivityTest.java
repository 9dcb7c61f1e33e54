/*
 * Opens TranslateActivity the way the lists do, with a pair already saved, and checks what it
 * shows: the two texts, the title built from the tags, copy to the clipboard, a share chooser,
 * speech for each side, the favourite toggle and the Up action. The speech checks rely on which
 * locales ShadowTextToSpeech is told are available. Ad behaviour is read from log lines under the
 * tag "Ads".
 */
package com.alderen.mongoliankoreantranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    /** Saves the pair as MainActivity does and opens it as the lists do. */
    private static Activity open(String fav) throws Exception {
        // The row must exist, as favouriteButtonAddsThenRemoves counts rows by flag after
        // toggling.
        AppHost.save("ус ном", "물 책", fav);
        Intent intent = new Intent(AppHost.app(), TranslateActivity.class);
        intent.putExtra("strLang1", "ус ном");
        intent.putExtra("strLang2", "물 책");
        intent.putExtra("tagLang1", "mn");
        intent.putExtra("tagLang2", "ko");
        intent.putExtra("Fav", fav);
        return AppHost.start(intent);
    }

    /**
     * Presses a speak button, takes the newest engine, and returns its last spoken text and
     * language, e.g. "ус ном in mn".
     */
    private static String spoken(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine reports that it is ready, as a device's does.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText() + " in " + shadowOf(tts).getCurrentLanguage();
    }

    @Test
    public void showsThePairAndCopiesSharesAndSpeaksIt() throws Exception {
        Activity screen = open("0");
        TextView source = screen.findViewById(R.id.tvOutput);
        TextView result = screen.findViewById(R.id.tvOutputResult);
        assertEquals("ус ном", source.getText().toString());
        assertEquals("물 책", result.getText().toString());
        assertTrue(result.getTextSize() > 0);
        // The title follows the tags "mn" then "ko".
        assertEquals("Mongolian - Korean", ((AppCompatActivity) screen).getSupportActionBar().getTitle().toString());

        screen.findViewById(R.id.btnCopyTra).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("물 책", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnShareTra).performClick();
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("물 책", send.getStringExtra(Intent.EXTRA_TEXT));

        // Both locales are made available first; with only "ko" available, the mn side is refused,
        // as languageTheEngineRefusesIsReported shows.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("mn"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ko"));
        // Button 1 speaks the source in the first tag's language and button 2 the translation in
        // the second's.
        assertEquals("ус ном in mn", spoken(screen, R.id.btnToSpeachTra1));
        assertEquals("물 책 in ko", spoken(screen, R.id.btnToSpeachTra2));
        // Pressing again replaces the engine and shuts the earlier one down.
        TextToSpeech earlier = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("물 책 in ko", spoken(screen, R.id.btnToSpeachTra2));
        assertTrue(shadowOf(earlier).isShutdown());
    }

    @Test
    public void languageTheEngineRefusesIsReported() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ko"));
        // The mn source is spoken while only "ko" is available.
        spoken(open("0"), R.id.btnToSpeachTra1);

        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonAddsThenRemoves() throws Exception {
        Activity screen = open("0");
        // The first click flips the saved row from "0" to "1" and the second flips it back; the
        // row count stays one throughout.
        screen.findViewById(R.id.btnAddToFavoritesTra).performClick();
        assertEquals("Successfully added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.rows("1"));

        screen.findViewById(R.id.btnAddToFavoritesTra).performClick();
        assertEquals("Successfully removed from favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.rows("0"));
    }

    @Test
    public void upShowsTheInterstitialAndFinishes() throws Exception {
        Activity screen = open("0");
        // Up shows an interstitial ad, which reports it was shown over this screen, then finishes
        // the activity.
        shadowOf(screen).clickMenuItem(android.R.id.home);

        assertTrue(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.equals("InterstitialAd shown over TranslateActivity")));
    }
}
