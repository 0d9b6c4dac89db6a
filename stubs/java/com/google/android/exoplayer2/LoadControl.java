/*
 * Stand-in for ExoPlayer 2 (not the real library): marker type for a buffering policy.
 */
package com.google.android.exoplayer2;

public interface LoadControl {
}
