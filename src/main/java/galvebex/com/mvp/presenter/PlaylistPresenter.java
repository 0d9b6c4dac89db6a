/*
 * Hands the player's current media list straight to the attached view; attachView must come first,
 * and no copy of the list is made here.
 */
package galvebex.com.mvp.presenter;

import galvebex.com.GalveBexPlayer;
import galvebex.com.mvp.contract.PlaylistContract;

public class PlaylistPresenter implements PlaylistContract.Presenter {
    private static final String TAG = PlaylistPresenter.class.getSimpleName();
    private PlaylistContract.View viewPlaylist;

    @Override
    public void attachView(PlaylistContract.View view) {
        this.viewPlaylist = view;
    }

    @Override
    public void loadPlaylistForListView() {
        this.viewPlaylist.showPlaylist(GalveBexPlayer.getMedias());
    }
}
