/*
 * Shows the translations flagged as favorites, read from TranslatorDb into the shared
 * AppConfig.favorites list and displayed through a TranslationAdapter. The list is reloaded on
 * create, restart and resume. Tapping a row opens TranslateActivity with that row's fields, and
 * the delete-all menu item asks for confirmation before clearing favorites in the database and in
 * memory. A banner ad sits in the layout's container, and an interstitial loaded in onStart is
 * shown on back or up navigation; the activity finishes when that ad is dismissed.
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

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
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

public class FavoriteActivity extends AppCompatActivity {

    private TextView emptyText;
    private TranslatorDb dbHelper;
    /**
     * Replaced by a new adapter each time loadFavorites runs.
     */
    public TranslationAdapter adapter;
    private ListView listView;

    private FrameLayout adContainer;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    private AdRequest adRequest;

    class CancelListener implements DialogInterface.OnClickListener {
        CancelListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Clears favorites in the database first and touches the in-memory list and adapter only if
     * that succeeds, so a failed clear leaves the screen unchanged and shows no toast.
     */
    class ConfirmListener implements DialogInterface.OnClickListener {
        ConfirmListener() {
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            FavoriteActivity.this.dbHelper.openWritable();
            boolean result = FavoriteActivity.this.dbHelper.clearFavorites();
            FavoriteActivity.this.dbHelper.closeHelper();
            if (result) {
                AppConfig.favorites.clear();
                FavoriteActivity.this.adapter.notifyDataSetChanged();
                Toast.makeText(FavoriteActivity.this, FavoriteActivity.this.getString(R.string.msg_7), Toast.LENGTH_SHORT).show();
            }

        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        /**
         * The position indexes AppConfig.favorites, which must be the list behind the adapter.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            Intent intent = new Intent(FavoriteActivity.this, TranslateActivity.class);
            intent.putExtra(
                    "ID",
                    AppConfig.favorites.get(position).getId()
            );
            intent.putExtra(
                    "strLang1",
                    AppConfig.favorites.get(position).getStrLang1()
            );
            intent.putExtra(
                    "strLang2",
                    AppConfig.favorites.get(position).getStrLang2()
            );
            intent.putExtra(
                    "tagLang1",
                    AppConfig.favorites.get(position).getTagLang1()
            );
            intent.putExtra(
                    "tagLang2",
                    AppConfig.favorites.get(position).getTagLang2()
            );
            intent.putExtra(
                    "Fav",
                    AppConfig.favorites.get(position).getFav()
            );
            // With CLEAR_TOP, if a TranslateActivity is already in the task, the activities above
            // it are removed instead of a new copy stacking on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FavoriteActivity.this.startActivity(intent);
        }
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for an adaptive banner;
     * for example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = createAdSize();
        // The size is set before loadAd because the AdView needs both a size and a unit id before
        // a request; onCreate sets the unit id before calling this method.
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

    }


    @Override
    public void onBackPressed() {
        // If no interstitial loaded, the activity finishes directly; otherwise the ad's dismiss
        // callback finishes it.
        if (interstitialAd != null) {
            // The ad's dismiss callback finishes this activity, so super.onBackPressed is not
            // called on this path.
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private Drawable getBackIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        Drawable backIcon = DrawableCompat.wrap(drawable);
        if (drawable != null && backIcon != null) {
            // mutate() gives the drawable its own state, so the white tint does not carry over to
            // other uses of the same resource.
            drawable.mutate();
            DrawableCompat.setTint(backIcon, Color.WHITE);
        }

        return backIcon;
    }

    /**
     * Rebuilds the shared AppConfig.favorites list from rows whose favorite flag is "1" and
     * attaches a new adapter built on it; the click listener reads rows from that same list by
     * position.
     */
    private void loadFavorites() {
        AppConfig.favorites = new ArrayList<>();
        AppConfig.favorites = this.queryFavorites("1");
        this.adapter = new TranslationAdapter(this.getApplicationContext(), AppConfig.favorites);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Opens the database for reading, copies each matching row's columns, trimmed, into a
     * FavoriteItem, then closes the cursor and the helper. It also sets the empty-state text: the
     * text is hidden when rows exist, and when none do it shows a message and an empty list is
     * returned.
     */
    private ArrayList<FavoriteItem> queryFavorites(String flag) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        this.dbHelper.openReadable();
        Cursor cursor = this.dbHelper.findByFavorite(flag);
        // The loop runs getCount() times, reading the current row and then advancing, so the
        // cursor must start on the first row.
        cursor.moveToFirst();
        String fav;
        if (cursor.getCount() > 0) {
            this.emptyText.setVisibility(View.GONE);

            for(int i = 0; i < cursor.getCount(); ++i) {
                FavoriteItem item = new FavoriteItem();

                // A null value in any of these columns makes trim() throw; the exception leaves
                // this method and is printed by the try blocks in onCreate, onRestart and
                // onResume.
                String id = cursor.getString(cursor.getColumnIndex("_id")).trim();
                String strLang1 = cursor.getString(cursor.getColumnIndex("strlang1")).trim();
                String strLang2 = cursor.getString(cursor.getColumnIndex("strlang2")).trim();
                String tagLang1 = cursor.getString(cursor.getColumnIndex("taglang1")).trim();
                String tagLang2 = cursor.getString(cursor.getColumnIndex("taglang2")).trim();
                fav = cursor.getString(cursor.getColumnIndex("fav")).trim();
                item.setId(id);
                item.setStrLang1(strLang1);
                item.setStrLang2(strLang2);
                item.setTagLang1(tagLang1);
                item.setTagLang2(tagLang2);
                item.setFav(fav);
                items.add(item);
                cursor.moveToNext();
            }

        } else {
            this.emptyText.setText("No Favorite Data Found");
            this.emptyText.setVisibility(View.VISIBLE);
        }
        cursor.close();
        this.dbHelper.closeHelper();

        return items;
    }

    /**
     * Only the positive button clears favorites; cancelling, or tapping outside the dialog as
     * setCancelable(true) allows, leaves them untouched.
     */
    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(getString(R.string.msg_8));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.confirm), new ConfirmListener());
        builder.setNegativeButton(getString(R.string.cancel), new CancelListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requests an interstitial using the adRequest field and stores it in interstitialAd when it
     * arrives; onBackPressed shows an ad only while this field is set.
     */
    public void loadInterstitialAd() {

        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.

                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                interstitialAd = interstitial;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        interstitialAd = null;
                        // Finishing here completes the back navigation that showing the ad
                        // interrupted.
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // The activity is not finished after a failed show, so another back press
                        // is needed; because the field is now null, that press finishes directly.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Cleared once shown, since an interstitial is shown only once; the next
                        // load happens only in the next onStart.
                        interstitialAd = null;
                    }
                });
            }
        });

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // Starts the Mobile Ads SDK; the completion listener does nothing, and the ad loading
        // below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.adView_container);
        bannerAd = new AdView(this);
        adContainer.addView(bannerAd);


        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));

        loadBannerAd();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The back arrow is the library's material back drawable, tinted white by getBackIcon.
            getSupportActionBar().setHomeAsUpIndicator(getBackIcon());
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Favorite List</font>"));
        }

        // The helper and both views must be assigned before loadFavorites, which uses all three.
        this.dbHelper = new TranslatorDb(this.getApplicationContext());
        this.emptyText = findViewById(R.id.tvFavorite);
        this.listView = findViewById(R.id.lvFavorite);

        try {
            this.loadFavorites();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.listView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Runs on every start, so each return to this activity requests a fresh interstitial with a
     * new request.
     */
    protected void onStart() {
        super.onStart();

        // Must be built before loadInterstitialAd(), which reads this field.
        adRequest = new AdRequest.Builder().build();

        loadInterstitialAd();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public View onCreateView(View view, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(view, name, context, attrs);
    }

    /**
     * Up navigation goes through onBackPressed, so it shows the interstitial too. The result of
     * super is returned for every item, including the ones handled here.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.action_delete_all:
                this.showDeleteConfirm();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After a stop, Android calls onRestart, onStart and onResume in that order, so the list is
     * loaded here and again in onResume.
     */
    protected void onRestart() {
        super.onRestart();

        try {
            this.loadFavorites();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On first launch, onCreate and onResume both load the list.
     */
    protected void onResume() {
        super.onResume();

        try {
            this.loadFavorites();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity's own teardown.
        bannerAd.destroy();
        super.onDestroy();
    }
}
