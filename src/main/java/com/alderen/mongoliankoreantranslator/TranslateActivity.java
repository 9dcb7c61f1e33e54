/*
 * Shows one source and translation pair passed in by intent. The user can speak either side, copy
 * or share the translation, and toggle its favorite flag in the local translator table. onCreate
 * reads the extras, fills the two text views at AppConfig.textSize, wires each button to an inner
 * listener class and loads an adaptive banner, while onStart requests an interstitial. The Back
 * key and the action-bar arrow both go through onBackPressed. It shows a loaded interstitial,
 * whose dismiss callback then finishes the activity, or else leaves at once.
 */
package com.alderen.mongoliankoreantranslator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class TranslateActivity extends AppCompatActivity {

    /**
     * Shows the translation (extra strLang2); copy, share, the favorite toggle and the target
     * speak button all read their text from this view.
     */
    private TextView tvResult;
    /**
     * Speech engine for the source side; it is replaced on each source-speak press and shut down
     * in onDestroy.
     */
    private TextToSpeech tts1;
    /**
     * Speech engine for the translation side, handled the same way as tts1.
     */
    private TextToSpeech tts2;
    private String strLang1;
    private String strLang2;

    /**
     * Speech tags from the intent; each becomes the Locale language of its engine and also forms
     * part of the row match in the favorite update.
     */
    private String tagLang1;
    private String tagLang2;
    /**
     * Shows the source text (extra strLang1); the source speak button and the favorite update read
     * it.
     */
    private TextView tvOutput;
    private TranslatorDb db;
    private String fav;

    private FloatingActionButton btnFavorite;


    private FrameLayout adContainerView;
    private AdView adView;

    /**
     * Built in onStart and used by loadInterstitialAd; the banner builds its own separate request.
     */
    private AdRequest adRequest;
    /**
     * Non-null only from a successful load until the ad shows, fails to show or is dismissed;
     * onBackPressed checks it to decide whether an ad comes first.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Runs on every return to the foreground, so a new interstitial is requested each time;
     * adRequest must be set before loadInterstitialAd reads it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
    }
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null) {
            // When an ad is loaded, finishing is left to the dismiss callback set up in
            // loadInterstitialAd.
            mInterstitialAd.show(TranslateActivity.this);

        } else {
            // The super call handles the back press only when no ad is shown first.
            super.onBackPressed();
            finish();
        }
    }
    /**
     * Both onCreateView overrides pass straight to the superclass and add nothing.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        // Starts the Mobile Ads SDK for this screen; the result is ignored and the banner load
        // below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.adView_container);
        adView = new AdView(this);

        // Add the adView to the view hierarchy
        adContainerView.addView(adView);
        // The ad unit id comes from a string resource and must be set before loadBannerAd requests
        // an ad.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        loadBannerAd();

        // The up arrow set here is handled in onOptionsItemSelected, which sends it to
        // onBackPressed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getBackIcon());
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The helper is only built here; the database is opened writable later, on each favorite
        // press.
        this.db = new TranslatorDb(getApplicationContext());
        // All five extras come from the calling intent; fav is dereferenced later on a favorite
        // click, so a caller must supply it.
        this.strLang1 = getIntent().getStringExtra("strLang1");
        this.strLang2 = getIntent().getStringExtra("strLang2");
        this.tagLang1 = getIntent().getStringExtra("tagLang1");
        this.tagLang2 = getIntent().getStringExtra("tagLang2");
        this.fav = getIntent().getStringExtra("Fav");

        FloatingActionButton btnSpeakSource = findViewById(R.id.btnToSpeachTra1);
        FloatingActionButton btnCopy = findViewById(R.id.btnCopyTra);
        FloatingActionButton btnShare = findViewById(R.id.btnShareTra);
        this.btnFavorite = findViewById(R.id.btnAddToFavoritesTra);
        FloatingActionButton btnSpeakResult = findViewById(R.id.btnToSpeachTra2);

        this.tvOutput = findViewById(R.id.tvOutput);
        // Text size is AppConfig.textSize in sp, so both panes follow the shared setting.
        this.tvOutput.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.textSize);
        this.tvOutput.setText(this.strLang1);

        this.tvResult = findViewById(R.id.tvOutputResult);
        this.tvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.textSize);
        this.tvResult.setText(this.strLang2);

        // The favorite toggle relies on fav from the intent, as well as on the texts and tags set
        // above.
        this.btnFavorite.setOnClickListener(new FavoriteClick());

        // The title is built as HTML so it shows white and bold; the lang2 resource comes first,
        // then lang1.
        String white_color_tag = "<font color='#ffffff'>";
        String font_end = "</font>";
        String bold = "<b>";
        String bold_end = "</b>";
        String mongolian = getString(R.string.lang2);
        String korean = getString(R.string.lang1);
        getSupportActionBar().setTitle(Html.fromHtml(white_color_tag + bold + mongolian + "  -  " + korean + bold_end + font_end));

        btnCopy.setOnClickListener(new CopyClick());

        btnShare.setOnClickListener(new ShareClick());


        btnSpeakResult.setOnClickListener(new SpeakTargetClick());

        btnSpeakSource.setOnClickListener(new SpeakSourceClick());

    }

    /**
     * Speech engines exist only after a speak press, so either may still be null; the banner view
     * is always made in onCreate and is released here before super.
     */
    public void onDestroy() {
        if (tts1 != null) {
            tts1.stop();
            tts1.shutdown();
        }
        if (tts2 != null) {
            tts2.stop();
            tts2.shutdown();
        }
        adView.destroy();
        super.onDestroy();
    }

    /**
     * The up arrow takes the same path as the Back key, so it may also show an interstitial first;
     * super's result is returned for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    // method for setting back arrow icon
    private Drawable getBackIcon() {
        // The back arrow drawable is wrapped for tinting and turned white; d.mutate() stops it
        // sharing state with other copies loaded from the same resource.
        Drawable d = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        Drawable wrapped = DrawableCompat.wrap(d);
        if (d != null && wrapped != null) {
            d.mutate();
            DrawableCompat.setTint(wrapped, Color.WHITE);
        }
        return wrapped;
    }



    /**
     * The adaptive size must be set on the AdView before loadAd is called.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner: for example, 1080 px at
     * density 2.625 gives 411.43, which the int cast truncates to 411 dp.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / outMetrics.density));
    }

    //...................speak button  click initialised......................//

    class SpeakSourceClick implements View.OnClickListener {
        SpeakSourceClick() {
        }

        /**
         * Only starts a new engine; speech begins later, in SourceTtsInit, once the engine reports
         * it is ready.
         */
        public void onClick(View view) {
            TranslateActivity.this.initSourceTts();
        }
    }

    class SpeakTargetClick implements View.OnClickListener {

        SpeakTargetClick() {
        }

        /**
         * Same as the source button, for the translation side and tts2.
         */
        public void onClick(View view) {
            TranslateActivity.this.initTargetTts();
        }
    }



    //..................... share button click initialised................//

    class ShareClick implements View.OnClickListener {
        ShareClick() {
        }

        /**
         * Sends the translation as plain text through a system chooser titled with the app name;
         * any failure is only logged.
         */
        public void onClick(View view) {
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share translated text");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, TranslateActivity.this.tvResult.getText().toString());
                TranslateActivity.this.startActivity(Intent.createChooser(sharingIntent, TranslateActivity.this.getResources().getString(R.string.app_name)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //...................... copy button click initialised...............//

    class CopyClick implements View.OnClickListener {
        CopyClick() {
        }

        /**
         * Copies only the translation, under a fixed clip label, and confirms with a short toast.
         */
        public void onClick(View view) {
            ((ClipboardManager) TranslateActivity.this.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Label", TranslateActivity.this.tvResult.getText().toString()));
            Toast.makeText(TranslateActivity.this.getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }
    }

    //............. favorite button click initialised............//

    class FavoriteClick implements View.OnClickListener {
        FavoriteClick() {
        }

        public void onClick(View view) {
            // The database is opened writable on every press, before the empty-text check.
            TranslateActivity.this.db.openWritable();
            // An empty translation ends the press with no update and no message.
            if (TranslateActivity.this.tvResult.getText().toString().length() <= 0) {
                return;
            }
            // fav is a string flag, "1" or "0"; a saved favorite is turned off, anything else is
            // turned on. The local fav field follows, so pressing again undoes the last action.
            if (TranslateActivity.this.fav.equalsIgnoreCase("1")) {
                // The row is matched on both trimmed texts and both tags, and its fav column is
                // set to "0".
                TranslateActivity.this.db.updateFavorite(TranslateActivity.this.tvOutput.getText().toString().trim(), TranslateActivity.this.tvResult.getText().toString().trim(), TranslateActivity.this.tagLang1, TranslateActivity.this.tagLang2, "0");
                Toast.makeText(TranslateActivity.this, "Successfully removed from favorite", Toast.LENGTH_SHORT).show();
                TranslateActivity.this.fav = "0";
                return;
            }
            // Same match as above, but it sets fav to "1".
            TranslateActivity.this.db.updateFavorite(TranslateActivity.this.tvOutput.getText().toString().trim(), TranslateActivity.this.tvResult.getText().toString().trim(), TranslateActivity.this.tagLang1, TranslateActivity.this.tagLang2, "1");
            Toast.makeText(TranslateActivity.this, "Successfully added to favorite", Toast.LENGTH_SHORT).show();
            TranslateActivity.this.fav = "1";
        }
    }

    //...........Speak button click initialised.........//

    protected void initSourceTts() {
        // Each press makes a new engine and shuts down the previous one; the last one is shut down
        // in onDestroy.
        if (this.tts1 != null) {
            this.tts1.shutdown();
        }
        this.tts1 = new TextToSpeech(this, new SourceTtsInit());
    }
    /**
     * Mirror of initSourceTts for the translation side, using tts2 and TargetTtsInit.
     */
    protected void initTargetTts() {
        if (this.tts2 != null) {
            this.tts2.shutdown();
        }
        this.tts2 = new TextToSpeech(this, new TargetTtsInit());
    }

    /**
     * Called once tts1 is ready; it reads the engine through the field, which already holds it
     * because the field is assigned when the constructor returns.
     */
    class SourceTtsInit implements TextToSpeech.OnInitListener {


        SourceTtsInit() {
        }

        public void onInit(int status) {
            // If setup fails, nothing happens and the user gets no message.
            if (status == TextToSpeech.SUCCESS) {
                // tagLang1 is used as the language part of the Locale.
                int result = TranslateActivity.this.tts1.setLanguage(new Locale(TranslateActivity.this.tagLang1));
                // Any result but these two is treated as usable.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(TranslateActivity.this.getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                } else {

                    TranslateActivity.this.speakSource();
                }
            }
        }
    }
    /**
     * Mirror of SourceTtsInit for tts2 with tagLang2; if the language is usable it speaks the
     * translation.
     */
    class TargetTtsInit implements TextToSpeech.OnInitListener {

        TargetTtsInit() {
        }

        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                int result = TranslateActivity.this.tts2.setLanguage(new Locale(TranslateActivity.this.tagLang2));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(TranslateActivity.this.getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                } else {
                    TranslateActivity.this.speakResult();
                }
            }
        }
    }

    private void speakSource() {
        // New speech cuts off anything still playing.
        this.tts1.speak(this.tvOutput.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Speaks whatever tvResult shows at the time and drops any speech still queued on tts2.
     */
    protected void speakResult() {
        this.tts2.speak(this.tvResult.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }



    /**
     * Loads one interstitial with the request from onStart; on failure mInterstitialAd stays null,
     * so Back falls through to a plain exit.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(TranslateActivity.this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.


                        mInterstitialAd = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {

                        mInterstitialAd = interstitial;

                        // The callback is attached as soon as the ad loads, so it is in place
                        // before onBackPressed can show the ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // When showing fails, the reference is dropped and nothing
                                // finishes the activity, so the user stays here and the next Back
                                // press exits normally.
                                super.onAdFailedToShowFullScreenContent(adError);
                                // Code to be invoked when an ad fails to show.

                                mInterstitialAd = null;
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();

                                // An interstitial is single-use, so the reference is dropped as
                                // soon as it is on screen.
                                mInterstitialAd = null;
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;


                                // Finishing here completes the Back press that showed the ad.
                                finish();

                            }
                        });
                    }
                });
    }


}
