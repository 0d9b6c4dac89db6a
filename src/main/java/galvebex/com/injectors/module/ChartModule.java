/*
 * Binds the presenter named "homePresenter" to a HomePresenter built from Gson, a ChartService and
 * an ApplicationVersionService. It also binds ChartService to a new ChartServiceImpl.
 */
package galvebex.com.injectors.module;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import galvebex.com.apis.ApplicationVersionService;
import galvebex.com.apis.ChartService;
import galvebex.com.apis.impl.ChartServiceImpl;
import galvebex.com.mvp.contract.HomeContract;
import galvebex.com.mvp.presenter.HomePresenter;

import javax.inject.Named;

@Module(includes = { GsonModule.class })
public class ChartModule {

    // Injection sites must request HomeContract.Presenter with this same name;
    // ApplicationVersionService must be bound elsewhere in the component.
    @Provides
    @Named("homePresenter")
    HomeContract.Presenter provideChartPresenter(
            Gson gson,
            ChartService chartService,
            ApplicationVersionService applicationVersionService) {
        return new HomePresenter(gson, chartService, applicationVersionService);
    }

    @Provides
    ChartService provideChartService() {
        return new ChartServiceImpl();
    }

}
