/*
 * Creates one Gson and one CustomSharedPreference in onCreate, so every screen reaches the same
 * two instances through the getters; both getters return null if called before onCreate has run.
 */
package com.rensaren.visitormanagementsystem;

import android.app.Application;

import com.google.gson.Gson;

/**
 * The app's Application: one Gson and one CustomSharedPreference for every screen.
 */
public class CustomApplication extends Application {

    private Gson gson;
    private CustomSharedPreference shared;

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        shared = new CustomSharedPreference(getApplicationContext());
    }

    public Gson getGsonObject() {
        return gson;
    }

    public CustomSharedPreference getShared() {
        return shared;
    }
}
