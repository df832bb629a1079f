/*
 * Unwraps an HttpResponse into its data for a Single. A non-zero result becomes an error built
 * from the result code, the message and the request port. With a zero result and null data, an
 * EmptyResponse is created and stored back into the response, so downstream always receives a
 * non-null value. In both data cases the value is linked back to its HttpResponse before it is
 * emitted.
 */
package cn.nordalix.bizcore.sync;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.network.response.BaseBizResponse;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

public class NullDataResponseTransformer<T extends BaseBizResponse> implements SingleTransformer<HttpResponse<T>, T> {

    private RequestPortBO requestPort;

    public NullDataResponseTransformer(RequestPortBO requestPort) {
        this.requestPort = requestPort;
    }

    /**
     * Leaves requestPort null, and that null is passed unchanged to createRequestException on a
     * failed result.
     */
    public NullDataResponseTransformer() {

    }

    @Override
    public SingleSource<T> apply(final Single<HttpResponse<T>> upstream) {
        return upstream.flatMap(new Function<HttpResponse<T>, SingleSource<? extends T>>() {
            @Override
            public SingleSource<T> apply(HttpResponse<T> response) throws Exception {
                if (response.getResult() != 0) {
                    Throwable requestException = BizExceptionHelper.createRequestException(response.getResult(), response.getMessage(), requestPort);
                    return Single.error(requestException);
                }

                T responseData;
                if (response.getData() == null) {
                    // The cast is unchecked, so the substitute only fits callers whose T is
                    // EmptyResponse or a supertype of it.
                    responseData = (T)new EmptyResponse();
                    response.setData(responseData);
                } else {
                    responseData = response.getData();
                }

                responseData.setHttpResponse(response);
                return Single.just(response.getData());
            }
        });
    }
}
