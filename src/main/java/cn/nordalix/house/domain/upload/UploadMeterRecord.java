/*
 * Mutable outgoing meter reading with getters and setters: the is_new flag, uuid, item_id, content
 * text, drawing md5s as one String, and client_write_at.
 */
package cn.nordalix.house.domain.upload;

/**
 * A meter reading of an inspection report as it is reported to the server; is_new 1 for a new reading, 0 for a changed one.
 */
public class UploadMeterRecord {
    /**
     * Boxed Integer, so null until set, which is neither of the two values the class comment
     * names.
     */
    private Integer is_new;
    private String uuid;
    /**
     * A primitive int, so it reads 0 until set, unlike the boxed is_new and client_write_at.
     */
    private int item_id;
    private String content;
    /**
     * One String, not a list; the class never splits it.
     */
    private String drawing_md5_list;
    private Long client_write_at;

    public Integer getIs_new() {
        return is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDrawing_md5_list() {
        return drawing_md5_list;
    }

    public void setDrawing_md5_list(String drawing_md5_list) {
        this.drawing_md5_list = drawing_md5_list;
    }

    public Long getClient_write_at() {
        return client_write_at;
    }

    public void setClient_write_at(Long client_write_at) {
        this.client_write_at = client_write_at;
    }
}
