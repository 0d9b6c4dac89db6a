/*
 * Wraps ApplicationModule's application binding as a Dagger Factory. get() asks the module for the
 * GalveBexApplication and rejects a null result. create() builds a factory around a module
 * instance, and the static proxy calls the module method directly.
 */
package galvebex.com.injectors.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.GalveBexApplication;

public final class ApplicationModule_ProvideGalveBexApplicationFactory implements Factory<GalveBexApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGalveBexApplicationFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GalveBexApplication get() {  
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so a missing application fails at injection time.
    return Preconditions.checkNotNull(
        module.provideGalveBexApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GalveBexApplication> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideGalveBexApplicationFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideGalveBexApplication()}. */
  public static GalveBexApplication proxyProvideGalveBexApplication(ApplicationModule instance) {  
    return instance.provideGalveBexApplication();
  }
}
