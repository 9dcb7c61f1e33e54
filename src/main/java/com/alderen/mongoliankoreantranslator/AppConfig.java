/*
 * Holds app-wide settings in static fields: the default source and target languages with their
 * speech tags, a developer name, two shared FavoriteItem lists, and the text size in sp used by
 * the screens.
 */
package com.alderen.mongoliankoreantranslator;

import android.app.Application;

import java.util.ArrayList;

public class AppConfig extends Application {
    public static ArrayList<FavoriteItem> favorites;
    /**
     * Each language is paired with its own speech tag; keep each pair together.
     */
    public static String defaultFromLang = "mn";
    public static String defaultFromTag = "mn";

    public static String defaultToLang = "ko";
    public static String defaultToTag = "ko";

    public static String developerName = "Sample Studio";
    public static ArrayList<FavoriteItem> translations;
    /**
     * Read by TranslateActivity and TranslationAdapter, which apply it to their text views in sp
     * units.
     */
    public static int textSize = 18;

    static {
        PackageMarker.class.getPackage().toString();
    }
}
