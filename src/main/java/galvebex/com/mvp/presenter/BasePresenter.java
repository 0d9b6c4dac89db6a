/*
 * Common hook through which each presenter receives the view it updates.
 */
package galvebex.com.mvp.presenter;

public interface BasePresenter<T> {
    void attachView(T view);
}
