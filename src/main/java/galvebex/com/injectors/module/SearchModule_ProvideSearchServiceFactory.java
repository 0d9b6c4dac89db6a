/*
 * Wraps SearchModule's SearchService binding as a Dagger Factory. Each get() returns a new
 * SearchServiceImpl from the module and rejects a null result.
 */
package galvebex.com.injectors.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.apis.SearchService;

public final class SearchModule_ProvideSearchServiceFactory implements Factory<SearchService> {
  private final SearchModule module;

  public SearchModule_ProvideSearchServiceFactory(SearchModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SearchService get() {  
    return Preconditions.checkNotNull(
        module.provideSearchService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchService> create(SearchModule module) {  
    return new SearchModule_ProvideSearchServiceFactory(module);
  }

  /** Proxies {@link SearchModule#provideSearchService()}. */
  public static SearchService proxyProvideSearchService(SearchModule instance) {  
    // Calls the module directly, without the null check that get() applies.
    return instance.provideSearchService();
  }
}
