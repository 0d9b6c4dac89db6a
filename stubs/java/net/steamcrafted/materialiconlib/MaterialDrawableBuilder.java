/*
 * Stand-in for Material Icon Lib (not the real library): holds only the IconValue names the app
 * and its layouts use.
 */
package net.steamcrafted.materialiconlib;

public final class MaterialDrawableBuilder {

    private MaterialDrawableBuilder() {
    }

    public enum IconValue {
        PLAY, PAUSE, SKIP_PREVIOUS, SKIP_NEXT, DOWNLOAD, DELETE, QUALITY_HIGH, FILE_DOCUMENT
    }
}
