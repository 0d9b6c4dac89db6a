/*
 * Stand-in for ExoPlayer 2 (not the real library): marker type for what a player is prepared with.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
