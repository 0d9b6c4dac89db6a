/*
 * Fills the three @Inject fields of MediaListSearchAdapter (the search service, the download
 * service and Gson) from providers handed in at creation. injectMembers rejects a null target,
 * then calls get() once on each provider. The static methods each set a single field from a given
 * provider. The fields are package-private, so assigning them depends on this class being in the
 * adapter's package.
 */
package galvebex.com.ui.adapters;

import com.google.gson.Gson;

import dagger.MembersInjector;

import galvebex.com.apis.DownloadService;
import galvebex.com.apis.SearchService;

import javax.inject.Provider;

public final class MediaListSearchAdapter_MembersInjector implements MembersInjector<MediaListSearchAdapter> {
  private final Provider<SearchService> searchServiceProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<Gson> gsonProvider;

  public MediaListSearchAdapter_MembersInjector(
      Provider<SearchService> searchServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<Gson> gsonProvider) {
    // These checks run only when JVM assertions are enabled. Without them, a null provider fails
    // only later, when get() is called.
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
    assert downloadServiceProvider != null;
    this.downloadServiceProvider = downloadServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<MediaListSearchAdapter> create(
      Provider<SearchService> searchServiceProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<Gson> gsonProvider) {
    return new MediaListSearchAdapter_MembersInjector(
        searchServiceProvider, downloadServiceProvider, gsonProvider);
  }

  /**
   * Each call asks every provider again, so whether the adapter shares instances depends on how
   * each provider is scoped.
   */
  @Override
  public void injectMembers(MediaListSearchAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchService = searchServiceProvider.get();
    instance.downloadService = downloadServiceProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Sets only the search service, and does no null check on the instance.
   */
  public static void injectSearchService(
      MediaListSearchAdapter instance, Provider<SearchService> searchServiceProvider) {
    instance.searchService = searchServiceProvider.get();
  }

  public static void injectDownloadService(
      MediaListSearchAdapter instance, Provider<DownloadService> downloadServiceProvider) {
    instance.downloadService = downloadServiceProvider.get();
  }

  public static void injectGson(MediaListSearchAdapter instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }
}
