/*
 * Dagger-generated application component. The builder takes the required ApplicationModule, the
 * private constructor wires both providers from it, and each accessor then reads its provider.
 * build must run first, because initialize reads builder.applicationModule and there is no other
 * way to construct the component.
 */
package galvebex.com.injectors.component;

import android.app.Application;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import galvebex.com.GalveBexApplication;
import galvebex.com.injectors.module.ApplicationModule;
import galvebex.com.injectors.module.ApplicationModule_ProvideApplicationFactory;
import galvebex.com.injectors.module.ApplicationModule_ProvideGalveBexApplicationFactory;

import javax.inject.Provider;

/**
 * Implements ApplicationComponent. Both bindings are @PerApplication, so each provider is cached
 * and returns one instance for the component's life.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Wrapped by DoubleCheck, so the first get calls the module and every later get returns that
   * same Application.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<GalveBexApplication> provideGalveBexApplicationProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each module factory is wrapped in DoubleCheck.provider, which memoises the first result under
   * a lock; both factories share the one module instance taken from the builder.
   */
  private void initialize(final Builder builder) {
    this.provideApplicationProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    this.provideGalveBexApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGalveBexApplicationFactory.create(builder.applicationModule));
  }

  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public GalveBexApplication galveBexApplicationController() {
    return provideGalveBexApplicationProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * ApplicationModule has no default constructor, so it must be set or build throws
     * IllegalStateException.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Null is rejected here with a NullPointerException, so build's own null check only fires when
     * this setter was never called.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
