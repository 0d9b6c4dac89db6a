/*
 * Pairs the search screen's presenter, which fetches suggestions and paged media results, with a
 * view that shows them; isAppend is passed through unchanged to showSearchMedia.
 */
package galvebex.com.mvp.contract;

import galvebex.com.apis.model.Media;
import galvebex.com.mvp.presenter.BasePresenter;

import java.util.List;

public interface SearchContract {

    interface Presenter extends BasePresenter<View> {
        void loadSearchSuggestion(String query);

        void searchMedias(String query, int mode, int order, int category, int page, boolean isAppend);
    }

    interface View {
        void showSearchSuggestion(List<String> suggestions);

        void showSearchMedia(List<Media> medias, boolean isAppend);
    }
}
