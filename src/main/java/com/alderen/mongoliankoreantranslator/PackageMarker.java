package com.alderen.mongoliankoreantranslator;

// Referenced from AppConfig's static initializer
public final class PackageMarker { }
