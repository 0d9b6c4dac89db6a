/*
 * Stand-in for ExoPlayer 2 (not the real library): track groups type passed to
 * EventListener.onTracksChanged; carries no tracks.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
