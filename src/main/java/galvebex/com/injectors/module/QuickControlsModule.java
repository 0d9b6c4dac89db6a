/*
 * Binds QuickControlsContract.Presenter to a new QuickControlsPresenter; being unscoped, each
 * injection gets its own instance.
 */
package galvebex.com.injectors.module;

import dagger.Module;
import dagger.Provides;

import galvebex.com.mvp.contract.QuickControlsContract;
import galvebex.com.mvp.presenter.QuickControlsPresenter;

@Module
public class QuickControlsModule {

    @Provides
    QuickControlsContract.Presenter getQuickControlsPresenter() {
        return new QuickControlsPresenter();
    }
}
