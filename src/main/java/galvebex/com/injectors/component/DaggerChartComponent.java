/*
 * Implements ChartComponent with the same provider graph as DaggerApplicationVersionComponent. The
 * graph holds a DoubleCheck-memoized Gson and unscoped chart and application-version service
 * providers. It also holds a HomeContract presenter built from those three, and a HomeFragment
 * members injector fed by Gson, the presenter and the version service. initialize wires every
 * provider once during construction, and inject and gson afterwards only read these fields.
 * Builder supplies default module instances and insists on an ApplicationComponent before
 * construction.
 */
package galvebex.com.injectors.component;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import galvebex.com.apis.ApplicationVersionService;
import galvebex.com.apis.ChartService;
import galvebex.com.injectors.module.ActivityModule;
import galvebex.com.injectors.module.ApplicationVersionModule;
import galvebex.com.injectors.module.ApplicationVersionModule_ProvideApplicationVersionServiceFactory;
import galvebex.com.injectors.module.ChartModule;
import galvebex.com.injectors.module.ChartModule_ProvideChartPresenterFactory;
import galvebex.com.injectors.module.ChartModule_ProvideChartServiceFactory;
import galvebex.com.injectors.module.GsonModule;
import galvebex.com.injectors.module.GsonModule_GsonFactory;
import galvebex.com.mvp.contract.HomeContract;
import galvebex.com.ui.fragments.HomeFragment;
import galvebex.com.ui.fragments.HomeFragment_MembersInjector;

import javax.inject.Provider;

public final class DaggerChartComponent implements ChartComponent {
  private Provider<Gson> gsonProvider;

  private Provider<ChartService> provideChartServiceProvider;

  private Provider<ApplicationVersionService> provideApplicationVersionServiceProvider;

  private Provider<HomeContract.Presenter> provideChartPresenterProvider;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  /**
   * Reachable only through Builder.build, which makes every module non-null before initialize
   * reads them.
   */
  private DaggerChartComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gson and the two services are assigned first because the presenter factory receives those
   * provider fields when it is created.
   */
  private void initialize(final Builder builder) {
    this.gsonProvider =
        DoubleCheck.provider(GsonModule_GsonFactory.create(builder.gsonModule));

    this.provideChartServiceProvider =
        ChartModule_ProvideChartServiceFactory.create(builder.chartModule);

    this.provideApplicationVersionServiceProvider =
        ApplicationVersionModule_ProvideApplicationVersionServiceFactory.create(builder.applicationVersionModule);

    // Unscoped, so each get, and so each inject, calls ChartModule's presenter method again.
    this.provideChartPresenterProvider =
        ChartModule_ProvideChartPresenterFactory.create(
            builder.chartModule,
            gsonProvider,
            provideChartServiceProvider,
            provideApplicationVersionServiceProvider);

    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(
            gsonProvider, provideChartPresenterProvider, provideApplicationVersionServiceProvider);
  }

  @Override
  public Gson gson() {
    return gsonProvider.get();
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  public static final class Builder {
    private ChartModule chartModule;

    private ApplicationVersionModule applicationVersionModule;

    private GsonModule gsonModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * builder().applicationComponent(app).build() yields a component with a new GsonModule,
     * ChartModule and ApplicationVersionModule; builder().build() alone throws.
     */
    public ChartComponent build() {
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (chartModule == null) {
        this.chartModule = new ChartModule();
      }
      if (applicationVersionModule == null) {
        this.applicationVersionModule = new ApplicationVersionModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChartComponent(this);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public Builder applicationVersionModule(ApplicationVersionModule applicationVersionModule) {
      this.applicationVersionModule =
          Preconditions.checkNotNull(applicationVersionModule);
      return this;
    }

    /**
     * A supplied module replaces the default that build would otherwise create.
     */
    public Builder chartModule(ChartModule chartModule) {
      this.chartModule = Preconditions.checkNotNull(chartModule);
      return this;
    }

    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }
  }
}
