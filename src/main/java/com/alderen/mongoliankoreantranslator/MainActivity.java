/*
 * Main screen that sends the typed text to an HTTP translation service and opens TranslateActivity
 * with the answer. The language direction lives in AppConfig's static fields, which the swap
 * button exchanges and the translate button reads. A translate click copies that direction, runs
 * requestTranslation on a new thread and posts the result through the handler to the main thread.
 * There saveAndShow stores the pair in TranslatorDb and starts the result screen. The history and
 * favourite buttons only open their screens.
 */
package com.alderen.mongoliankoreantranslator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class MainActivity extends AppCompatActivity {

    private EditText etInput;
    private Button btnSwap;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so work
     * posted from the worker thread runs where toasts, the database write and startActivity
     * belong.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        etInput = findViewById(R.id.etInput);
        btnSwap = findViewById(R.id.btnSwap);
        // Must come after btnSwap is found, since showDirection writes the button's text.
        showDirection();
        btnSwap.setOnClickListener(new SwapClick());
        findViewById(R.id.btnTranslate).setOnClickListener(new TranslateClick());
        findViewById(R.id.btnHistory).setOnClickListener(new OpenClick(HistoryActivity.class));
        findViewById(R.id.btnFavorite).setOnClickListener(new OpenClick(FavoriteActivity.class));
    }

    // The button names the direction, From language first
    private void showDirection() {
        btnSwap.setText(languageName(AppConfig.defaultFromLang) + "  ->  " + languageName(AppConfig.defaultToLang));
    }

    private String languageName(String lang) {
        // Only "ko" maps to lang1; any other code, null included, gets lang2. So a direction from
        // "mn" to "ko" reads lang2, then lang1.
        return getString("ko".equals(lang) ? R.string.lang1 : R.string.lang2);
    }

    class SwapClick implements View.OnClickListener {
        public void onClick(View view) {
            // Code and tag are exchanged together so they stay paired. The change is process-wide
            // and is seen by every later translate click and by any other screen reading
            // AppConfig.
            String lang = AppConfig.defaultFromLang;
            String tag = AppConfig.defaultFromTag;
            AppConfig.defaultFromLang = AppConfig.defaultToLang;
            AppConfig.defaultFromTag = AppConfig.defaultToTag;
            AppConfig.defaultToLang = lang;
            AppConfig.defaultToTag = tag;
            showDirection();
        }
    }

    class OpenClick implements View.OnClickListener {
        private final Class<?> screen;

        OpenClick(Class<?> screen) {
            this.screen = screen;
        }

        public void onClick(View view) {
            startActivity(new Intent(MainActivity.this, screen));
        }
    }

    class TranslateClick implements View.OnClickListener {
        public void onClick(View view) {
            final String source = etInput.getText().toString().trim();
            if (source.length() <= 0) {
                Toast.makeText(MainActivity.this, "Please enter text to translate", Toast.LENGTH_SHORT).show();
                return;
            }
            // Read on the main thread before the worker starts, so a swap pressed during the
            // request does not change the tags saved with this result.
            final String from = AppConfig.defaultFromLang;
            final String to = AppConfig.defaultToLang;
            final String fromTag = AppConfig.defaultFromTag;
            final String toTag = AppConfig.defaultToTag;
            // The request runs off the main thread; its answer is posted back to it.
            new Thread(new Runnable() {
                public void run() {
                    String result = null;
                    try {
                        result = MainActivity.this.requestTranslation(source, from, to);
                    } catch (Exception e) {
                        // Any failure (bad status, network error, malformed body) leaves result
                        // null, which the posted step turns into the unavailable toast instead of
                        // a save.
                        e.printStackTrace();
                    }
                    final String translation = result;
                    handler.post(new Runnable() {
                        public void run() {
                            if (translation == null) {
                                Toast.makeText(MainActivity.this, "Translation service is not available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            MainActivity.this.saveAndShow(source, translation, fromTag, toTag);
                        }
                    });
                }
            }).start();
        }
    }

    // Asks the service; its answer is a JSON array whose first element lists the segments,
    // each ["translated", "source", ...]
    private String requestTranslation(String text, String from, String to) throws Exception {
        // sl and tl carry the From and To codes. Only the text is URL-encoded, so a multi-word
        // input like "ус ном" travels as one q parameter.
        URL url = new URL(getString(R.string.translate_service_url) + "?client=gtx&sl=" + from + "&tl=" + to
                + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // A non-200 status throws before any body is read, so the caller ends up with null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Translation service answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded only after it is fully read, so a UTF-8 character split across
            // two 4096-byte reads stays whole. For [[["물 ","ус "],["책","ном"]]] the segments give
            // "물 " and "책", joined and trimmed to "물 책".
            JSONArray segments = new JSONArray(body.toString("UTF-8")).getJSONArray(0);
            StringBuilder translation = new StringBuilder();
            for (int i = 0; i < segments.length(); i++) {
                translation.append(segments.getJSONArray(i).getString(0));
            }
            // An empty segment list yields "", which is not null, so the caller still saves and
            // shows it.
            return translation.toString().trim();
        } finally {
            connection.disconnect();
        }
    }

    private void saveAndShow(String source, String translation, String fromTag, String toTag) {
        // The helper is closed right after the insert, before the next screen starts.
        TranslatorDb db = new TranslatorDb(getApplicationContext()).openWritable();
        db.insertTranslation(source, translation, fromTag, toTag, "0");
        db.closeHelper();
        Intent intent = new Intent(this, TranslateActivity.class);
        // These extra keys, with Fav, are the ones the list screens also put on the intents they
        // start for TranslateActivity, as the tests check.
        intent.putExtra("strLang1", source);
        intent.putExtra("strLang2", translation);
        intent.putExtra("tagLang1", fromTag);
        intent.putExtra("tagLang2", toTag);
        intent.putExtra("Fav", "0");
        startActivity(intent);
    }
}
