/*
 * Declares the same dependency, modules, HomeFragment injection and Gson accessor as
 * ApplicationVersionComponent, under its own PerActivity-scoped component type.
 */
package galvebex.com.injectors.component;

import com.google.gson.Gson;

import dagger.Component;

import galvebex.com.injectors.module.ActivityModule;
import galvebex.com.injectors.module.ApplicationVersionModule;
import galvebex.com.injectors.module.ChartModule;
import galvebex.com.injectors.scope.PerActivity;
import galvebex.com.ui.fragments.HomeFragment;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ApplicationVersionModule.class, ChartModule.class})
public interface ChartComponent {
    void inject(HomeFragment homeFragment);

    Gson gson();
}
