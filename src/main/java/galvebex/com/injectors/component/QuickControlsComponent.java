/*
 * Declares an activity-scoped Dagger component that depends on ApplicationComponent and uses the
 * activity and quick-controls bindings to inject a QuickControlsFragment.
 */
package galvebex.com.injectors.component;

import dagger.Component;

import galvebex.com.injectors.module.ActivityModule;
import galvebex.com.injectors.module.QuickControlsModule;
import galvebex.com.injectors.scope.PerActivity;
import galvebex.com.ui.fragments.QuickControlsFragment;

@PerActivity
@Component(dependencies = { ApplicationComponent.class },
        modules = { ActivityModule.class, QuickControlsModule.class })
public interface QuickControlsComponent {

    void inject(QuickControlsFragment quickControlsFragment);
}
