/*
 * Stand-in for ExoPlayer 2 (not the real library): a player that decodes no sound.
 * prepare() reports BUFFERING, reads the stream on a background thread through the source's
 * DataSource, takes the duration from a WAV (RIFF) header, then reports onTracksChanged and READY.
 * The position advances with SystemClock.uptimeMillis while playWhenReady and READY, and the
 * player reports ENDED when it reaches the duration. A read failure is reported as onPlayerError
 * and the player goes idle. Listeners run on the Looper of the thread that created the player.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Playback is timing only: the position is a stored base plus elapsed uptime while running, and a
 * check posted for the predicted end moves the state to ENDED. The loader thread's result is
 * posted back to the handler's Looper and dropped once generation has moved on.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** getDuration() while the duration is not known (not prepared yet, or not a WAV stream). */
    public static final long DURATION_UNKNOWN = -1;

    private final Handler handler;
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            checkEnded();
        }
    };
    // Bumped by prepare/stop/release so results of an older load are dropped.
    private volatile int generation;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = DURATION_UNKNOWN;
    private long basePositionMs;
    private long baseTimeMs;
    private float volume = 1f;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * Listeners never get onTimelineChanged or onLoadingChanged from this stub, whereas ExoPlayer
     * reports the prepared timeline and loading changes through them.
     */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        final int gen = ++generation;
        final ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        durationMs = DURATION_UNKNOWN;
        basePositionMs = 0;
        baseTimeMs = now();
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(source, gen);
            }
        }, "SimpleExoPlayer-load").start();
        setState(STATE_BUFFERING);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        anchor();
        this.playWhenReady = playWhenReady;
        scheduleEndCheck();
        notifyStateChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getDuration() {
        // Gives -1 while the duration is unknown, where ExoPlayer gives C.TIME_UNSET.
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (isRunning()) {
            position += now() - baseTimeMs;
        }
        if (durationMs != DURATION_UNKNOWN && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        if (durationMs != DURATION_UNKNOWN) {
            position = Math.min(position, durationMs);
        }
        basePositionMs = position;
        baseTimeMs = now();
        for (EventListener listener : snapshot()) {
            listener.onPositionDiscontinuity();
        }
        if (state == STATE_ENDED && position < durationMs) {
            setState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
    }

    public void setVolume(float volume) {
        // Only stores the value, so nothing gets quieter, unlike ExoPlayer, which scales its audio
        // output by it.
        this.volume = volume;
    }

    public void stop() {
        generation++;
        setState(STATE_IDLE);
    }

    public void release() {
        generation++;
        handler.removeCallbacks(endCheck);
        listeners.clear();
        state = STATE_IDLE;
    }

    // Runs on the loader thread.
    private void load(ExtractorMediaSource source, final int gen) {
        long duration = DURATION_UNKNOWN;
        IOException error = null;
        DataSource dataSource = source.getDataSourceFactory().createDataSource();
        try {
            dataSource.open(source.getUri());
            duration = readWavDuration(dataSource);
            // The rest of the stream is read and dropped: nothing is decoded.
            byte[] buffer = new byte[8192];
            while (gen == generation && dataSource.read(buffer, 0, buffer.length) != -1) {
            }
        } catch (IOException e) {
            error = e;
        } finally {
            try {
                dataSource.close();
            } catch (IOException ignored) {
            }
        }
        final long result = duration;
        final IOException failure = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                if (failure != null) {
                    onLoadFailed(failure);
                } else {
                    onLoaded(result);
                }
            }
        });
    }

    private void onLoaded(long duration) {
        durationMs = duration;
        if (duration != DURATION_UNKNOWN && basePositionMs > duration) {
            basePositionMs = duration;
        }
        for (EventListener listener : snapshot()) {
            listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
        }
        setState(STATE_READY);
    }

    private void onLoadFailed(IOException e) {
        setState(STATE_IDLE);
        ExoPlaybackException error = new ExoPlaybackException(e);
        for (EventListener listener : snapshot()) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        anchor();
        state = newState;
        scheduleEndCheck();
        notifyStateChanged();
    }

    private void checkEnded() {
        if (isRunning() && durationMs != DURATION_UNKNOWN && getCurrentPosition() >= durationMs) {
            setState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isRunning() && durationMs != DURATION_UNKNOWN) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    // Fixes the current position before the running state changes.
    private void anchor() {
        basePositionMs = getCurrentPosition();
        baseTimeMs = now();
    }

    private boolean isRunning() {
        return playWhenReady && state == STATE_READY;
    }

    private void notifyStateChanged() {
        for (EventListener listener : snapshot()) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private EventListener[] snapshot() {
        return listeners.toArray(new EventListener[0]);
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    // Reads the RIFF header up to the "data" chunk; duration = data size / byte rate.
    private static long readWavDuration(DataSource in) throws IOException {
        byte[] header = new byte[12];
        if (!readFully(in, header) || !"RIFF".equals(ascii(header, 0)) || !"WAVE".equals(ascii(header, 8))) {
            return DURATION_UNKNOWN;
        }
        long byteRate = 0;
        byte[] chunk = new byte[8];
        while (readFully(in, chunk)) {
            String id = ascii(chunk, 0);
            long size = le32(chunk, 4);
            if (id.equals("data")) {
                return byteRate > 0 ? size * 1000 / byteRate : DURATION_UNKNOWN;
            }
            byte[] body = new byte[(int) (size + (size & 1))];
            if (!readFully(in, body)) {
                break;
            }
            if (id.equals("fmt ") && size >= 12) {
                byteRate = le32(body, 8);
            }
        }
        return DURATION_UNKNOWN;
    }

    private static boolean readFully(DataSource in, byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            int read = in.read(buffer, offset, buffer.length - offset);
            if (read == -1) {
                return false;
            }
            offset += read;
        }
        return true;
    }

    private static String ascii(byte[] bytes, int offset) throws IOException {
        return new String(bytes, offset, 4, "US-ASCII");
    }

    private static long le32(byte[] b, int offset) {
        return (b[offset] & 0xffL) | (b[offset + 1] & 0xffL) << 8
                | (b[offset + 2] & 0xffL) << 16 | (b[offset + 3] & 0xffL) << 24;
    }
}
