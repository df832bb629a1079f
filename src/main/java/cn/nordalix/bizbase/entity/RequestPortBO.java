package cn.nordalix.bizbase.entity;

import java.util.Map;

/**
 * One server interface as a request names it: its key (e.g. "Routing4", used to remember when it
 * was last fetched), the host and path it is called at, and the parameters sent.
 */
public class RequestPortBO {

    private final String portKey;
    private final String host;
    private final String path;
    private Map<String, String> paramMap;

    public RequestPortBO(String portKey, String host, String path) {
        this.portKey = portKey;
        this.host = host;
        this.path = path;
    }

    public String getPortKey() {
        return portKey;
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        return host + path;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    @Override
    public String toString() {
        return "RequestPortBO{portKey=" + portKey + ", url=" + getUrl() + ", paramMap=" + paramMap + "}";
    }
}
