/*
 * Holds one record as a mutable bean: plain fields with getters and setters and no logic of its
 * own. It implements Serializable so it can go through Java serialization, and Gson can fill it
 * from JSON, where the household list arrives under the key "suites" rather than under its field
 * name.
 */
package cn.nordalix.collaboration.entity.elevation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ElevationRecord implements Serializable {
    private String uuid;
    private long building_id;
    private long floor_id;
    private String check_item_key;
    private long check_at;
    private int floor_check_status;
    /**
     * Null until set; the getter and setter hand over the list itself, so changes a caller makes
     * to it show up in this record.
     */
    private List<String> attachment_addr_list;
    private String desc;
    /**
     * Maps the JSON key "suites" onto house_hold_list; Gson matches the other fields by their own
     * names unless a naming policy is configured.
     */
    @SerializedName("suites")
    private List<ElevationHouseHold> house_hold_list;
    private int check_status;
    private long idx;

    public List<String> getAttachment_addr_list() {
        return attachment_addr_list;
    }

    public long getBuilding_id() {
        return building_id;
    }

    public long getCheck_at() {
        return check_at;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public int getCheck_status() {
        return check_status;
    }

    public String getDesc() {
        return desc;
    }

    public int getFloor_check_status() {
        return floor_check_status;
    }

    public long getFloor_id() {
        return floor_id;
    }

    public List<ElevationHouseHold> getHouse_hold_list() {
        return house_hold_list;
    }

    public long getIdx() {
        return idx;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAttachment_addr_list(List<String> attachment_addr_list) {
        this.attachment_addr_list = attachment_addr_list;
    }

    public void setBuilding_id(long building_id) {
        this.building_id = building_id;
    }

    public void setCheck_at(long check_at) {
        this.check_at = check_at;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFloor_check_status(int floor_check_status) {
        this.floor_check_status = floor_check_status;
    }

    public void setFloor_id(long floor_id) {
        this.floor_id = floor_id;
    }

    /**
     * Java serialization of this record also writes every element of this list, so the element
     * type must be serializable too.
     */
    public void setHouse_hold_list(List<ElevationHouseHold> house_hold_list) {
        this.house_hold_list = house_hold_list;
    }

    public void setIdx(long idx) {
        this.idx = idx;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
