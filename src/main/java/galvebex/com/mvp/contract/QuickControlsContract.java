/*
 * Pairs the mini player controls presenter with its view. The presenter turns button taps and
 * quality changes into player actions and refreshes the now-playing card. The view renders title,
 * artist, album art, palette, lyrics, quality choices and progress.
 */
package galvebex.com.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.mvp.presenter.BasePresenter;

import java.util.List;

public interface QuickControlsContract {

    interface Presenter extends BasePresenter<View> {
        void updateNowPlayingCard();

        void onNextClick();

        void onPlayPauseClick();

        void onReloadClick();

        void onPrevClick();

        void onChangeQuality(String quality);

        void loadLyrics(String lyrics);

        void loadSelectQuality(List<DownloadInformation> downloadInformations, String quality);
    }

    interface View {
        /**
         * Context the presenter uses for toasts and for loading album art.
         */
        Context getContext();

        void setPlayPauseButton(boolean isPlaying);

        void setTitle(String title);

        void setArtist(String artist);

        void setAlbumArt(Bitmap background);

        void startUpdateProgress();

        /**
         * Reports the button's current state, true when it shows playing, so updateNowPlayingCard
         * can skip changes that would not alter it.
         */
        boolean getPlayPauseStatus();

        void setAlbumArt(Drawable background);

        void setPalette(Palette palette);

        void loadLyrics(String lyrics);

        void loadSelectQuality(List<DownloadInformation> downloadInformations, String quality);
    }
}
