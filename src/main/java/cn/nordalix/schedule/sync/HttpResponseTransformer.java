/*
 * Turns a single wrapped HTTP response into its business payload, for use with Single.compose. A
 * non-zero result code becomes an error built from that code, the message and the request port
 * given at construction. A zero code passes the payload on, using an EmptyResponse when the body
 * had no data, and links the payload back to its wrapper.
 */
package cn.nordalix.schedule.sync;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.network.response.BaseBizResponse;
import cn.nordalix.network.response.EmptyResponse;
import cn.nordalix.network.response.HttpResponse;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class HttpResponseTransformer<T extends BaseBizResponse> implements SingleTransformer<HttpResponse<T>, T> {
    private final RequestPortBO requestPort;

    public HttpResponseTransformer(RequestPortBO requestPortBO) {
        this.requestPort = requestPortBO;
    }

    @Override
    public SingleSource<T> apply(Single<HttpResponse<T>> upstream) {
        return upstream.flatMap(new Function<HttpResponse<T>, SingleSource<? extends T>>() {
            @Override
            public SingleSource<? extends T> apply(HttpResponse<T> httpResponse) throws Exception {
                // Zero is the only success code; any other value ends the chain with the request
                // exception and no payload.
                if (httpResponse.getResult() != 0) {
                    return Single.error(BizExceptionHelper.createRequestException(httpResponse.getResult(), httpResponse.getMessage(), requestPort));
                }

                T response;
                if (httpResponse.getData() == null) {
                    response = (T) new EmptyResponse();
                    // Storing the placeholder back into the wrapper keeps getData() non-null,
                    // which the return below relies on.
                    httpResponse.setData(response);
                } else {
                    response = httpResponse.getData();
                }

                response.setHttpResponse(httpResponse);
                return Single.just(httpResponse.getData());
            }
        });
    }
}
