/*
 * Read-only view of one issue: status and content, a boxed deadline, the area as an id plus path
 * strings, category and check-item paths, a drawing reference with a position on it, and the
 * repairer with followers. Only plan_end_on has a setter, so it is the one value that can be
 * rewritten after filling.
 */
package cn.nordalix.building.domain.statistics;

import java.util.List;

/**
 * An issue as the issue log query returns it; plan_end_on in seconds.
 */
public class StatisticsIssueLog {
    private long id;
    private long project_id;
    private int status;
    private String content;
    /**
     * Boxed, so an issue with no deadline stays null rather than 0.
     */
    private Long plan_end_on;
    private long area_id;
    private String area_path_and_id;
    /**
     * Each path is a list and is null, not empty, when unset.
     */
    private List<String> area_path_name;
    private List<String> category_path_name;
    private List<String> check_item_path_name;
    private String drawing_url;
    private String drawing_md5;
    /**
     * Plain ints with no unit set here; unset they read 0, which cannot be told apart from a real
     * zero position.
     */
    private int pos_x;
    private int pos_y;
    private String repairer_name;
    private List<String> repairer_follower_names;

    public long getId() {
        return id;
    }

    public long getProject_id() {
        return project_id;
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

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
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

    public String getDrawing_url() {
        return drawing_url;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public int getPos_x() {
        return pos_x;
    }

    public int getPos_y() {
        return pos_y;
    }

    public String getRepairer_name() {
        return repairer_name;
    }

    public List<String> getRepairer_follower_names() {
        return repairer_follower_names;
    }
}
