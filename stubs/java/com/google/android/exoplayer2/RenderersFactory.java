/*
 * Stand-in for ExoPlayer 2 (not the real library): marker type for a renderers factory;
 * the stand-in player renders nothing.
 */
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
