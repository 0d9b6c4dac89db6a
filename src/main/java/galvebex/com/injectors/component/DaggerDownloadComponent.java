/*
 * Implements DownloadComponent, whose injection target here is a MediaListSearchAdapter.
 * initialize builds unscoped search and download service providers from their modules and a
 * DoubleCheck-memoized Gson provider. It then passes all three to the adapter's members injector.
 * Builder creates any module not supplied and requires an ApplicationComponent before build
 * constructs the component.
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
import galvebex.com.injectors.module.SearchModule_ProvideSearchServiceFactory;
import galvebex.com.ui.adapters.MediaListSearchAdapter;
import galvebex.com.ui.adapters.MediaListSearchAdapter_MembersInjector;

import javax.inject.Provider;

public final class DaggerDownloadComponent implements DownloadComponent {
  private Provider<SearchService> provideSearchServiceProvider;

  private Provider<DownloadService> provideDownloadServiceProvider;

  /**
   * One Gson per component instance, so every adapter injected through the same component gets the
   * same object.
   */
  private Provider<Gson> gsonProvider;

  private MembersInjector<MediaListSearchAdapter> mediaListSearchAdapterMembersInjector;

  private DaggerDownloadComponent(Builder builder) {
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

    // The injector takes the search service, download service and Gson in that order. Each adapter
    // injection asks the two service providers afresh.
    this.mediaListSearchAdapterMembersInjector =
        MediaListSearchAdapter_MembersInjector.create(
            provideSearchServiceProvider, provideDownloadServiceProvider, gsonProvider);
  }

  @Override
  public void inject(MediaListSearchAdapter mediaListSearchAdapter) {
    // The adapter must already be constructed; only its members are set.
    mediaListSearchAdapterMembersInjector.injectMembers(mediaListSearchAdapter);
  }

  public static final class Builder {
    private SearchModule searchModule;

    private DownloadModule downloadModule;

    private GsonModule gsonModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * All three modules default to new instances. Only ApplicationComponent is required, and
     * without it build throws an IllegalStateException that names it.
     */
    public DownloadComponent build() {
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
      return new DaggerDownloadComponent(this);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Checks only for null and keeps nothing.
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
     * checkNotNull rejects null at once; a supplied module replaces the default.
     */
    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }
  }
}
