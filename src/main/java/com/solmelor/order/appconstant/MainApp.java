/*
 * Application subclass whose onCreate runs once per process, before any activity, and sets up
 * shared state. It stores itself as a static instance, switches on crash collection, initialises
 * GlobalCache and creates the profile and settings preference wrappers.
 */
package com.solmelor.order.appconstant;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.solmelor.order.utils.GlobalCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MainApp extends Application {
    private static MainApp instnace;
    private FirebaseAnalytics mFirebaseAnalytics;
    public ActivityManager am;

    public static MainApp getInstnace() {
        return instnace;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstnace returns null.
        instnace = this;

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Enable Firebase Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        GlobalCache.Init();
        // These must run before anything reads ProfilePrefInfo.Current or SettingPrefInfo.Current,
        // which stay null until then; the settings wrapper also stores a unique id on first
        // launch.
        ProfilePrefInfo.CreateInstance(getSharedPreferences(AppConstant.AUTHORITY_PREFERENCE, Context.MODE_APPEND));
        SettingPrefInfo.CreateInstance(getSharedPreferences(AppConstant.STATUS_PREFERENCE, Context.MODE_APPEND));

        am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    //broadcast receiver network listner.
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Only one listener is kept: each call replaces the previous one in ConnectivityReceiver's
        // static field.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
