/*
 * Stand-in for Firebase Analytics: analytics is a Google service that is not rebuilt here, and
 * the served client would send traffic off the machine. It only hands out an instance.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
