package galvebex.com.injectors.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import galvebex.com.GalveBexApplication;
import galvebex.com.injectors.scope.PerApplication;

@Module
public class ApplicationModule {

    private final GalveBexApplication mGalveBexApplication;

    public ApplicationModule(GalveBexApplication galveBexApplication) {
        this.mGalveBexApplication = galveBexApplication;
    }

    /**
     * Both bindings return the instance given to the constructor, so Application and
     * GalveBexApplication always resolve to one object.
     */
    @Provides
    @PerApplication
    Application provideApplication() {
        return mGalveBexApplication;
    }

    @Provides
    @PerApplication
    GalveBexApplication provideGalveBexApplication() {
        return mGalveBexApplication;
    }

}
