/*
 * Assigns a Gson from a Provider to MediaListChartAdapter's gson field, either through an instance
 * made by create and its injectMembers, which rejects a null adapter with NullPointerException, or
 * through the static injectGson.
 */
package galvebex.com.ui.adapters;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaListChartAdapter_MembersInjector
    implements MembersInjector<MediaListChartAdapter> {
  private final Provider<Gson> gsonProvider;

  public MediaListChartAdapter_MembersInjector(Provider<Gson> gsonProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails at the first get.
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<MediaListChartAdapter> create(Provider<Gson> gsonProvider) {
    return new MediaListChartAdapter_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(MediaListChartAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.gson = gsonProvider.get();
  }

  public static void injectGson(MediaListChartAdapter instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }
}
