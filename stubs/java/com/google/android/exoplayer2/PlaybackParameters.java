/*
 * Stand-in for ExoPlayer 2 (not the real library): playback parameters type named by
 * EventListener.onPlaybackParametersChanged; the stand-in player never changes them.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
