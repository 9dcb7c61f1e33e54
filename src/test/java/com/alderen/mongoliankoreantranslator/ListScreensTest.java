/*
 * Drives HistoryActivity and FavoriteActivity over rows stored with AppHost.save. It checks
 * adapter counts, how a row is drawn, that a row click opens TranslateActivity with that row's
 * extras, and the delete-all menu's confirm and cancel paths. AppHost.rows then counts the
 * database by flag. From those counts, history's delete-all removes only rows not marked
 * favourite, and the favourites screen's delete-all keeps every row but clears the flag.
 */
package com.alderen.mongoliankoreantranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /** Menu "delete all", then the dialog's button. */
    private static void deleteAll(Activity screen, int button) {
        shadowOf(screen).clickMenuItem(R.id.action_delete_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both screens confirm with the same msg_8 text, so one helper serves both.
        assertEquals(screen.getString(R.string.msg_8), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // The click's follow-up work (list reload, toast) is posted, so the looper is idled before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void historyListsEveryRowOpensOneAndDeleteAllKeepsFavourites() throws Exception {
        AppHost.save("ус", "물", "0");
        AppHost.save("ном", "책", "1");
        Activity history = AppHost.start(new Intent(AppHost.app(), HistoryActivity.class));
        ListView list = history.findViewById(R.id.lvHistory);
        assertEquals(2, list.getAdapter().getCount());
        // A row is the source, a blank line, then the translation.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("ус\n\n물", row.getText().toString());
        // "ус" takes indexes 0 and 1 and "\n\n" takes 2 and 3, so index 4 is the first character
        // of "물", which carries the green span.
        ForegroundColorSpan green = ((Spanned) row.getText()).getSpans(4, 5, ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#FF4CAF50"), green.getForegroundColor());

        // Position 1 is the second pair saved, so the list keeps insertion order; its Fav extra is
        // "1" because that row was saved as a favourite.
        shadowOf(list).performItemClick(1);
        Intent opened = AppHost.nextStarted();
        assertEquals(TranslateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ном", opened.getStringExtra("strLang1"));
        assertEquals("책", opened.getStringExtra("strLang2"));
        assertEquals("1", opened.getStringExtra("Fav"));

        deleteAll(history, DialogInterface.BUTTON_POSITIVE);
        assertEquals(history.getString(R.string.msg_9), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        // The favourite row survives history's delete-all, so one row remains in all and it is the
        // flagged one.
        assertEquals(1, AppHost.rows("1"));
        assertEquals(1, AppHost.rows(null));
    }

    @Test
    public void favouritesListMarkedRowsReloadOnReturnAndDeleteAllClearsTheFlags() throws Exception {
        AppHost.save("ус", "물", "0");
        AppHost.save("ном", "책", "1");
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity favorites = controller.get();
        ListView list = favorites.findViewById(R.id.lvFavorite);
        // Only the row saved with "1" is listed.
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        assertEquals("ном", AppHost.nextStarted().getStringExtra("strLang1"));

        // Marks the other pair in the database behind the screen's back; the pause and resume make
        // the screen load its list again, giving two rows.
        new TranslatorDb(AppHost.app()).openWritable().updateFavorite("ус", "물", "mn", "ko", "1");
        controller.pause().resume();
        list = favorites.findViewById(R.id.lvFavorite);
        assertEquals(2, list.getAdapter().getCount());

        deleteAll(favorites, DialogInterface.BUTTON_POSITIVE);
        assertEquals(favorites.getString(R.string.msg_7), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, AppHost.rows("1"));
        // Clearing favourites unflags both rows but deletes neither.
        assertEquals(2, AppHost.rows(null));
    }

    @Test
    public void emptyListsShowTheirEmptyText() throws Exception {
        Activity history = AppHost.start(new Intent(AppHost.app(), HistoryActivity.class));
        TextView empty = history.findViewById(R.id.tvHistory);
        // With no saved rows, each screen shows its empty-text view with a fixed message.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No History Data Found", empty.getText().toString());

        Activity favorites = AppHost.start(new Intent(AppHost.app(), FavoriteActivity.class));
        empty = favorites.findViewById(R.id.tvFavorite);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Favorite Data Found", empty.getText().toString());
    }

    @Test
    public void cancelKeepsTheRows() throws Exception {
        AppHost.save("ус", "물", "0");
        Activity history = AppHost.start(new Intent(AppHost.app(), HistoryActivity.class));

        // The negative button leaves both the list and the database unchanged.
        deleteAll(history, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ((ListView) history.findViewById(R.id.lvHistory)).getAdapter().getCount());
        assertEquals(1, AppHost.rows(null));
    }
}
