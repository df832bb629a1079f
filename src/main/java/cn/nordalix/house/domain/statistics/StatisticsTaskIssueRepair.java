/*
 * Read-only issue row: identity (uuid, id, task_id), classification (category_cls and path lists),
 * content, status, three times and attachment URLs, with no setters.
 */
package cn.nordalix.house.domain.statistics;

import java.util.List;

/**
 * An issue of the statistics issue lists.
 */
public class StatisticsTaskIssueRepair {
    private String uuid;
    /**
     * id, task_id, category_cls and the three times are boxed, so each may be null; status is a
     * primitive int and reads 0 when absent.
     */
    private Long id;
    private Long task_id;
    private Integer category_cls;
    private String content;
    private int status;
    /**
     * plan_end_on and end_on are independent; nothing here compares them.
     */
    private Long plan_end_on;
    private Long end_on;
    private Long client_create_at;
    /**
     * Each path is a list of names; callers must handle both a null and an empty list.
     */
    private List<String> category_path_name;
    private List<String> check_item_path_name;
    private List<String> area_path_name;
    private List<String> attachment_url_list;

    public String getUuid() {
        return uuid;
    }

    public Long getId() {
        return id;
    }

    public Long getTask_id() {
        return task_id;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public Long getPlan_end_on() {
        return plan_end_on;
    }

    public Long getEnd_on() {
        return end_on;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public List<String> getCategory_path_name() {
        return category_path_name;
    }

    public List<String> getCheck_item_path_name() {
        return check_item_path_name;
    }

    public List<String> getArea_path_name() {
        return area_path_name;
    }

    public List<String> getAttachment_url_list() {
        return attachment_url_list;
    }
}
