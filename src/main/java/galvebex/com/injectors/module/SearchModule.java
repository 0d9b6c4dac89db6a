/*
 * Binds SearchContract.Presenter to a SearchPresenter built from Gson and a SearchService, and
 * binds SearchService to a new SearchServiceImpl. Gson comes from the included GsonModule, so the
 * component scope decides how the Gson is shared.
 */
package galvebex.com.injectors.module;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import galvebex.com.apis.SearchService;
import galvebex.com.apis.impl.SearchServiceImpl;
import galvebex.com.mvp.contract.SearchContract;
import galvebex.com.mvp.presenter.SearchPresenter;

@Module(includes = { GsonModule.class })
public class SearchModule {

    @Provides
    SearchContract.Presenter provideSearchPresenter(Gson gson, SearchService searchService) {
        return new SearchPresenter(gson, searchService);
    }

    @Provides
    SearchService provideSearchService() {
        return new SearchServiceImpl();
    }

}
