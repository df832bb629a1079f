/*
 * Holds one event entry with an id, an event string, the id and name of a to-app, and a creation
 * stamp. It is built with an all-field constructor or an empty one plus setters.
 */
package cn.nordalix.bizcore.db.dataobject.combine;

public class CombineModuleJump {

    private Long id;
    private String event;
    private Long to_app_id;
    private String to_app_name;
    /**
     * Primitive long, unlike the boxed ids, so it reads 0 rather than null when never set; this
     * class fixes no unit for it.
     */
    private long create_at;

    /**
     * Arguments are stored as given, and null is accepted for id and to_app_id because they are
     * boxed.
     */
    public CombineModuleJump(Long id, String event, Long to_app_id, String to_app_name, long create_at) {
        this.id = id;
        this.event = event;
        this.to_app_id = to_app_id;
        this.to_app_name = to_app_name;
        this.create_at = create_at;
    }

    public CombineModuleJump() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Long getTo_app_id() {
        return this.to_app_id;
    }

    public void setTo_app_id(Long to_app_id) {
        this.to_app_id = to_app_id;
    }

    public String getTo_app_name() {
        return this.to_app_name;
    }

    public void setTo_app_name(String to_app_name) {
        this.to_app_name = to_app_name;
    }

    public long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }
}
