/*
 * Read-only issue record: identity (id, uuid), place (project, area and area path names), category
 * and check item paths, status, repairer names, planned end, and a drawing with a pin position.
 */
package cn.nordalix.house.domain.statistics;

import java.util.List;

/**
 * An issue as the statistics issue view shows it.
 */
public class StatisticsIssueLog {
    /**
     * Boxed, so it can be null, unlike the primitive project_id and area_id.
     */
    private Long id;
    private String uuid;
    private long project_id;
    private long area_id;
    /**
     * One String, while area_path_name below splits the path into a list of names.
     */
    private String area_path_and_id;
    private List<String> area_path_name;
    private List<String> category_path_name;
    private List<String> check_item_path_name;
    private int status;
    private String repairer_name;
    private List<String> repairer_follower_names;
    /**
     * Boxed Long, so null when absent and distinct from 0.
     */
    private Long plan_end_on;
    private String drawing_md5;
    private String drawing_url;
    /**
     * pos_x and pos_y are primitive ints, so a missing position reads as 0, 0.
     */
    private int pos_x;
    private int pos_y;

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public long getProject_id() {
        return project_id;
    }

    public long getArea_id() {
        return area_id;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    public List<String> getArea_path_name() {
        return area_path_name;
    }

    public List<String> getCategory_path_name() {
        return category_path_name;
    }

    public List<String> getCheck_item_path_name() {
        return check_item_path_name;
    }

    public int getStatus() {
        return status;
    }

    public String getRepairer_name() {
        return repairer_name;
    }

    public List<String> getRepairer_follower_names() {
        return repairer_follower_names;
    }

    public Long getPlan_end_on() {
        return plan_end_on;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public String getDrawing_url() {
        return drawing_url;
    }

    public int getPos_x() {
        return pos_x;
    }

    public int getPos_y() {
        return pos_y;
    }
}
