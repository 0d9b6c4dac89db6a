/*
 * Wraps QuickControlsModule's presenter binding as a Dagger Factory. The binding needs no
 * dependencies, so the factory holds only the module. Each get() returns a new
 * QuickControlsPresenter, and a null result is rejected.
 */
package galvebex.com.injectors.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import galvebex.com.mvp.contract.QuickControlsContract;

public final class QuickControlsModule_GetQuickControlsPresenterFactory implements Factory<QuickControlsContract.Presenter> {
  private final QuickControlsModule module;

  public QuickControlsModule_GetQuickControlsPresenterFactory(QuickControlsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public QuickControlsContract.Presenter get() {  
    // A null from the module raises a NullPointerException with this message instead of injecting
    // null into the fragment.
    return Preconditions.checkNotNull(
        module.getQuickControlsPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Callers hold the result as a Factory, not as this concrete class.
   */
  public static Factory<QuickControlsContract.Presenter> create(QuickControlsModule module) {  
    return new QuickControlsModule_GetQuickControlsPresenterFactory(module);
  }

  /** Proxies {@link QuickControlsModule#getQuickControlsPresenter()}. */
  public static QuickControlsContract.Presenter proxyGetQuickControlsPresenter(QuickControlsModule instance) {  
    return instance.getQuickControlsPresenter();
  }
}
