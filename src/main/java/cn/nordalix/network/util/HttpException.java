package cn.nordalix.network.util;

import java.io.IOException;

/**
 * A request the server answered with an error status: the status code, the url and the parameters
 * that were sent.
 */
public class HttpException extends IOException {

    private final String url;
    private final String param;

    public HttpException(int code, String message, String url, String param) {
        super("HTTP " + code + " " + message + ": " + url);
        this.url = url;
        this.param = param;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }
}
