/*
 * Retry policy for Flowable.retryWhen. Each upstream error increments a counter. For the first
 * three errors it logs a warning naming the request and emits a value, which makes the source
 * resubscribe. The fourth error is passed through and ends the stream.
 */
package cn.nordalix.bizcore.sync;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import common.base.util.log.Logger;

import org.reactivestreams.Publisher;

public class FlowableRetryHandler implements Function<Flowable<Throwable>, Publisher<?>> {

    /**
     * Kept per instance and never reset, so each instance should serve only one retrying stream.
     */
    private int retryCount = 0;

    private String requestName;

    public FlowableRetryHandler(String name) {
        this.requestName = name;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
        return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Throwable throwable) throws Exception {
                retryCount++;
                if (retryCount <= 3) {
                    Logger.warn("http 接口[" + requestName + "]第" + retryCount + "次重试");
                    return Flowable.just(retryCount);
                }
                return Flowable.error(throwable);
            }
        });
    }
}
