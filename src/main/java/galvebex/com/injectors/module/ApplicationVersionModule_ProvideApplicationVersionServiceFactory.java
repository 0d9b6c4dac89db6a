/*
 * Wraps ApplicationVersionModule's service binding as a Dagger Factory. Each get() calls the
 * module, which builds a new ApplicationVersionServiceImpl, and rejects a null result. The static
 * create() method and the proxy give two ways in: one returns a reusable factory, the other makes
 * a single direct call.
 */
package galvebex.com.injectors.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.apis.ApplicationVersionService;

public final class ApplicationVersionModule_ProvideApplicationVersionServiceFactory implements Factory<ApplicationVersionService> {
  private final ApplicationVersionModule module;

  /**
   * The assert only checks when assertions are enabled; otherwise a null module fails later,
   * inside get().
   */
  public ApplicationVersionModule_ProvideApplicationVersionServiceFactory(ApplicationVersionModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApplicationVersionService get() {  
    return Preconditions.checkNotNull(
        module.provideApplicationVersionService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApplicationVersionService> create(ApplicationVersionModule module) {  
    return new ApplicationVersionModule_ProvideApplicationVersionServiceFactory(module);
  }

  /** Proxies {@link ApplicationVersionModule#provideApplicationVersionService()}. */
  public static ApplicationVersionService proxyProvideApplicationVersionService(ApplicationVersionModule instance) {  
    return instance.provideApplicationVersionService();
  }
}
