package com.alderen.mongoliankoreantranslator;

import android.app.Application;

import java.util.ArrayList;

// AppConfig class
public class AppConfig extends Application {
    /**
     * Shared mutable state kept in static fields, visible to every screen in the process.
     */
    public static ArrayList<FavoriteItem> favorites;
    /**
     * The From tag "ko" is paired with the "mn" language, and the To values are swapped the same
     * way; keep each pair together.
     */
    public static String defaultFromLang = "mn";
    public static String defaultFromTag = "ko";

    public static String defaultToLang = "ko";
    public static String defaultToTag = "mn";

    public static String developerName = "Sample Studio";
    public static ArrayList<FavoriteItem> translations;
    public static int textSize;

    static {
        // Only forces PackageMarker to load when this class is initialized; the string result is
        // thrown away.
        PackageMarker.class.getPackage().toString();
    }
}
