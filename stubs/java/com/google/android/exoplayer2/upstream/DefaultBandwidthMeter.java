/*
 * Stand-in for ExoPlayer 2 (not the real library): bandwidth meter handed to the data source
 * factory; measures nothing.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
