/*
 * Stand-in for ExoPlayer 2 (not the real library): marker type for a container-format
 * extractors factory.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
