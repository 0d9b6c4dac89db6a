/*
 * Wraps ChartModule's ChartService binding as a Dagger Factory. Each get() returns a new
 * ChartServiceImpl from the module and rejects a null result.
 */
package galvebex.com.injectors.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.apis.ChartService;

public final class ChartModule_ProvideChartServiceFactory implements Factory<ChartService> {
  private final ChartModule module;

  public ChartModule_ProvideChartServiceFactory(ChartModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChartService get() {  
    return Preconditions.checkNotNull(
        module.provideChartService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChartService> create(ChartModule module) {  
    return new ChartModule_ProvideChartServiceFactory(module);
  }

  /** Proxies {@link ChartModule#provideChartService()}. */
  public static ChartService proxyProvideChartService(ChartModule instance) {  
    // Calls the module directly, without the null check that get() applies.
    return instance.provideChartService();
  }
}
