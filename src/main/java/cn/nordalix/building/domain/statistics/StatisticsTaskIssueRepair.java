/*
 * Read-only issue row: id and uuid, owning task_id, status and content, two boxed times,
 * attachment URLs and category and check-item paths. plan_end_on and update_at are Long objects,
 * so either may be null and must be checked before unboxing; unset lists are null.
 */
package cn.nordalix.building.domain.statistics;

import java.util.List;

/**
 * An issue of the statistics lists; plan_end_on in seconds.
 */
public class StatisticsTaskIssueRepair {
    private long id;
    private String uuid;
    private long task_id;
    private int status;
    private String content;
    private Long plan_end_on;
    /**
     * No unit is stated for this time in the class.
     */
    private Long update_at;
    private List<String> attachment_url_list;
    private List<String> category_path_name;
    private List<String> check_item_path_name;

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTask_id() {
        return task_id;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public Long getPlan_end_on() {
        return plan_end_on;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public List<String> getAttachment_url_list() {
        return attachment_url_list;
    }

    public List<String> getCategory_path_name() {
        return category_path_name;
    }

    public List<String> getCheck_item_path_name() {
        return check_item_path_name;
    }
}
