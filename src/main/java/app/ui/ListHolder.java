/*
 * Keeps the item list passed to its constructor, by reference, as its single field.
 */
package app.ui;

import model.ListItem;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

import com.google.android.gms.ads.AdSize;

public class ListHolder {

    private final List<ListItem> items;

    public ListHolder(@RecentlyNonNull Context context, @RecentlyNonNull List<ListItem> items,
                      @RecentlyNonNull Bundle bundle, AdSize adSize) {
        this.items = items;

    }
}
