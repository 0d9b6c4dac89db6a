/*
 * Fills the presenter field of a QuickControlsFragment from a Provider given at construction.
 * injectMembers rejects a null fragment with a NullPointerException, then calls the provider's get
 * for every fragment it fills. The static injectMPresenter makes the same assignment from a
 * caller's provider, without the null check.
 */
package galvebex.com.ui.fragments;

import dagger.MembersInjector;

import galvebex.com.mvp.contract.QuickControlsContract;

import javax.inject.Provider;

public final class QuickControlsFragment_MembersInjector
    implements MembersInjector<QuickControlsFragment> {
  private final Provider<QuickControlsContract.Presenter> mPresenterProvider;

  public QuickControlsFragment_MembersInjector(
      Provider<QuickControlsContract.Presenter> mPresenterProvider) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at get.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<QuickControlsFragment> create(
      Provider<QuickControlsContract.Presenter> mPresenterProvider) {
    return new QuickControlsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(QuickControlsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      QuickControlsFragment instance, Provider<QuickControlsContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
