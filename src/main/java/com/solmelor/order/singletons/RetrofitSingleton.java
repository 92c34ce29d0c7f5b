/*
 * Holds one lazily built Retrofit for the order server, with Gson conversion and callbacks posted
 * to the main thread.
 */
package com.solmelor.order.singletons;

import android.os.Handler;
import android.os.Looper;

import com.solmelor.order.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit that every TaController call goes through; callbacks run on the main looper.
 */
public class RetrofitSingleton {
    private static Retrofit retrofit;

    /**
     * Synchronized, so two threads calling at once still build only one instance.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            // Posting through a main-looper Handler makes Retrofit callbacks run on the UI thread,
            // so they can touch views directly.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.API_DOMAIN)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }
}
