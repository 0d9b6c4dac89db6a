/*
 * Stand-in for ExoPlayer 2 (not the real library): timeline type named by
 * EventListener.onTimelineChanged; the stand-in player never reports a timeline.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
