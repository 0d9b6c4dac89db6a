/*
 * Stand-in for ExoPlayer 2 (not the real library): a readable byte stream for one URI, and the
 * factory that makes one per load.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the URI; returns the length in bytes, or -1 if unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes; returns the number read, or -1 at the end of the stream. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
