package galvebex.com.injectors.component;

import android.app.Application;

import dagger.Component;

import galvebex.com.GalveBexApplication;
import galvebex.com.injectors.module.ApplicationModule;
import galvebex.com.injectors.scope.PerApplication;

/**
 * {@code ApplicationComponent} has all the dependencies required to support instance of the application
 * class.
 */
@PerApplication
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    /**
     * These are the app-wide objects a component can reach by declaring this component as a
     * dependency.
     */
    Application application();
    GalveBexApplication galveBexApplicationController();
}
