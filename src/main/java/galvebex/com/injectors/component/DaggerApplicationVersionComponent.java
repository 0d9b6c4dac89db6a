/*
 * Implements ApplicationVersionComponent by building a graph of providers once in initialize and
 * reusing it for every injection. Gson is wrapped in DoubleCheck, so one instance is created
 * lazily and shared within a component. The chart service, version service and presenter providers
 * call their module methods on each request. The presenter provider draws on the Gson, chart
 * service and version service providers, and the HomeFragment members injector draws on Gson, the
 * presenter and the version service. Builder fills in default modules, requires an
 * ApplicationComponent, then hands itself to the private constructor.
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

public final class DaggerApplicationVersionComponent implements ApplicationVersionComponent {
    /**
     * Memoized provider shared by gson(), the presenter factory and the fragment injector, so all
     * three see one Gson per component.
     */
    private Provider<Gson> gsonProvider;

    private Provider<ChartService> provideChartServiceProvider;

    private Provider<ApplicationVersionService> provideApplicationVersionServiceProvider;

    private Provider<HomeContract.Presenter> provideChartPresenterProvider;

    private MembersInjector<HomeFragment> homeFragmentMembersInjector;

    private DaggerApplicationVersionComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call receives the current field values. A provider must therefore
     * be assigned before a later factory takes it, or that factory would get null.
     */
    private void initialize(final Builder builder) {
        this.gsonProvider =
                DoubleCheck.provider(GsonModule_GsonFactory.create(builder.gsonModule));

        this.provideChartServiceProvider =
                ChartModule_ProvideChartServiceFactory.create(builder.chartModule);

        this.provideApplicationVersionServiceProvider =
                ApplicationVersionModule_ProvideApplicationVersionServiceFactory.create(builder.applicationVersionModule);

        this.provideChartPresenterProvider =
                ChartModule_ProvideChartPresenterFactory.create(
                        builder.chartModule,
                        gsonProvider,
                        provideChartServiceProvider,
                        provideApplicationVersionServiceProvider);

        // Each fragment injected here gets its presenter from a new factory call, but the same
        // Gson that gson() returns.
        this.homeFragmentMembersInjector =
                HomeFragment_MembersInjector.create(
                        gsonProvider, provideChartPresenterProvider, provideApplicationVersionServiceProvider);
    }

    @Override
    public Gson gson() {
        // Calls after the first return the instance cached by DoubleCheck.
        return gsonProvider.get();
    }

    @Override
    public void inject(HomeFragment homeFragment) {
        // The fragment must already exist; only its injected members are set.
        homeFragmentMembersInjector.injectMembers(homeFragment);
    }

    public static final class Builder {
        private ChartModule chartModule;

        private ApplicationVersionModule applicationVersionModule;

        private GsonModule gsonModule;

        private ApplicationComponent applicationComponent;

        private Builder() {}

        /**
         * Missing modules default to new instances. A missing ApplicationComponent throws
         * IllegalStateException, so applicationComponent(...) must be called before build.
         */
        public ApplicationVersionComponent build() {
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
            return new DaggerApplicationVersionComponent(this);
        }

        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // checkNotNull throws on null here, instead of leaving the failure until build.
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public Builder applicationVersionModule(ApplicationVersionModule applicationVersionModule) {
            this.applicationVersionModule =
                    Preconditions.checkNotNull(applicationVersionModule);
            return this;
        }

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
