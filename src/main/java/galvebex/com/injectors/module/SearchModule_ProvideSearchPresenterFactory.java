/*
 * Wraps SearchModule's presenter binding as a Dagger Factory. The factory holds the module, a Gson
 * provider and a SearchService provider. Each get() resolves both providers and passes their
 * values to the module, then rejects a null result. The static proxy takes the arguments directly.
 */
package galvebex.com.injectors.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.apis.SearchService;
import galvebex.com.mvp.contract.SearchContract;

import javax.inject.Provider;

public final class SearchModule_ProvideSearchPresenterFactory implements Factory<SearchContract.Presenter> {
  private final SearchModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<SearchService> searchServiceProvider;

  public SearchModule_ProvideSearchPresenterFactory(
      SearchModule module, 
      Provider<Gson> gsonProvider, 
      Provider<SearchService> searchServiceProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
  }

  @Override
  public SearchContract.Presenter get() {  
    // Gson is resolved before SearchService, matching the module method's parameter order; every
    // call yields a new SearchPresenter.
    return Preconditions.checkNotNull(
        module.provideSearchPresenter(gsonProvider.get(), searchServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchContract.Presenter> create(
      SearchModule module, 
      Provider<Gson> gsonProvider, 
      Provider<SearchService> searchServiceProvider) {  
    return new SearchModule_ProvideSearchPresenterFactory(module, gsonProvider, searchServiceProvider);
  }

  /** Proxies {@link SearchModule#provideSearchPresenter(Gson,SearchService)}. */
  public static SearchContract.Presenter proxyProvideSearchPresenter(SearchModule instance, Gson gson, SearchService searchService) {  
    // Bypasses the providers and the null check, so the caller supplies both dependencies itself.
    return instance.provideSearchPresenter(gson, searchService);
  }
}
