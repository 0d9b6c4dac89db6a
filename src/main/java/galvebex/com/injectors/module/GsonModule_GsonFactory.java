/*
 * Dagger factory for the module's Gson: get calls gson() on every call with no caching of its own
 * and throws NullPointerException if it returns null, while proxyGson skips that check.
 */
package galvebex.com.injectors.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonModule_GsonFactory implements Factory<Gson> {
  private final GsonModule module;

  public GsonModule_GsonFactory(GsonModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(GsonModule module) {
    return new GsonModule_GsonFactory(module);
  }

  /** Proxies {@link GsonModule#gson()}. */
  public static Gson proxyGson(GsonModule instance) {
    return instance.gson();
  }
}
