/*
 * Stand-in for ExoPlayer 2 (not the real library): the default track selector; the stand-in
 * player has a single stream, so it holds nothing.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
