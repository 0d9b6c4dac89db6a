/*
 * Wraps ChartModule's presenter binding as a Dagger Factory. The factory holds the module and one
 * provider for each constructor argument. Each get() resolves the three dependencies and passes
 * them to the module, then rejects a null result. The static proxy bypasses the providers for
 * callers that already hold the arguments.
 */
package galvebex.com.injectors.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.apis.ApplicationVersionService;
import galvebex.com.apis.ChartService;
import galvebex.com.mvp.contract.HomeContract;

import javax.inject.Provider;

public final class ChartModule_ProvideChartPresenterFactory implements Factory<HomeContract.Presenter> {
  private final ChartModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<ChartService> chartServiceProvider;
  private final Provider<ApplicationVersionService> applicationVersionServiceProvider;

  public ChartModule_ProvideChartPresenterFactory(
      ChartModule module, 
      Provider<Gson> gsonProvider, 
      Provider<ChartService> chartServiceProvider, 
      Provider<ApplicationVersionService> applicationVersionServiceProvider) {
    // These asserts run only when assertions are enabled; a null provider otherwise surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert chartServiceProvider != null;
    this.chartServiceProvider = chartServiceProvider;
    assert applicationVersionServiceProvider != null;
    this.applicationVersionServiceProvider = applicationVersionServiceProvider;
  }

  @Override
  public HomeContract.Presenter get() {  
    // The providers are called in argument order: Gson, then ChartService, then
    // ApplicationVersionService. Every call returns a new HomePresenter.
    return Preconditions.checkNotNull(
        module.provideChartPresenter(gsonProvider.get(), chartServiceProvider.get(), applicationVersionServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeContract.Presenter> create(
      ChartModule module, 
      Provider<Gson> gsonProvider, 
      Provider<ChartService> chartServiceProvider, 
      Provider<ApplicationVersionService> applicationVersionServiceProvider) {  
    return new ChartModule_ProvideChartPresenterFactory(module, gsonProvider, chartServiceProvider, applicationVersionServiceProvider);
  }

  /** Proxies {@link ChartModule#provideChartPresenter(Gson,ChartService,ApplicationVersionService)}. */
  public static HomeContract.Presenter proxyProvideChartPresenter(ChartModule instance, Gson gson, ChartService chartService, ApplicationVersionService applicationVersionService) {  
    // Skips the providers and the null check, passing the caller's arguments straight to the
    // module.
    return instance.provideChartPresenter(gson, chartService, applicationVersionService);
  }
}
