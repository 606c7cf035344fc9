/*
 * Reads the saved token from the private shared-preferences file named "pref".
 */
package com.valrilio.goa.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    private final SharedPreferences preferences;

    private Pref(Context context) {
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static Pref getInstance(Context context) {
        // Each call builds a new wrapper, and it is opened from the application context.
        return new Pref(context.getApplicationContext());
    }

    public String getToken() {
        // Gives null when no token has been saved.
        return preferences.getString("token", null);
    }
}
