/*
 * Declares an activity-scoped Dagger component that builds on ApplicationComponent and combines
 * the activity, download and search bindings to fill the injected members of a
 * MediaListSearchAdapter.
 */
package galvebex.com.injectors.component;

import dagger.Component;

import galvebex.com.injectors.module.ActivityModule;
import galvebex.com.injectors.module.DownloadModule;
import galvebex.com.injectors.module.SearchModule;
import galvebex.com.injectors.scope.PerActivity;
import galvebex.com.ui.adapters.MediaListSearchAdapter;

@PerActivity
@Component(dependencies = { ApplicationComponent.class },
        modules = { ActivityModule.class, DownloadModule.class, SearchModule.class })
public interface DownloadComponent {

    void inject(MediaListSearchAdapter mediaListSearchAdapter);
}
