/*
 * Provides a process-wide event bus. post pushes any object into one shared subject, and each
 * subscriber receives only the events whose class matches the type it asked for.
 */
package cn.nordalix.bizbase.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static class SingletonHolder {
        private static final RxBus instance = new RxBus();
    }

    private final Subject<Object> subject;

    public static RxBus getInstance() {
        return RxBus.SingletonHolder.instance;
    }

    private RxBus() {
        // PublishSubject delivers only events posted after subscription, and toSerialized lets
        // post be called from several threads without overlapping deliveries.
        this.subject = PublishSubject.create().toSerialized();
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return this.subject.ofType(eventType);
    }

    /**
     * Disposes the subscription at the lifecycle event opposite to the one at which it was made,
     * such as onPause for a subscription made in onResume.
     */
    public <T> Observable<T> toLifecycleObservable(LifecycleOwner lifecycleOwner, Class<T> eventType) {
        LifecycleProvider<Lifecycle.Event> rxLifecycleProvider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);
        return this.subject.ofType(eventType).compose(rxLifecycleProvider.bindToLifecycle());
    }
}
