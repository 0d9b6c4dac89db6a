/*
 * Stand-in for ExoPlayer 2 (not the real library): track selections type passed to
 * EventListener.onTracksChanged; carries no selections.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
