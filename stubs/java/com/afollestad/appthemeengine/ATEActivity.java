/*
 * Stand-in for App Theme Engine (not the real library): an AppCompatActivity that, before
 * super.onCreate, sets the theme named by ATEActivityThemeCustomizer.getActivityTheme() when it is
 * not 0. getATEKey() names the theme config (null by default).
 */
package com.afollestad.appthemeengine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

public class ATEActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof ATEActivityThemeCustomizer) {
            int theme = ((ATEActivityThemeCustomizer) this).getActivityTheme();
            if (theme != 0) {
                setTheme(theme);
            }
        }
        super.onCreate(savedInstanceState);
    }

    public String getATEKey() {
        return null;
    }
}
