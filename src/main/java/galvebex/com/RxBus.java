/*
 * Provides one process-wide event bus. post pushes each non-null object into a single
 * PublishSubject, and toObservable or doSubscribe filter that stream by class, so each subscriber
 * only sees events of its type. Subscriptions can be grouped under a tag object with addComposite
 * and released together with dispose. Only events posted after a subscription starts are
 * delivered.
 */
package galvebex.com;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

public class RxBus {

    /**
     * getInstance locks the class on every call and creates the instance on the first call, so all
     * callers share one subject and one tag map.
     */
    private static volatile RxBus mInstance;
    private final PublishSubject<Object> mSubject;

    /**
     * Maps a tag's class name to its grouped disposables. It is created lazily by addComposite, so
     * dispose returns early until something has been added.
     */
    private HashMap<String, CompositeDisposable> mComposite;

    private RxBus() {
        this.mSubject = PublishSubject.create();
    }

    public static RxBus getInstance() {
        synchronized (RxBus.class) {
            if (mInstance == null) {
                mInstance = new RxBus();
            }
            return mInstance;
        }
    }

    public void addComposite(Object tag, Disposable disposable) {
        if (mComposite == null) {
            mComposite = new HashMap<>();
        }

        // The key is the tag's class name, not the instance, so two tags of the same class share
        // one group; a null tag throws NullPointerException here.
        String key = tag.getClass().getName();

        if (mComposite.get(key) != null) {
            mComposite.get(key).add(disposable);
        } else {
            CompositeDisposable mCompositeSubscription = new CompositeDisposable();
            mCompositeSubscription.add(disposable);
            mComposite.put(key, mCompositeSubscription);
        }
    }

    public void dispose(Object tag) {
        if (mComposite == null) {
            return;
        }

        String key = tag.getClass().getName();

        if (mComposite.containsKey(key)) {

            if (mComposite.get(key) != null) {
                // Disposing the group disposes every subscription in it. The entry is then
                // removed, so a later addComposite for the same class starts a fresh group instead
                // of adding to a disposed one.
                mComposite.get(key).dispose();
            }

            mComposite.remove(key);
        }
    }

    /**
     * Subscription work runs on the io scheduler and both callbacks run on the Android main
     * thread; the caller can hand the returned Disposable to addComposite.
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        return toObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    public void post(Object object) {
        if (object != null) {
            mSubject.onNext(object);
        }
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType keeps instances of the given class, so subclasses of type are delivered too.
        return mSubject.ofType(type);
    }

}
