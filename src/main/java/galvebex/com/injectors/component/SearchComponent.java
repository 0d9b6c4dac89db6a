/*
 * Declares an activity-scoped Dagger component over ApplicationComponent with the activity,
 * download and search modules, able to inject both a SearchFragment and a MediaListSearchAdapter.
 */
package galvebex.com.injectors.component;

import dagger.Component;

import galvebex.com.injectors.module.ActivityModule;
import galvebex.com.injectors.module.DownloadModule;
import galvebex.com.injectors.module.SearchModule;
import galvebex.com.injectors.scope.PerActivity;
import galvebex.com.ui.adapters.MediaListSearchAdapter;
import galvebex.com.ui.fragments.SearchFragment;

@PerActivity
@Component(dependencies = { ApplicationComponent.class },
        modules = { ActivityModule.class, DownloadModule.class, SearchModule.class })
public interface SearchComponent {

    void inject(SearchFragment searchFragment);

    // Because the Gson binding is @PerActivity, an adapter injected here gets the same Gson as a
    // fragment injected by this component instance.
    void inject(MediaListSearchAdapter mediaListSearchAdapter);
}
