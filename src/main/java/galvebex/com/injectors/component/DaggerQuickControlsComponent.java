/*
 * Implements QuickControlsComponent with a single chain: QuickControlsModule supplies a
 * QuickControlsContract presenter through an unscoped factory, and that provider feeds the
 * QuickControlsFragment members injector. initialize runs once from the private constructor, and
 * inject reuses that injector for every fragment. Builder defaults the module and rejects a build
 * without an ApplicationComponent.
 */
package galvebex.com.injectors.component;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import galvebex.com.injectors.module.ActivityModule;
import galvebex.com.injectors.module.QuickControlsModule;
import galvebex.com.injectors.module.QuickControlsModule_GetQuickControlsPresenterFactory;
import galvebex.com.mvp.contract.QuickControlsContract;
import galvebex.com.ui.fragments.QuickControlsFragment;
import galvebex.com.ui.fragments.QuickControlsFragment_MembersInjector;

import javax.inject.Provider;

public final class DaggerQuickControlsComponent implements QuickControlsComponent {
  private Provider<QuickControlsContract.Presenter> getQuickControlsPresenterProvider;

  private MembersInjector<QuickControlsFragment> quickControlsFragmentMembersInjector;

  private DaggerQuickControlsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Unscoped: each injected fragment triggers a new call to the module's presenter method.
    // Fragments share a presenter only if that method returns the same object.
    this.getQuickControlsPresenterProvider =
        QuickControlsModule_GetQuickControlsPresenterFactory.create(builder.quickControlsModule);

    this.quickControlsFragmentMembersInjector =
        QuickControlsFragment_MembersInjector.create(getQuickControlsPresenterProvider);
  }

  @Override
  public void inject(QuickControlsFragment quickControlsFragment) {
    quickControlsFragmentMembersInjector.injectMembers(quickControlsFragment);
  }

  public static final class Builder {
    private QuickControlsModule quickControlsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Without applicationComponent(...) this throws IllegalStateException, even though a default
     * module is supplied.
     */
    public QuickControlsComponent build() {
      if (quickControlsModule == null) {
        this.quickControlsModule = new QuickControlsModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerQuickControlsComponent(this);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Checks only for null and keeps nothing.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public Builder quickControlsModule(QuickControlsModule quickControlsModule) {
      this.quickControlsModule = Preconditions.checkNotNull(quickControlsModule);
      return this;
    }
  }
}
