/*
 * Stand-in for ExoPlayer 2 (not the real library): the default renderers factory; holds nothing
 * because the stand-in player renders nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
