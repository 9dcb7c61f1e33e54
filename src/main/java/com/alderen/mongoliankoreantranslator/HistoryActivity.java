/*
 * Lists saved translation history in a ListView, opens a tapped entry in TranslateActivity, and
 * deletes entries after a confirm dialog, alongside a banner and an interstitial ad. loadHistory
 * drives the data path: readHistoryRows copies every cursor row from the TranslatorDb helper into
 * a FavoriteItem and toggles the empty-state view, then the result becomes AppConfig.translations
 * with a new TranslationAdapter over it. The click and delete listeners index or clear that same
 * shared list, so it and the adapter must stay one instance. History reloads in onCreate,
 * onRestart and onResume; the interstitial is requested in each onStart and shown on Back.
 */
package com.alderen.mongoliankoreantranslator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;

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

/**
 * Shows saved translation rows from TranslatorDb. AppConfig.translations is the list the adapter and
 * the click handler both index, so every reload replaces it.
 */
public class HistoryActivity extends AppCompatActivity {
    public TranslationAdapter adapter;
    private TranslatorDb dbHelper;
    private TextView emptyView;
    private ListView historyList;

    private AdView bannerAd;
    /**
     * Holds a loaded interstitial ready to show, or null when none is ready; every load-failure
     * and full-screen callback resets it to null.
     */
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    /**
     * Built in onStart and read by loadInterstitialAd, so that method depends on onStart having
     * run first.
     */
    private AdRequest adRequest;

