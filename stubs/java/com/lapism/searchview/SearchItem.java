/*
 * Stand-in for Lapism SearchView (not the real library): one suggestion row's text.
 */
package com.lapism.searchview;

public class SearchItem {

    private final CharSequence text;

    public SearchItem(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
