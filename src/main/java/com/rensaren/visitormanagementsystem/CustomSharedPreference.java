/*
 * Keeps one user-data string in a private preferences file, read and written under a fixed key.
 */
package com.rensaren.visitormanagementsystem;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomSharedPreference {

private SharedPreferences sharedPref;

    public CustomSharedPreference(Context context) {
        sharedPref = context.getSharedPreferences(
                "SHARED_PREF", Context.MODE_PRIVATE);
    }

    public SharedPreferences getInstanceOfSharedPreference() {
        return sharedPref;
    }

    public void setUserData(String data){
        // apply() updates the in-memory value at once and writes to disk in the background.
        sharedPref.edit().putString("USER", data).apply();
    }
    public String getUserData(){
        // Returns "" when nothing has been stored yet.
        return sharedPref.getString("USER", "");
    }

}
