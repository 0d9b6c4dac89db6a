/*
 * Dagger factory that yields the module's Application: create builds it for the component, and get
 * calls provideApplication anew on every call, turning a null result into a NullPointerException.
 */
package galvebex.com.injectors.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideApplication()}. */
  public static Application proxyProvideApplication(ApplicationModule instance) {
    // The proxy calls the module directly, without the null check that get applies.
    return instance.provideApplication();
  }
}
