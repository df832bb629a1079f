package cn.nordalix.network.response;

/**
 * The server's envelope around every answer: result 0 means success, otherwise message says why;
 * data is the answer itself and timestamp the server time it was made at.
 */
public class HttpResponse<T> {

    private int result;
    private String message;
    private T data;
    private Long timestamp;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
