/*
 * Fills the presenter field of a SearchFragment from a Provider given at construction.
 * injectMembers rejects a null fragment with a NullPointerException, then calls the provider's get
 * for every fragment it fills. The static injectMSearchPresenter makes the same assignment from a
 * caller's provider, without the null check.
 */
package galvebex.com.ui.fragments;

import dagger.MembersInjector;

import galvebex.com.mvp.contract.SearchContract;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchContract.Presenter> mSearchPresenterProvider;

  public SearchFragment_MembersInjector(
      Provider<SearchContract.Presenter> mSearchPresenterProvider) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at get.
    assert mSearchPresenterProvider != null;
    this.mSearchPresenterProvider = mSearchPresenterProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchContract.Presenter> mSearchPresenterProvider) {
    return new SearchFragment_MembersInjector(mSearchPresenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSearchPresenter = mSearchPresenterProvider.get();
  }

  public static void injectMSearchPresenter(
      SearchFragment instance, Provider<SearchContract.Presenter> mSearchPresenterProvider) {
    instance.mSearchPresenter = mSearchPresenterProvider.get();
  }
}
