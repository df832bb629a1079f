/*
 * Holds one entry keyed by port_key, with an id, two target strings and an updated_second value.
 * It is set by the five-argument constructor or setters, and values are returned unchanged.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class HttpPort {

    private Long id;
    private String port_key;
    private String target1;
    private String target2;
    /**
     * Boxed Long, so an entry built with the empty constructor reports null here instead of 0.
     */
    private Long updated_second;

    /**
     * Takes the two targets as adjacent String arguments, so callers must pass target1 first and
     * target2 second.
     */
    public HttpPort(Long id, String port_key, String target1, String target2, Long updated_second) {
        this.id = id;
        this.port_key = port_key;
        this.target1 = target1;
        this.target2 = target2;
        this.updated_second = updated_second;
    }

    public HttpPort() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPort_key() {
        return this.port_key;
    }

    public void setPort_key(String port_key) {
        this.port_key = port_key;
    }

    public String getTarget1() {
        return this.target1;
    }

    public void setTarget1(String target1) {
        this.target1 = target1;
    }

    public String getTarget2() {
        return this.target2;
    }

    public void setTarget2(String target2) {
        this.target2 = target2;
    }

    public Long getUpdated_second() {
        return this.updated_second;
    }

    public void setUpdated_second(Long updated_second) {
        this.updated_second = updated_second;
    }
}
