/*
 * Stand-in for ExoPlayer 2 (not the real library): the default buffering policy; the stand-in
 * player always reads the whole stream, so it holds nothing.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
