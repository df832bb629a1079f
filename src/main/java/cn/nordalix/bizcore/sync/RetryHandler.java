/*
 * Retry policy for Observable.retryWhen, matching FlowableRetryHandler. The first three errors
 * each log a warning with the request name and emit a value that resubscribes the source. The
 * fourth error passes through and ends the stream. The counter belongs to the instance and is
 * never reset.
 */
package cn.nordalix.bizcore.sync;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import common.base.util.log.Logger;

public class RetryHandler implements Function<Observable<Throwable>, Observable<?>> {
    private int retryCount = 0;

    private String requestName;

    public RetryHandler(String name) {
        this.requestName = name;
    }

    @Override
    public Observable<?> apply(Observable<Throwable> throwableObservable) throws Exception {

        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                retryCount++;
                if (retryCount <= 3) {
                    Logger.warn("http 接口[" + requestName + "]第" + retryCount + "次重试");
                    return Observable.just(retryCount);
                }
                return Observable.error(throwable);
            }
        });
    }
}
