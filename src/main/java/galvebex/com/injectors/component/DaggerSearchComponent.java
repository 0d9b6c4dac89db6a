/*
 * Implements SearchComponent, injecting both MediaListSearchAdapter and SearchFragment from one
 * provider graph. initialize creates search and download service providers, a DoubleCheck-memoized
 * Gson and the adapter injector. It then creates a SearchContract presenter provider built from
 * the search module, Gson and the search service, and finally the fragment injector fed by that
 * presenter. Both paths use the same gsonProvider, so an adapter and a fragment injected by one
 * component get the same Gson instance. Builder defaults all three modules and requires an
 * ApplicationComponent.
 */
package galvebex.com.injectors.component;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import galvebex.com.apis.DownloadService;
import galvebex.com.apis.SearchService;
import galvebex.com.injectors.module.ActivityModule;
import galvebex.com.injectors.module.DownloadModule;
import galvebex.com.injectors.module.DownloadModule_ProvideDownloadServiceFactory;
import galvebex.com.injectors.module.GsonModule;
import galvebex.com.injectors.module.GsonModule_GsonFactory;
import galvebex.com.injectors.module.SearchModule;
import galvebex.com.injectors.module.SearchModule_ProvideSearchPresenterFactory;
import galvebex.com.injectors.module.SearchModule_ProvideSearchServiceFactory;
import galvebex.com.mvp.contract.SearchContract;
import galvebex.com.ui.adapters.MediaListSearchAdapter;
import galvebex.com.ui.adapters.MediaListSearchAdapter_MembersInjector;
import galvebex.com.ui.fragments.SearchFragment;
import galvebex.com.ui.fragments.SearchFragment_MembersInjector;

import javax.inject.Provider;

public final class DaggerSearchComponent implements SearchComponent {
  private Provider<SearchService> provideSearchServiceProvider;

  private Provider<DownloadService> provideDownloadServiceProvider;

  private Provider<Gson> gsonProvider;

  private MembersInjector<MediaListSearchAdapter> mediaListSearchAdapterMembersInjector;

  private Provider<SearchContract.Presenter> provideSearchPresenterProvider;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private DaggerSearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideSearchServiceProvider =
        SearchModule_ProvideSearchServiceFactory.create(builder.searchModule);

    this.provideDownloadServiceProvider =
        DownloadModule_ProvideDownloadServiceFactory.create(builder.downloadModule);

    this.gsonProvider =
        DoubleCheck.provider(GsonModule_GsonFactory.create(builder.gsonModule));

    this.mediaListSearchAdapterMembersInjector =
        MediaListSearchAdapter_MembersInjector.create(
            provideSearchServiceProvider, provideDownloadServiceProvider, gsonProvider);

    // Must come after the Gson and search service assignments, since the factory receives those
    // provider fields as they stand at this point.
    this.provideSearchPresenterProvider =
        SearchModule_ProvideSearchPresenterFactory.create(
            builder.searchModule, gsonProvider, provideSearchServiceProvider);

    // This injector receives only the presenter provider. Each fragment injection asks the search
    // module for a presenter again.
    this.searchFragmentMembersInjector =
        SearchFragment_MembersInjector.create(provideSearchPresenterProvider);
  }

  @Override
  public void inject(MediaListSearchAdapter mediaListSearchAdapter) {
    // The overload is picked by the argument's static type; adapters and fragments use separate
    // injectors.
    mediaListSearchAdapterMembersInjector.injectMembers(mediaListSearchAdapter);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentMembersInjector.injectMembers(searchFragment);
  }

  public static final class Builder {
    private SearchModule searchModule;

    private DownloadModule downloadModule;

    private GsonModule gsonModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * With only applicationComponent set, build creates SearchModule, DownloadModule and
     * GsonModule. That one SearchModule then backs both the search service factory and the
     * presenter factory.
     */
    public SearchComponent build() {
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (downloadModule == null) {
        this.downloadModule = new DownloadModule();
      }
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchComponent(this);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public Builder downloadModule(DownloadModule downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
      return this;
    }

    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }

    /**
     * The given module serves both the search service provider and the presenter provider.
     */
    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }
  }
}
