/*
 * Stand-in for ExoPlayer 2 (not the real library): the default extractors factory; the stand-in
 * player only reads WAV headers itself, so it holds nothing.
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
