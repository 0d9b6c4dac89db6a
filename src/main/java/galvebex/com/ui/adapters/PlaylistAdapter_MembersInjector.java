/*
 * Sets PlaylistAdapter's package-private gson field from a provider, either through injectMembers,
 * which rejects a null target, or through the static injectGson.
 */
package galvebex.com.ui.adapters;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistAdapter_MembersInjector implements MembersInjector<PlaylistAdapter> {
  private final Provider<Gson> gsonProvider;

  public PlaylistAdapter_MembersInjector(Provider<Gson> gsonProvider) {
    // Checked only when JVM assertions are enabled.
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<PlaylistAdapter> create(Provider<Gson> gsonProvider) {
    return new PlaylistAdapter_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(PlaylistAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection, so sharing depends on the provider's scope.
    instance.gson = gsonProvider.get();
  }

  /**
   * Unlike injectMembers, this performs no null check on the instance.
   */
  public static void injectGson(PlaylistAdapter instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }
}
