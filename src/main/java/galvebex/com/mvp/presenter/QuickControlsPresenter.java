/*
 * Connects the mini player controls to the static GalveBexPlayer. Taps become player calls once a
 * track is confirmed selected, and updateNowPlayingCard copies play state, title, artist, art,
 * palette, lyrics and quality choices into the view. The view sits in a static field so static
 * updateProgressBar can reach it, and it must be attached first. Art loads through Glide and
 * palettes generate asynchronously, each reaching the view when ready.
 */
package galvebex.com.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import galvebex.com.GalveBexPlayer;
import galvebex.com.R;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.mvp.contract.QuickControlsContract;
import galvebex.com.ui.fragments.QuickControlsFragment;

import java.util.List;

/**
 * Forwards button taps to GalveBexPlayer and mirrors the current track into the view.
 */
public class QuickControlsPresenter implements QuickControlsContract.Presenter {
    private static final String TAG = QuickControlsPresenter.class.getSimpleName();
    /**
     * Static, so attaching a view on any instance replaces it for all instances and for
     * updateProgressBar.
     */
    private static QuickControlsContract.View mView;
    /**
     * Set by a play/pause tap so the next card update skips reloading album art;
     * updateNowPlayingCard clears it on each call that finds a track.
     */
    private boolean mDueToPlayPause = false;

    /**
     * Does nothing until the music service exists; duration and position are cast from long to int
     * to seed the progress bar, then the view starts its own updates.
     */
    public static void updateProgressBar() {
        if (GalveBexPlayer.mMusicService != null) {
            QuickControlsFragment.initProgressBar((int) GalveBexPlayer.duration(),
                    (int) GalveBexPlayer.positionInTrack());
            mView.startUpdateProgress();
        }
    }

    @Override
    public void attachView(QuickControlsContract.View quickControlsView) {
        QuickControlsPresenter.mView = quickControlsView;
    }

    @Override
    public void loadLyrics(String lyrics) {
        mView.loadLyrics(lyrics);
    }

    @Override
    public void loadSelectQuality(List<DownloadInformation> downloadInformations, String quality) {
        mView.loadSelectQuality(downloadInformations, quality);
    }

    @Override
    public void onChangeQuality(String quality) {
        GalveBexPlayer.setQuality(quality);
        GalveBexPlayer.playCurrent();
    }

    @Override
    public void onNextClick() {
        // With no current media this shows a prompt toast instead of advancing; prev, reload and
        // the resume branch of play/pause use the same guard.
        if (GalveBexPlayer.getCurrentMedia() == null) {
            Toast.makeText(mView.getContext(), R.string.thong_bao_chon_nhac, Toast.LENGTH_LONG).show();
        } else {
            GalveBexPlayer.next();
        }
    }

    @Override
    public void onPlayPauseClick() {
        // The flag is raised before the checks and lowered again when the tap returns early with
        // the toast.
        this.mDueToPlayPause = true;
        // The button is set afterwards from the player's actual state, not from the action taken.
        if (GalveBexPlayer.isPlaying()) {
            GalveBexPlayer.pause();
        } else {
            if (GalveBexPlayer.getCurrentMedia() == null) {
                Toast.makeText(mView.getContext(), R.string.thong_bao_chon_nhac, Toast.LENGTH_LONG).show();
                this.mDueToPlayPause = false;
                return;
            } else {
                GalveBexPlayer.resume();
            }
        }

        mView.setPlayPauseButton(GalveBexPlayer.isPlaying());
    }

    @Override
    public void onPrevClick() {
        if (GalveBexPlayer.getCurrentMedia() == null) {
            Toast.makeText(mView.getContext(), R.string.thong_bao_chon_nhac, Toast.LENGTH_LONG).show();
        } else {
            GalveBexPlayer.prev();
        }
    }

    @Override
    public void onReloadClick() {
        if (GalveBexPlayer.getCurrentMedia() == null) {
            Toast.makeText(mView.getContext(), R.string.thong_bao_chon_nhac, Toast.LENGTH_LONG).show();
        } else {
            GalveBexPlayer.seek(0L);
        }
    }

    @Override
    public void updateNowPlayingCard() {
        final Media trackToDisplay = GalveBexPlayer.getCurrentMedia();
        if (trackToDisplay != null) {
            // Touches the button only when its shown state differs from playback, e.g. playing
            // while the button shows paused sets it to true.
            if (GalveBexPlayer.isPlaying()) {
                if (!mView.getPlayPauseStatus()) {
                    mView.setPlayPauseButton(true);
                }
            } else if (mView.getPlayPauseStatus()) {
                mView.setPlayPauseButton(false);
            }

            final String title = trackToDisplay.getTitle();
            final String artist = trackToDisplay.getArtists();

            // Both non-empty sets both; otherwise the title is set as is and the artist is
            // blanked, so title "X" with empty artist shows "X" and "", and an empty title drops
            // artist "Y" too.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
                mView.setTitle(title);
                mView.setArtist(artist);
            } else {
                mView.setTitle(title);
                mView.setArtist("");
            }
            // Play/pause does not change the track, so those updates keep the current art and
            // palette.
            if (!mDueToPlayPause) {
                SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        mView.setAlbumArt(errorDrawable);
                        // We have a new track, but couldn't get a Bitmap from the album art.
                        // So...
                        // get tint colors for player backgrounds, if Media name exists
                        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(artist)) {
                            // Palette needs a Bitmap, so the error drawable is cast to
                            // BitmapDrawable to extract one.
                            Palette.Builder paletteBuilder = new Palette.Builder(((BitmapDrawable) errorDrawable).getBitmap());
                            paletteBuilder.generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(final Palette palette) {
                                    mView.setPalette(palette);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mView.setAlbumArt(resource);
                        // Art shows at once; the palette is generated asynchronously and arrives
                        // through onGenerated.
                        Palette.Builder paletteBuilder = new Palette.Builder(resource);
                        paletteBuilder.generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(final Palette palette) {
                                mView.setPalette(palette);
                            }
                        });
                    }
                };
                // A thumbnail URL loads with the bundled album image as error fallback and full
                // disk caching; without a URL the bundled image is loaded directly.
                if (!TextUtils.isEmpty(trackToDisplay.getThumbnailUrl())) {
                    Glide.with(mView.getContext())
                            .load(trackToDisplay.getThumbnailUrl())
                            .asBitmap()
                            .error(R.mipmap.album)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(simpleTarget);
                } else {
                    Glide.with(mView.getContext())
                            .load(R.mipmap.album)
                            .asBitmap()
                            .into(simpleTarget);
                }
            }
            // Cleared whether or not art was loaded, so exactly one update per play/pause tap
            // skips the art.
            mDueToPlayPause = false;

            // Lyrics and quality choices refresh on every update, including play/pause ones.
            loadLyrics(trackToDisplay.getLyrics());
            loadSelectQuality(trackToDisplay.getDownloadInformations(), GalveBexPlayer.getQuality());
        }
    }
}
