package cn.nordalix.network.response;

/**
 * Base of the data part of every answer. The transformers that unwrap an answer link the data back
 * to its envelope, so a caller holding the data can still read the server's result, message and
 * timestamp.
 */
public class BaseBizResponse {

    private transient HttpResponse<?> httpResponse;

    public HttpResponse<?> getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpResponse<?> httpResponse) {
        this.httpResponse = httpResponse;
    }
}
