/*
 * Stand-in for Firebase Crashlytics: crash reporting is a Google service that is not rebuilt
 * here. It keeps the collection flag and reports nothing.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Kept in memory only here; Crashlytics stores this setting so it lasts across app
        // launches.
        collectionEnabled = enabled;
    }
}
