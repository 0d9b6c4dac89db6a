/*
 * Stand-in for App Theme Engine (not the real library): an activity implementing this names the
 * theme ATEActivity applies before onCreate (0 = keep the manifest theme).
 */
package com.afollestad.appthemeengine.customizers;

public interface ATEActivityThemeCustomizer {

    int getActivityTheme();
}
