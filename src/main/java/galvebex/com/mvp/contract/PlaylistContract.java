/*
 * Pairs a presenter that loads the current playlist with a view that displays the resulting media
 * list.
 */
package galvebex.com.mvp.contract;

import galvebex.com.apis.model.Media;
import galvebex.com.mvp.presenter.BasePresenter;

import java.util.List;

public interface PlaylistContract {
    interface Presenter extends BasePresenter<View> {
        void loadPlaylistForListView();
    }

    interface View {
        void showPlaylist(List<Media> playlist);
    }
}
