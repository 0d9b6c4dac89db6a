/*
 * Dagger members injector for HomeFragment. It holds one Provider for each @Inject field of the
 * fragment. injectMembers pulls a value from each provider and writes it straight into the
 * fragment's package-private fields, so this class has to stay in the fragment's package. The
 * static inject methods set a single field from a single provider.
 */
package galvebex.com.ui.fragments;

import com.google.gson.Gson;

import dagger.MembersInjector;

import galvebex.com.apis.ApplicationVersionService;
import galvebex.com.mvp.contract.HomeContract;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<Gson> gsonProvider;

  private final Provider<HomeContract.Presenter> mHomePresenterProvider;

  private final Provider<ApplicationVersionService> applicationVersionServiceProvider;

  public HomeFragment_MembersInjector(
      Provider<Gson> gsonProvider,
      Provider<HomeContract.Presenter> mHomePresenterProvider,
      Provider<ApplicationVersionService> applicationVersionServiceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, on its first get().
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert mHomePresenterProvider != null;
    this.mHomePresenterProvider = mHomePresenterProvider;
    assert applicationVersionServiceProvider != null;
    this.applicationVersionServiceProvider = applicationVersionServiceProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<Gson> gsonProvider,
      Provider<HomeContract.Presenter> mHomePresenterProvider,
      Provider<ApplicationVersionService> applicationVersionServiceProvider) {
    return new HomeFragment_MembersInjector(
        gsonProvider, mHomePresenterProvider, applicationVersionServiceProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null instance is rejected up front with a clear message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order gson, presenter, version service. Each get() returns whatever
    // its provider supplies, which may be a new object or a shared scoped one.
    instance.gson = gsonProvider.get();
    instance.mHomePresenter = mHomePresenterProvider.get();
    instance.applicationVersionService = applicationVersionServiceProvider.get();
  }

  /**
   * Sets only gson and leaves the other fields alone.
   */
  public static void injectGson(HomeFragment instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }

  public static void injectMHomePresenter(
      HomeFragment instance, Provider<HomeContract.Presenter> mHomePresenterProvider) {
    instance.mHomePresenter = mHomePresenterProvider.get();
  }

  public static void injectApplicationVersionService(
      HomeFragment instance,
      Provider<ApplicationVersionService> applicationVersionServiceProvider) {
    instance.applicationVersionService = applicationVersionServiceProvider.get();
  }
}
