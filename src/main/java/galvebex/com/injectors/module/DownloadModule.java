/*
 * Binds DownloadService to a new DownloadServiceImpl on each request and includes GsonModule's
 * Gson binding.
 */
package galvebex.com.injectors.module;

import dagger.Module;
import dagger.Provides;

import galvebex.com.apis.DownloadService;
import galvebex.com.apis.impl.DownloadServiceImpl;

@Module(includes = { GsonModule.class })
public class DownloadModule {

    @Provides
    DownloadService provideDownloadService() {
        return new DownloadServiceImpl();
    }
}
