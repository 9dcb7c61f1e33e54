/*
 * List adapter that turns each FavoriteItem into a row: the source text, a blank line, then the
 * translated text in green, at AppConfig.textSize sp. getCount follows the list passed in, which
 * is held by reference. getItem returns null and getItemId returns 0 for every position.
 */
package com.alderen.mongoliankoreantranslator;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TranslationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FavoriteItem> items;

    public TranslationAdapter(Context context, ArrayList<FavoriteItem> translations) {
        this.context = context;
        this.items = translations;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row on every call; the view passed in is not reused.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_list_item, null);
        TextView textView = rowView.findViewById(R.id.tvText);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(new SpannableString(this.items.get(position).getSourceText() + "\n\n"));
        SpannableString greenSpannable = new SpannableString(this.items.get(position).getTranslatedText());
        // The span runs from 0 to the translation's length, so only the second part of the row
        // turns green.
        greenSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4CAF50")), 0, greenSpannable.length(), 0);
        sb.append(greenSpannable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.textSize);
        textView.setText(sb, TextView.BufferType.SPANNABLE);
        return rowView;
    }
}
