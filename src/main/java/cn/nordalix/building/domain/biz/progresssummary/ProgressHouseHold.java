/*
 * Read-only record of a household's latest check; nothing in the class assigns its fields, so each
 * getter returns 0 for an unset number and null for unset text or list.
 */
package cn.nordalix.building.domain.biz.progresssummary;

import java.io.Serializable;
import java.util.List;

/**
 * The latest check of one household; check_at in seconds.
 */
public class ProgressHouseHold implements Serializable {
    private long household_id;
    private String household_name;
    /**
     * Passed on as a raw int; this class gives no meaning to its values.
     */
    private int check_status;
    private long check_at;
    private String desc;
    /**
     * Null, not empty, when no attachment list was set.
     */
    private List<String> attachment_addr_list;

    public long getHousehold_id() {
        return household_id;
    }

    public String getHousehold_name() {
        return household_name;
    }

    public int getCheck_status() {
        return check_status;
    }

    public long getCheck_at() {
        return check_at;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getAttachment_addr_list() {
        return attachment_addr_list;
    }
}
