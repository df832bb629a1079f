/*
 * Observable counterpart of NullDataResponseTransformer. A non-zero result becomes an error built
 * from the result code, the message and the request port. Otherwise the data is linked to its
 * HttpResponse and emitted. Null data is not replaced, so a successful response must carry data,
 * since it is dereferenced.
 */
package cn.nordalix.bizcore.sync;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.network.response.BaseBizResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ResponseTransformer<T extends BaseBizResponse> implements ObservableTransformer<HttpResponse<T>, T> {
    private RequestPortBO requestPort;

    public ResponseTransformer(RequestPortBO requestPort) {
        this.requestPort = requestPort;
    }

    @Override
    public Observable<T> apply(final Observable<HttpResponse<T>> upstream) {
        return upstream.flatMap(new Function<HttpResponse<T>, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> apply(HttpResponse<T> httpResponse) throws Exception {
                if (httpResponse.getResult() != 0) {
                    Throwable requestException = BizExceptionHelper.createRequestException(httpResponse.getResult(), httpResponse.getMessage(), requestPort);
                    return Observable.error(requestException);
                }
                httpResponse.getData().setHttpResponse(httpResponse);
                return Observable.just(httpResponse.getData());
            }
        });
    }
}
