/*
 * Plays a list of Media items by streaming a URL of the chosen quality through an inner ExoPlayer
 * wrapper, and mirrors playback state to a media notification, a MediaSessionCompat and app-wide
 * broadcasts. Commands arrive by three routes (start intents, a registered broadcast receiver and
 * media session callbacks), and all of them reach the same next, prev, play and pause methods. The
 * shared state is the media list with its position index, which next and prev wrap around, plus
 * mIsSupposedToBePlaying, which both the outer methods and the player's state listener write.
 * onCreate must run first, because it builds the player, session, receiver and notification
 * manager that almost every other method dereferences. Album art is loaded by Glide after a 100 ms
 * delay, so notification and session metadata updates land after the call that triggered them.
 */
package galvebex.com.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import galvebex.com.GalveBexApplication;
import galvebex.com.NetworkConnection;
import galvebex.com.R;
import galvebex.com.RxBus;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.mvp.presenter.QuickControlsPresenter;
import galvebex.com.receivers.MusicBroadcastReceiver;
import galvebex.com.utils.ATEUtil;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.utils.NavigationUtil;
import galvebex.com.utils.StorageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The service registers itself as the audio focus listener in onCreate, so focus loss and gain
 * pause and resume through the same methods the UI uses.
 */
public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = MusicService.class.getSimpleName();

    //Action play
    public static final String CMDPLAY = "play";
    //Action stop: pause playing, rewind and release the service
    public static final String CMDSTOP = "stop";
    //Action next: play next song
    public static final String CMDNEXT = "next";
    //Action pause: pause playing
    public static final String CMDPAUSE = "pause";
    //Action previous: play previous song
    public static final String CMDPREVIOUS = "previous";
    //Action toggle pause
    public static final String CMDTOGGLEPAUSE = "togglepause";
    //Action name
    public static final String CMDNAME = "command";
    /**
     * Boolean extra; when it is true, onStartCommand releases the wake lock through
     * MusicBroadcastReceiver.completeWakefulIntent after handling the command.
     */
    public static final String FROM_MEDIA_BUTTON = "frommediabutton";

    //The action of the incoming intent
    public static final String SERVICECMD = "galvebex.com.musicservicecommand";

    //The broadcast when meta changed
    private static final String META_CHANGED = "galvebex.com.metachanged";
    //The broadcast when play status changed
    private static final String PLAYSTATE_CHANGED = "galvebex.com.playstatechanged";
    //The 5 minutes for life time
    private static final int IDLE_DELAY = 5 * 60 * 1000;
    /**
     * Prefix of every private action below; notifyChange replaces it with MUSIC_PACKAGE_NAME to
     * send a second copy of each broadcast.
     */
    private static final String LISTENER_PACKAGE_NAME = "galvebex.com";
    private static final String MUSIC_PACKAGE_NAME = "com.android.music";
    /**
     * These actions are sent by the notification buttons through retrievePlaybackAction and are
     * also matched by the receiver filter built in registerIntentReceiver.
     */
    private static final String TOGGLEPAUSE_ACTION = LISTENER_PACKAGE_NAME + ".togglepause";
    private static final String PAUSE_ACTION = LISTENER_PACKAGE_NAME + ".pause";
    private static final String STOP_ACTION = LISTENER_PACKAGE_NAME + ".stop";
    private static final String REPEAT_ACTION = LISTENER_PACKAGE_NAME + ".repeat";
    private static final String PREVIOUS_ACTION = LISTENER_PACKAGE_NAME + ".previous";
    private static final String NEXT_ACTION = LISTENER_PACKAGE_NAME + ".next";

    /**
     * onStartCommand checks this action before any other command and answers it only by trying to
     * stop the service.
     */
    private static final String SHUTDOWN = LISTENER_PACKAGE_NAME + ".shutdown";
    /**
     * NONE means no notification, FOREGROUND means it is posted with startForeground while
     * playing, and BACKGROUND means it is posted as a plain notification while paused within
     * IDLE_DELAY.
     */
    private static final int NOTIFY_MODE_NONE = 0;
    private static final int NOTIFY_MODE_FOREGROUND = 1;
    private static final int NOTIFY_MODE_BACKGROUND = 2;

    /**
     * onBind and onRebind return this binder and mark the service as in use.
     */
    private final IBinder mBinder = new MusicServiceStub(this);

    //To check if the music is paused by transient loss of focus
    private boolean mPausedByTransientLossOfFocus = false;

    //The music player
    private MusicPlayer mMusicPlayer;

    /**
     * The playlist; setMedias can replace it with any list, including null, in which case
     * getMedias swaps in a new empty list on the next read.
     */
    private List<Media> medias = new ArrayList<>();

    /**
     * Index into medias; next and prev wrap it, while goToPosition and setPosition store it
     * without a range check, and getCurrentMedia returns null when it is out of range.
     */
    private int position = 0;

    /**
     * Cached quality label, filled from StorageUtil by getQuality the first time it is empty.
     */
    private String quality;

    /**
     * Latest startId from onStartCommand; stopSelf(int) with it does nothing if a newer start
     * request has arrived since.
     */
    private int mServiceStartId = -1;
    /**
     * True while a client is bound; releaseServiceUiAndStop and onUnbind only call stopSelf when
     * it is false.
     */
    private boolean mServiceInUse = false;
    /**
     * Decides whether updateMediaSession puts the artwork bitmap into the session metadata or
     * passes null.
     */
    private boolean mShowAlbumArtOnLockScreen;

    private AudioManager mAudioManager;
    /**
     * Built in setUpMediaSession; its token links the MediaStyle notification to the session's
     * transport controls.
     */
    private MediaSessionCompat mSession;

    private NotificationManagerCompat mNotificationManager;
    /**
     * Mode applied by the last updateNotification, compared with the new mode to decide whether to
     * stop foreground or cancel the notification.
     */
    private int mNotifyMode = NOTIFY_MODE_NONE;
    /**
     * Timestamp taken on the first build and reused, so rebuilding the notification on every
     * play-state change keeps the same time; reset to 0 whenever the notification is removed.
     */
    private long mNotificationPostTime = 0;

    //Last played time
    private long mLastPlayedTime;

    //Check the music is playing or not
    private boolean mIsSupposedToBePlaying = false;

    //Audio focus
    private boolean isAudioFocusChange = false;

    /**
     * Created while the service is being constructed, so it runs the delayed artwork loads on that
     * thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * The close intent is broadcast in onDestroy, and the open intent is broadcast each time the
     * inner player starts or resumes from idle.
     */
    final Intent audioEffectIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
    final Intent openAudioEffectIntent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);

    //The broadcast receiver connect to notification
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts take the same path as start intents, so both a SERVICECMD broadcast with
            // a command extra and a bare package action work.
            handleCommandIntent(intent);
        }
    };

    /**
     * Builds the notification for the item at the current position, with the given bitmap as large
     * icon; the play or pause icon reflects isPlaying at the moment the Glide callback runs, not
     * when updateNotification was called.
     */
    private Notification buildNotification(Bitmap bitmap) {
        final Media song = getCurrentMedia();

        final String albumName = song.getAlbum();
        final String artistName = song.getArtists();

        // For artist "A" and album "B" the text is "A - B"; with an empty album it is just "A".
        String text = TextUtils.isEmpty(albumName) ? artistName : artistName + " - " + albumName;

        int playButtonResId = isPlaying() ? R.drawable.pause : R.drawable.play;

        Intent nowPlayingIntent = NavigationUtil.getNowPlayingIntent(this);
        // Tapping opens the now-playing screen; FLAG_UPDATE_CURRENT replaces the extras of any
        // existing pending intent with request code 0.
        PendingIntent clickIntent = PendingIntent.getActivity(this, 0, nowPlayingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Only the first build sets the time, so later rebuilds show the original post time rather
        // than jumping forward.
        if (mNotificationPostTime == 0) {
            mNotificationPostTime = System.currentTimeMillis();
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.music_notification)
                .setLargeIcon(bitmap)
                .setContentIntent(clickIntent)
                .setContentTitle(song.getTitle())
                .setContentText(text)
                .setWhen(mNotificationPostTime)
                .addAction(R.drawable.skip_previous, "", retrievePlaybackAction(PREVIOUS_ACTION))
                .addAction(playButtonResId, "", retrievePlaybackAction(TOGGLEPAUSE_ACTION))
                .addAction(R.drawable.skip_next, "", retrievePlaybackAction(NEXT_ACTION));

        // From Jelly Bean MR1 the timestamp is hidden entirely.
        if (GalveBexUtil.isJellyBeanMR1()) {
            builder.setShowWhen(false);
        }

        // Public visibility shows the full content on the lock screen, and the MediaStyle binds
        // the session token so the system can route the buttons to the session.
        if (GalveBexUtil.isLollipop()) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

            android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mSession.getSessionToken())
                    .setShowActionsInCompactView(0, 1, 2, 3);

            builder.setStyle(style);
        }

        // Tints the notification with the artwork's muted swatch, falling back to the theme
        // primary color when Palette finds no muted swatch.
        if (bitmap != null && GalveBexUtil.isLollipop()) {
            builder.setColor(Palette.from(bitmap).generate().getMutedColor(ATEUtil.getThemePrimaryColor(getApplicationContext())));
        }

        return builder.build();
    }

    /**
     * Remove the notification and stop foreground
     */
    private void cancelNotification() {
        // Removes the foreground notification, then cancels by the same hashCode id that
        // updateNotification posts under; the mode is reset to NONE so the next update does not
        // try to leave foreground again.
        stopForeground(true);
        mNotificationManager.cancel(hashCode());
        mNotificationPostTime = 0;
        mNotifyMode = NOTIFY_MODE_NONE;
    }

    /**
     * Handle the command from intent into broadcast receiver
     *
     * @param intent The intent from broadcast receiver
     */
    private void handleCommandIntent(Intent intent) {
        final String action = intent.getAction();
        // The command extra is read only when the action is SERVICECMD; for example, SERVICECMD
        // with command "next" and the action "galvebex.com.next" both reach next().
        final String command = SERVICECMD.equals(action) ? intent.getStringExtra(CMDNAME) : null;

        if (CMDNEXT.equals(command) || NEXT_ACTION.equals(action)) {
            next();
        } else if (CMDPREVIOUS.equals(command) || PREVIOUS_ACTION.equals(action)) {
            prev();
        } else if (CMDTOGGLEPAUSE.equals(command) || TOGGLEPAUSE_ACTION.equals(action)) {
            // A user pause clears mPausedByTransientLossOfFocus, which releaseServiceUiAndStop and
            // onUnbind read to decide whether the service may stop.
            if (isPlaying()) {
                pause();
                mPausedByTransientLossOfFocus = false;
            } else {
                play();
            }
        } else if (CMDPAUSE.equals(command) || PAUSE_ACTION.equals(action)) {
            pause();
            mPausedByTransientLossOfFocus = false;
        } else if (CMDPLAY.equals(command)) {
            play();
        } else if (CMDSTOP.equals(command) || STOP_ACTION.equals(action)) {
            // Stop pauses, rewinds to 0, then tries to stop; because pause has cleared the playing
            // state and the flag, releaseServiceUiAndStop proceeds unless the player reports
            // STATE_ENDED.
            pause();
            mPausedByTransientLossOfFocus = false;
            seek(0);
            releaseServiceUiAndStop();
        }
    }

    /**
     * Initialize the player
     */
    private void initializePlayer() {
        // MusicPlayer builds its ExoPlayer in the constructor, so playback methods can use it as
        // soon as onCreate returns.
        mMusicPlayer = new MusicPlayer(this);
    }

    /**
     * Notify the change
     *
     * @param what The broadcast
     */
    private void notifyChange(String what) {
        // With an empty list, nothing is broadcast, no artwork is loaded and the notification is
        // not refreshed.
        if (medias == null || medias.size() == 0) {
            return;
        }
        if (GalveBexUtil.isLollipop()) {
            // After 100 ms Glide loads the artwork and hands it to updateMediaSession; the current
            // media is read when the runnable runs, not when notifyChange was called.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An empty thumbnail URL loads the bundled album image instead; that image is
                    // also used if the URL fails.
                    Object thumbnailAlbum = TextUtils.isEmpty(getCurrentMedia().getThumbnailUrl()) ? R.mipmap.album : getCurrentMedia().getThumbnailUrl();
                    Glide.with(getApplicationContext())
                            .load(thumbnailAlbum)
                            .asBitmap()
                            .error(R.mipmap.album)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                                    updateMediaSession(resource);
                                }
                            });
                }
            }, 100);
        }

        // Listeners receive the artist, album, track title and whether the player is set to play.
        final Intent intent = new Intent(what);
        final Media media = getCurrentMedia();
        intent.putExtra("artist", media.getArtists());
        intent.putExtra("album", media.getAlbum());
        intent.putExtra("track", media.getTitle());
        intent.putExtra("playing", isPlaying());
        sendBroadcast(intent);

        final Intent musicIntent = new Intent(intent);
        // The same extras are sent a second time under the stock player's action prefix. For
        // example "galvebex.com.metachanged" goes out again as
        // "com.android.music.metachanged".
        musicIntent.setAction(what.replace(LISTENER_PACKAGE_NAME, MUSIC_PACKAGE_NAME));
        sendBroadcast(musicIntent);


        // Only play-state broadcasts refresh the notification; META_CHANGED updates only the
        // session metadata.
        if (what.equals(PLAYSTATE_CHANGED)) {
            updateNotification();
        }
    }

    /**
     * True while playing or for 300000 ms after playback last turned off; for example, after
     * pausing at time t it is still true at t+299999 and false at t+300000.
     */
    private boolean recentlyPlayed() {
        return isPlaying() || System.currentTimeMillis() - mLastPlayedTime < IDLE_DELAY;
    }

    /**
     * Register intent receiver
     */
    private void registerIntentReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so commands are received for the
        // whole lifetime of the service.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(SERVICECMD);
        filter.addAction(TOGGLEPAUSE_ACTION);
        filter.addAction(PAUSE_ACTION);
        filter.addAction(STOP_ACTION);
        filter.addAction(NEXT_ACTION);
        filter.addAction(PREVIOUS_ACTION);
        filter.addAction(REPEAT_ACTION);

        registerReceiver(mIntentReceiver, filter);
    }

    /**
     * Stop the service and UI
     */
    private void releaseServiceUiAndStop() {
        // Returns early while playing, while paused by transient focus loss, or once the track has
        // ended, which keeps both the notification and the service.
        if (isPlaying()
                || mPausedByTransientLossOfFocus
                || mMusicPlayer.mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
            return;
        }

        cancelNotification();
        // An inactive session no longer receives media buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mSession.setActive(false);

        // While a client is still bound, only the UI is released and the service keeps running.
        if (!mServiceInUse) {
            stopSelf(mServiceStartId);
        }
    }

    /**
     * Set up the notification remote control
     *
     * @param action Action for the notification
     * @return The pending intent to handle notification's action
     */
    private PendingIntent retrievePlaybackAction(String action) {
        // The explicit component sends the action to onStartCommand and from there to
        // handleCommandIntent; every button uses request code 0, but the different actions keep
        // their PendingIntents distinct.
        final ComponentName serviceName = new ComponentName(this, MusicService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);

        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Acts only when the value changes; switching to false records mLastPlayedTime for
     * recentlyPlayed, and notify sends PLAYSTATE_CHANGED, which in turn refreshes the
     * notification.
     */
    private void setIsSupposedToBePlaying(boolean value, boolean notify) {
        if (mIsSupposedToBePlaying != value) {
            mIsSupposedToBePlaying = value;

            if (!mIsSupposedToBePlaying) {
                mLastPlayedTime = System.currentTimeMillis();
            }

            if (notify) {
                notifyChange(PLAYSTATE_CHANGED);
            }
        }
    }

    /**
     * Set up the media session
     */
    private void setUpMediaSession() {
        // These callbacks repeat the branches of handleCommandIntent, so session controls and
        // notification buttons behave the same way.
        mSession = new MediaSessionCompat(this, "GalveBex");
        mSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPause() {
                pause();
                mPausedByTransientLossOfFocus = false;
            }

            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onSeekTo(long pos) {
                seek(pos);
            }

            @Override
            public void onSkipToNext() {
                next();
            }

            @Override
            public void onSkipToPrevious() {
                prev();
            }

            @Override
            public void onStop() {
                pause();
                mPausedByTransientLossOfFocus = false;
                seek(0);
                releaseServiceUiAndStop();
            }
        });
        // Asks the system to deliver transport controls to the callback above.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }

    /**
     * Updates the session metadata, including song name, album and image
     *
     * @param albumArt The image
     */
    private void updateMediaSession(final Bitmap albumArt) {
        // The state comes from mIsSupposedToBePlaying rather than from a query to the player.
        int playState = mIsSupposedToBePlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        Bitmap largeIcon = albumArt;
        final Media song = getCurrentMedia();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (largeIcon != null) {
                // Some bitmaps report a null config, so ARGB_8888 is used for the copy; the
                // session receives a separate immutable bitmap rather than the one Glide
                // delivered.
                Bitmap.Config config = largeIcon.getConfig();
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                largeIcon = largeIcon.copy(config, false);
            }

            // The track number is 1-based: position 2 is reported as track 3, out of the list
            // size.
            MediaMetadataCompat.Builder b = new MediaMetadataCompat.Builder().
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtists()).
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.getAlbum()).
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getAlbum()).
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle()).
                    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration()).
                    putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, getPosition() + 1).
                    putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, getMedias().size()).
                    putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mShowAlbumArtOnLockScreen ? largeIcon : null);

            mSession.setMetadata(b.build());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reports the current position at normal speed 1 and advertises play, pause, toggle,
            // next and previous.
            mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(playState, positionInTrack(), 1)
                    .setActions(PlaybackStateCompat.ACTION_PLAY
                            | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    .build());
        }
    }

    /**
     * Update the notification
     */
    private void updateNotification() {
        // Playing selects FOREGROUND; paused within IDLE_DELAY selects BACKGROUND; anything else
        // selects NONE.
        final int newNotifyMode;
        if (isPlaying()) {
            newNotifyMode = NOTIFY_MODE_FOREGROUND;
        } else if (recentlyPlayed()) {
            newNotifyMode = NOTIFY_MODE_BACKGROUND;
        } else {
            newNotifyMode = NOTIFY_MODE_NONE;
        }

        // Uses the same hashCode id as cancelNotification, so either method can remove what the
        // other posted.
        final int notificationId = hashCode();

        if (mNotifyMode != newNotifyMode) {
            // On leaving FOREGROUND, Lollipop and later keep the notification unless the new mode
            // is NONE, while earlier versions always remove it.
            if (mNotifyMode == NOTIFY_MODE_FOREGROUND) {
                if (GalveBexUtil.isLollipop()) {
                    stopForeground(newNotifyMode == NOTIFY_MODE_NONE);
                } else {
                    stopForeground(true);
                }
            } else if (newNotifyMode == NOTIFY_MODE_NONE) {
                mNotificationManager.cancel(notificationId);
                mNotificationPostTime = 0;
            }
        }

        SimpleTarget<Bitmap> target = null;
        // The artwork is chosen for the item that is current now, while buildNotification reads
        // the current item again when the bitmap arrives.
        final Media media = getCurrentMedia();
        // FOREGROUND posts through startForeground and BACKGROUND through notify; NONE leaves the
        // target null, so nothing is posted.
        if (newNotifyMode == NOTIFY_MODE_FOREGROUND) {
            target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    startForeground(notificationId, buildNotification(resource));
                }
            };
        } else if (newNotifyMode == NOTIFY_MODE_BACKGROUND) {
            target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    mNotificationManager.notify(notificationId, buildNotification(resource));
                }
            };
        }

        if (target != null) {
            final SimpleTarget finalSimpleTarget = target;
            // After 100 ms Glide delivers the artwork, or the album placeholder on error, to the
            // chosen target, which builds and posts the notification.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Object thumbnailAlbum = TextUtils.isEmpty(media.getThumbnailUrl()) ? R.mipmap.album : media.getThumbnailUrl();
                    Glide.with(getApplicationContext())
                            .load(thumbnailAlbum)
                            .asBitmap()
                            .error(R.mipmap.album)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(finalSimpleTarget);
                }
            }, 100);
        }


        // The mode is recorded at once, although the notification itself appears only after the
        // asynchronous load finishes.
        mNotifyMode = newNotifyMode;
    }

    /**
     * Returns the download URL of the item at position whose quality matches the stored setting,
     * with "Lossless" mapped to "500kbps". For example, "Lossless" against entries 128kbps,
     * 320kbps and 500kbps gives the 500kbps URL, while a quality with no entry gives the first
     * entry's URL. An out-of-range position is logged and returns "", which open later rejects
     * because it does not start with "http".
     */
    public String buildUrlPlayOnline() {
        String quality = getQuality();
        if (quality.equalsIgnoreCase("Lossless")) {
            quality = "500kbps";
        }

        String path = "";
        boolean isPathExists = false;
        Media song = null;
        try {
            song = getMedias().get(position);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e.getCause());
            return path;
        }

        // Quality labels are compared exactly, and the first match wins.
        for (DownloadInformation downloadInformation : song.getDownloadInformations()) {
            if (downloadInformation.getQuality().equals(quality)) {
                isPathExists = true;
                path = downloadInformation.getUrl();
                break;
            }
        }

        if (!isPathExists) {
            path = song.getDownloadInformations().get(0).getUrl();
        }
        return path;
    }

    /**
     * Returns -1 if the player is unavailable.
     */
    public long duration() {
        return mMusicPlayer.duration();
    }

    public Media getCurrentMedia() {
        // Returns null for an out-of-range position.
        return (medias != null && position >= 0 && position < getMedias().size()) ? getMedias().get(position) : null;
    }

    /**
     * Logs the error and returns null for an invalid index.
     */
    public Media getMedia(int position) {
        Media media = null;
        try {
            media = getMedias().get(position);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
        return media;
    }

    public List<Media> getMedias() {
        if (this.medias == null) {
            this.medias = new ArrayList<>();
        }
        return this.medias;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads storage only while the cached value is empty; after that, the cached label is
     * returned.
     */
    public String getQuality() {

        if (TextUtils.isEmpty(this.quality)) {
            this.quality = StorageUtil.loadQuality();
        }

        return this.quality;
    }

    /**
     * Stores the index, then streams it through buildUrlPlayOnline and playWithPath.
     */
    public void goToPosition(int position) {
        this.position = position;
        playCurrent();
    }

    /**
     * Reflects the play-when-ready flag, so it is true while buffering as well.
     */
    public boolean isPlaying() {
        return mMusicPlayer.isPlaying();
    }

    public void next() {
        // Wraps around: with 3 items, position 2 becomes 3 and then 0, so the list repeats.
        position++;
        if (position >= getMedias().size()) {
            position = 0;
        }
        playCurrent();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Loss codes are zero or negative and gain codes positive; only a pause caused by this
        // listener is undone on regain, tracked by isAudioFocusChange.
        if (focusChange <= 0) {
            if (isPlaying()) {
                isAudioFocusChange = true;
                pause();
            }
        } else {
            if (isAudioFocusChange) {
                isAudioFocusChange = false;
                resume();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Marks a client as bound, so releaseServiceUiAndStop leaves the service running.
        mServiceInUse = true;
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player, session, receiver and notification manager are created here, and focus is
        // requested as soon as the service is created.
        initializePlayer();
        setUpMediaSession();
        registerIntentReceiver();
        mNotificationManager = NotificationManagerCompat.from(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        final Intent shutDownIntent = new Intent(this, MusicService.class);
        shutDownIntent.setAction(SHUTDOWN);
        PendingIntent.getService(this, 0, shutDownIntent, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the audio effect session and stops receiving commands and focus changes before
        // the player is torn down.
        sendBroadcast(audioEffectIntent);
        unregisterReceiver(mIntentReceiver);
        mAudioManager.abandonAudioFocus(this);

        // Pending artwork callbacks would otherwise read the released player and repost the
        // notification.
        handler.removeCallbacksAndMessages(null);
        // The session is released before the player; afterwards mMusicPlayer is null and no
        // playback method may be called.
        mSession.release();
        mMusicPlayer.release();
        mMusicPlayer = null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        // A new bind after onUnbind has returned true arrives here and marks the service as in use
        // again.
        mServiceInUse = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept so that a later stopSelf applies only if no newer start request has come in.
        mServiceStartId = startId;

        if (intent != null) {
            final String action = intent.getAction();
            // Shutdown skips command handling and returns straight away.
            if (SHUTDOWN.equals(action)) {
                releaseServiceUiAndStop();
                return START_NOT_STICKY;
            }
            handleCommandIntent(intent);
        }

        // Releases the wake lock held by the media button receiver for this intent.
        if (intent != null && intent.getBooleanExtra(FROM_MEDIA_BUTTON, false)) {
            MusicBroadcastReceiver.completeWakefulIntent(intent);
        }
        return START_NOT_STICKY; // Means we started the service, but don't want it to
        // restart in case it's killed.
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            // Stops only when nothing is meant to play, there was no transient pause, the list is
            // empty and the track has not ended; any exception here is ignored.
            mServiceInUse = false;
            if (!mIsSupposedToBePlaying && !mPausedByTransientLossOfFocus && getMedias().size() <= 0
                    && mMusicPlayer.mPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED) {
                stopSelf(mServiceStartId);
            }
        } catch (Exception e) {
        }

        // Returning true makes the system call onRebind for later binds.
        return true;
    }

    public boolean open(String path) {
        return mMusicPlayer.open(path);
    }

    /**
     * The player saves the duration and position; META_CHANGED goes out first, then the flag
     * change sends PLAYSTATE_CHANGED, and the current media is posted on RxBus.
     */
    public void pause() {
        mMusicPlayer.pause();
        notifyChange(META_CHANGED);
        setIsSupposedToBePlaying(false, true);

        RxBus.getInstance().post(getCurrentMedia());
    }

    /**
     * Resume play
     */
    public void play() {
        // The broadcast's playing extra reads the player's play-when-ready flag, which the line
        // before has already set.
        mMusicPlayer.play();
        notifyChange(PLAYSTATE_CHANGED);
        setIsSupposedToBePlaying(true, true);
    }

    /**
     * Play the current music
     */
    public void playCurrent() {
        playWithPath(buildUrlPlayOnline());
    }

    /**
     * The player starts only if open succeeds, but both broadcasts and the flag update happen
     * either way.
     */
    public void playWithPath(String path) {
        mMusicPlayer.playWithPath(path);
        notifyChange(PLAYSTATE_CHANGED);
        setIsSupposedToBePlaying(true, true);
    }

    public long positionInTrack() {
        return mMusicPlayer.positionInTrack();
    }

    public void prev() {
        // Wraps backwards: position 0 becomes the last index, for example 2 with 3 items.
        position--;
        if (position < 0) {
            position = getMedias().size() - 1;
        }
        playCurrent();
    }

    public void refresh() {
        mMusicPlayer.refresh();
    }

    /**
     * setIsSupposedToBePlaying broadcasts only on a change, while the notifyChange that follows
     * always sends PLAYSTATE_CHANGED.
     */
    public void resume() {
        mMusicPlayer.resume();

        setIsSupposedToBePlaying(true, true);
        notifyChange(PLAYSTATE_CHANGED);

        RxBus.getInstance().post(getCurrentMedia());
    }

    /**
     * Returns the requested position, or -1 if the seek threw.
     */
    public long seek(long position) {
        return mMusicPlayer.seek(position);
    }

    /**
     * META_CHANGED reloads the artwork and resubmits the session metadata with or without the
     * bitmap.
     */
    public void setLockScreenAlbumArt(boolean enabled) {
        mShowAlbumArtOnLockScreen = enabled;
        notifyChange(META_CHANGED);
    }

    /**
     * The reference is stored as given and position is not reset, so callers set the index
     * separately.
     */
    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Persisted so the next buildUrlPlayOnline, and any later service instance, uses the same
     * quality.
     */
    public void setQuality(String quality) {
        this.quality = quality;

        //Store this to storage
        StorageUtil.storeQuality(quality);
    }

    public void setVolume(float vol) {
        mMusicPlayer.setVolume(vol);
    }

    public void stop() {
        mMusicPlayer.stop();
        // Lollipop and later remove the notification with foreground; earlier versions keep it
        // showing.
        if (GalveBexUtil.isLollipop()) {
            stopForeground(true);
        } else {
            stopForeground(false);
        }
        // The flag is cleared without its own broadcast, and the explicit PLAYSTATE_CHANGED below
        // sends the single update.
        setIsSupposedToBePlaying(false, false);
        notifyChange(PLAYSTATE_CHANGED);
    }

    /**
     * Wraps a SimpleExoPlayer and listens to its events to save progress and move to the next
     * track. As an inner class it reads the outer medias, position and mSession directly; the weak
     * reference is used only to call next when a track ends.
     */
    private class MusicPlayer implements ExoPlayer.EventListener {
        private final WeakReference<MusicService> mService;
        private ExtractorsFactory extractorsFactory;
        private DefaultTrackSelector trackSelector;
        private MediaSource mediaSource;
        private DataSource.Factory dataSourceFactory;
        private DefaultBandwidthMeter bandwidthMeter;
        private LoadControl loadControl;
        /**
         * Null after release; most methods check for null or catch exceptions and return defaults,
         * and the outer class also reads it directly.
         */
        private SimpleExoPlayer mPlayer;
        private RenderersFactory renderersFactory;

        MusicPlayer(MusicService service) {
            mService = new WeakReference<>(service);
            initializePlayer();
        }

        /**
         * Get the duration of track
         */
        private long duration() {
            // -1 is returned when the player is missing or the call throws.
            long result = -1;
            try {
                result = mPlayer.getDuration();
            } catch (Exception e) {
            }

            return result;
        }

        /**
         * Initialize the player
         */
        private void initializePlayer() {
            boolean isCreated = false;
            // The helpers are rebuilt only when there is no player, which happens on first use and
            // after release.
            if (mPlayer == null) {
                isCreated = true;
                bandwidthMeter = new DefaultBandwidthMeter();
                dataSourceFactory = ((GalveBexApplication) getApplication()).buildDataSourceFactory(bandwidthMeter);
                extractorsFactory = new DefaultExtractorsFactory();
                trackSelector = new DefaultTrackSelector();
                loadControl = new DefaultLoadControl();
                renderersFactory = new DefaultRenderersFactory(getApplicationContext());
            }

            if (isCreated) {
                // The listener receives state changes, errors and track changes for this player.
                mPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
                mPlayer.addListener(this);
            }
        }

        /**
         * Check the player is playing or not
         *
         * @return True if it is playing or otherwise
         */
        private boolean isPlaying() {
            boolean result = false;
            try {
                // Reads the play-when-ready flag rather than the playback state.
                result = mPlayer.getPlayWhenReady();
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Set the prepare the source for music to play
         *
         * @param path The track path
         * @return TRUE if set data source complete, or otherwise
         */
        private boolean open(String path) {
            boolean result = false;
            try {
                // Only paths starting with "http" are accepted; "" or a file path returns false
                // without touching the player.
                if (path.startsWith("http")) {
                    // When the device is offline, a toast is shown and false is returned before
                    // any source is built.
                    if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                        Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                        return result;
                    }

                    mediaSource = new ExtractorMediaSource(Uri.parse(path), dataSourceFactory, extractorsFactory, null, null);
                    // A player released after an error is rebuilt here before prepare.
                    if (mPlayer == null) {
                        initializePlayer();
                    }

                    // Preparing the new source replaces whatever was loaded before; any exception
                    // leaves the result false.
                    mPlayer.prepare(mediaSource);
                    result = true;
                }
            } catch (Exception e) {
            }

            return result;
        }

        /**
         * Pause the track
         */
        private void pause() {
            if (mPlayer != null) {
                mPlayer.setPlayWhenReady(false);
                // The duration and position are saved on each pause so resume can restore them.
                StorageUtil.storeDurationAndPositionProgress(duration(), positionInTrack());
            }
        }

        /**
         * Start to play
         */
        private void play() {
            // The audio effect session is opened on every play request, even before the null
            // check.
            sendBroadcast(openAudioEffectIntent);
            if (mPlayer != null) {
                mPlayer.setPlayWhenReady(true);
                // Media buttons and transport controls reach only an active session.
                mSession.setActive(true);

                // The current media is posted on RxBus only when the player exists and has been
                // told to play.
                RxBus.getInstance().post(getCurrentMedia());
            }
        }

        private void playWithPath(String path) {
            // Nothing plays when open rejects the path or the device is offline.
            if (open(path)) {
                play();
            }
        }

        /**
         * Get the current position of player
         *
         * @return The current position
         */
        private long positionInTrack() {
            // -1 is returned when the player is missing or the call throws.
            long result = -1;
            try {
                result = mPlayer.getCurrentPosition();
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Refreshing only rewinds to 0; playing or paused state is unchanged.
         */
        private void refresh() {
            seek(0);
        }

        /**
         * After this, open or resume rebuilds the player through initializePlayer.
         */
        private void release() {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            trackSelector = null;
            loadControl = null;
        }

        private void resume() {
            if (mPlayer == null) {
                initializePlayer();
            }
            // An idle player (new, stopped or just rebuilt after an error) or an ended one is
            // reopened on the current URL and seeked to the stored position; for example, after an
            // error, resume rebuilds the player, reopens the track and continues from the saved
            // position.
            if (mPlayer.getPlaybackState() == ExoPlayer.STATE_IDLE || mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                open(buildUrlPlayOnline());
                sendBroadcast(openAudioEffectIntent);
                long position = StorageUtil.loadPositionInTrack();
                mPlayer.seekTo(position);
            }
            // Play-when-ready is set and the session activated on both paths.
            mPlayer.setPlayWhenReady(true);
            mSession.setActive(true);
        }

        /**
         * Seek the music to specify position
         *
         * @param whereto The target position
         * @return The target position, or -1 on failure
         */
        private long seek(long whereto) {
            // The target is returned only when seekTo did not throw.
            long result = -1;
            try {
                mPlayer.seekTo(whereto);
                result = whereto;
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Set the volume
         *
         * @param vol The volume
         */
        private void setVolume(float vol) {
            // Volume changes are ignored while no player exists.
            if (mPlayer != null) {
                mPlayer.setVolume(vol);
            }
        }

        private void stop() {
            // The duration is saved with a position of 0, so a later resume starts from the
            // beginning.
            if (mPlayer != null) {
                mPlayer.stop();
                StorageUtil.storeDurationAndPositionProgress(duration(), 0);
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        /**
         * Progress is saved before the player is released, so resume can rebuild it and seek back.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            StorageUtil.storeDurationAndPositionProgress(duration(), positionInTrack());
            release();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // On reaching READY, the quick controls progress bar is updated and the flag is set
            // directly, without the broadcast or timestamp that setIsSupposedToBePlaying adds.
            if (playbackState == ExoPlayer.STATE_READY) {
                QuickControlsPresenter.updateProgressBar();
                mIsSupposedToBePlaying = true;
            }

            // When a track ends, the service moves to the next one; with wrap-around, the last
            // track leads back to the first.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                mService.get().next();
            }

            // IDLE clears the flag directly, without a broadcast or a timestamp.
            if (playbackState == ExoPlayer.STATE_IDLE) {
                mIsSupposedToBePlaying = false;
            }
        }

        @Override
        public void onPositionDiscontinuity() {
            // Progress is saved after every seek or track transition.
            StorageUtil.storeDurationAndPositionProgress(duration(), positionInTrack());
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // The playlist and index are persisted whenever the track selection changes.
            StorageUtil.storeMedias(medias);
            StorageUtil.storeMediaIndex(position);
        }
    }
}
