/*
 * Wraps DownloadModule's service binding as a Dagger Factory. Each get() asks the module for a new
 * DownloadServiceImpl and rejects a null result. create() and the static proxy offer factory-based
 * and direct access.
 */
package galvebex.com.injectors.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.apis.DownloadService;

public final class DownloadModule_ProvideDownloadServiceFactory implements Factory<DownloadService> {
  private final DownloadModule module;

  public DownloadModule_ProvideDownloadServiceFactory(DownloadModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DownloadService get() {  
    // Because the binding is unscoped, two injections in one component receive two separate
    // DownloadServiceImpl objects.
    return Preconditions.checkNotNull(
        module.provideDownloadService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadService> create(DownloadModule module) {  
    return new DownloadModule_ProvideDownloadServiceFactory(module);
  }

  /** Proxies {@link DownloadModule#provideDownloadService()}. */
  public static DownloadService proxyProvideDownloadService(DownloadModule instance) {  
    return instance.provideDownloadService();
  }
}
