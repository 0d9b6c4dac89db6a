/*
 * Binds ApplicationVersionService to a new ApplicationVersionServiceImpl on each request, since
 * the binding is unscoped, and includes GsonModule's Gson binding.
 */
package galvebex.com.injectors.module;

import dagger.Module;
import dagger.Provides;

import galvebex.com.apis.ApplicationVersionService;
import galvebex.com.apis.impl.ApplicationVersionServiceImpl;

@Module(includes = { GsonModule.class })
public class ApplicationVersionModule {

    @Provides
    ApplicationVersionService provideApplicationVersionService() {
        return new ApplicationVersionServiceImpl();
    }
}
