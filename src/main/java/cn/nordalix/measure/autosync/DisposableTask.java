/*
 * Base for cancellable work: subclasses start it in execute and store its Disposable, so cancel
 * can stop it; cancel does nothing if none was stored or it is already disposed.
 */
package cn.nordalix.measure.autosync;

import io.reactivex.disposables.Disposable;

public abstract class DisposableTask {
    protected Disposable disposable;

    public abstract void execute();

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
