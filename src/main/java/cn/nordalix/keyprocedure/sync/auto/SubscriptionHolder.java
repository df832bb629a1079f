/*
 * Holds a Disposable that subclasses set in subscribe; unsubscribe disposes it only when it is set
 * and still live, so repeated calls do nothing extra.
 */
package cn.nordalix.keyprocedure.sync.auto;

import io.reactivex.disposables.Disposable;

public abstract class SubscriptionHolder {
    protected Disposable subscription;

    public abstract void subscribe();

    public void unsubscribe() {
        Disposable disposable = this.subscription;
        if (disposable != null && !disposable.isDisposed()) {
            this.subscription.dispose();
        }
    }
}