    class CancelDeleteListener implements DialogInterface.OnClickListener {
        CancelDeleteListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.cancel();
        }
    }

    /**
     * On confirm, deletes rows through the helper, which is opened writable and then closed around
     * the single call.
     */
    class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        ConfirmDeleteListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            HistoryActivity.this.dbHelper.openWritable();
            boolean deleteUnfavorited = HistoryActivity.this.dbHelper.deleteUnfavorited("translator");
            HistoryActivity.this.dbHelper.closeHelper();
            // Only a true result clears the list, and clearing in place keeps the adapter's
            // backing list, so notifyDataSetChanged empties the ListView; on false the screen
            // keeps showing the old rows.
            if (deleteUnfavorited) {
                AppConfig.translations.clear();
                HistoryActivity.this.adapter.notifyDataSetChanged();
                Toast.makeText(HistoryActivity.this, HistoryActivity.this.getString(R.string.msg_9), Toast.LENGTH_SHORT).show();
            }
        }
    }

    class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        HistoryItemClickListener() {
        }

        /**
         * The position indexes AppConfig.translations, which matches the adapter's rows because
         * loadHistory builds the adapter over that same list.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(HistoryActivity.this, TranslateActivity.class);
            intent.putExtra("ID", AppConfig.translations.get(position).getId());
            intent.putExtra("strLang1", AppConfig.translations.get(position).getStrLang1());
            intent.putExtra("strLang2", AppConfig.translations.get(position).getStrLang2());
            intent.putExtra("tagLang1", AppConfig.translations.get(position).getTagLang1());
            intent.putExtra("tagLang2", AppConfig.translations.get(position).getTagLang2());
            intent.putExtra("Fav", AppConfig.translations.get(position).getFav());
            // If a TranslateActivity is already in this task, CLEAR_TOP finishes the activities
            // above it so the entry is delivered to that instance instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            HistoryActivity.this.startActivity(intent);
        }
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner,
     * e.g. 1080 px at density 3.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    private Drawable loadBackIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        Drawable wrapped = DrawableCompat.wrap(drawable);
        if (drawable != null && wrapped != null) {
            // Mutating gives this drawable its own state, so the tint does not carry over to other
            // uses of the same resource.
            drawable.mutate();
            // tint the back arrow white
            DrawableCompat.setTint(wrapped, Color.WHITE);
        }
        return wrapped;
    }

    private void loadHistory() {
        this.historyList = findViewById(R.id.lvHistory);

        // Replacing the list rather than clearing it means any adapter built over the previous
        // list keeps its old rows; the new adapter below is what shows the fresh ones.
        AppConfig.translations = new ArrayList<>();
        // If readHistoryRows throws, the fresh empty list assigned above stays in
        // AppConfig.translations.
        AppConfig.translations = readHistoryRows();

        adapter = new TranslationAdapter(getApplicationContext(), AppConfig.translations);
        historyList.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    private ArrayList<FavoriteItem> readHistoryRows() {

        ArrayList<FavoriteItem> arrayList = new ArrayList<>();

        // The helper is opened here and closed at the end of this method, so callers must not hold
        // it open around this call.
        dbHelper.openReadable();

        Cursor cursorData = dbHelper.readAll();

        // Positions the cursor on the first row; the loop then advances it exactly getCount()
        // times, once per row.
        cursorData.moveToFirst();

        if (cursorData.getCount() > 0) {

            emptyView.setVisibility(View.GONE);

            for (int i = 0; i < cursorData.getCount(); i++) {

                FavoriteItem favoriteItem = new FavoriteItem();

                // Each column is looked up by name and trimmed; a null column value makes trim
                // throw, and callers only catch and print that.
                String _id = cursorData.getString(cursorData.getColumnIndex("_id")).trim();
                String strlang1 = cursorData.getString(cursorData.getColumnIndex("strlang1")).trim();
                String strlang2 = cursorData.getString(cursorData.getColumnIndex("strlang2")).trim();
                String taglang1 = cursorData.getString(cursorData.getColumnIndex("taglang1")).trim();
                String taglang2 = cursorData.getString(cursorData.getColumnIndex("taglang2")).trim();
                String fav = cursorData.getString(cursorData.getColumnIndex("fav")).trim();

                favoriteItem.setId(_id);
                favoriteItem.setStrLang1(strlang1);
                favoriteItem.setStrLang2(strlang2);
                favoriteItem.setTagLang1(taglang1);
                favoriteItem.setTagLang2(taglang2);
                favoriteItem.setFav(fav);

                arrayList.add(favoriteItem);

                cursorData.moveToNext();
            }

        } else {
            // With zero rows the empty-state view is shown and an empty list is returned.
            emptyView.setVisibility(View.VISIBLE);
        }
        cursorData.close();
        dbHelper.closeHelper();

        return arrayList;
    }

    private void loadBannerAd() {
        // Uses its own request, separate from the adRequest field that the interstitial uses.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        // The ad size has to be set before loadAd, and the ad unit id is set in onCreate before
        // this runs.
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * Cancelable, so tapping outside or pressing Back dismisses it without deleting, the same as
     * the negative button.
     */
    private void confirmDeleteAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(getString(R.string.msg_8));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.confirm), new ConfirmDeleteListener());
        builder.setNegativeButton(getString(R.string.cancel), new CancelDeleteListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void loadInterstitialAd() {
        // Each call replaces interstitialAd with the new result, either the loaded ad or null on
        // failure.
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), this.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HistoryActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                HistoryActivity.this.interstitialAd = interstitialAd;
                HistoryActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        HistoryActivity.this.interstitialAd = null;

                        // Finishing here completes the Back press that showed this ad.
                        HistoryActivity.this.finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        HistoryActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        HistoryActivity.this.interstitialAd = null;
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With an ad ready, Back only shows it and the activity stays until the dismissal callback
        // finishes it; otherwise Back proceeds at once.
        if (interstitialAd != null) {
            interstitialAd.show(HistoryActivity.this);
        } else {
            super.onBackPressed();

            finish();

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history);

        // The completion listener is empty, so ad loading below does not wait for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.adView_container);
        bannerAd = new AdView(this);
        adContainer.addView(bannerAd);

        // The unit id is assigned before loadBannerAd, which builds the request and loads the
        // banner.
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));

        loadBannerAd();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(loadBackIcon());
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>History List</font>"));
        }

        dbHelper = new TranslatorDb(getApplicationContext());

        this.emptyView = findViewById(R.id.tvHistory);

        // loadHistory looks up its own ListView again, so the listener below is attached to
        // whichever view historyList refers to after that call.
        this.historyList = findViewById(R.id.lvFavorite);
        try {
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered after the first load; later reloads replace only the adapter, so this
        // listener stays in place.
        this.historyList.setOnItemClickListener(new HistoryItemClickListener());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar Up button is handled like Back.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_delete_all) {
            confirmDeleteAll();
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // On returning to the activity, onRestart and then onResume both reload, so the
            // history is read twice in that path.
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including the first right after onCreate, so changes made in
            // TranslateActivity appear on return.
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // A fresh request is built each time the activity becomes visible, and a new interstitial
        // load starts with it.
        this.adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
    }

    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the superclass tears down the activity.
        bannerAd.destroy();
        super.onDestroy();
    }
}
