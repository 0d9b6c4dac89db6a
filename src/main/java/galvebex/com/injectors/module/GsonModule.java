/*
 * Provides a Gson scoped @PerActivity, so one component instance reuses a single Gson.
 */
package galvebex.com.injectors.module;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import galvebex.com.injectors.scope.PerActivity;

@Module
public class GsonModule {

    @Provides
    @PerActivity
    public Gson gson() {
        return new Gson();
    }
}
