/*
 * Stand-in for ExoPlayer 2 (not the real library): the error passed to
 * EventListener.onPlayerError; wraps the failure that stopped playback.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
