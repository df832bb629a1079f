/*
 * Mutable bean holding one issue's searchable fields in flat form. It stores uuid and id, project
 * and task ids, area id and path, category key, check item key and path, and repairer id and name
 * with follower ids and names. Every value is stored as given through the constructor or the
 * setters. Nothing here builds the paths, parses the id lists or checks that names match ids.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingIssueSearch {

    /**
     * An issue is identified here by both a String uuid and a Long id; the class keeps both and
     * never relates them.
     */
    private String uuid;
    private Long id;
    private Long project_id;
    private Long task_id;
    /**
     * area_id and area_path are stored side by side with no check that the path belongs to the id.
     * The same holds for check_item_key and check_item_path.
     */
    private Long area_id;
    private String area_path;
    private String category_key;
    private String check_item_key;
    private String check_item_path;
    private Long repairer_id;
    private String repairer_name;
    /**
     * Follower ids and names are each a single String, unlike repairer_id, which is a Long. No
     * method splits or pairs them, so their format is up to whoever writes them.
     */
    private String repairer_follower_ids;
    private String repairer_follower_name;

    /**
     * Thirteen positional arguments are assigned in field order. Runs of consecutive Strings, such
     * as category_key, check_item_key and check_item_path, can be swapped without a compile error.
     */
    public BuildingIssueSearch(String uuid, Long id, Long project_id, Long task_id, Long area_id, String area_path, String category_key, String check_item_key, String check_item_path, Long repairer_id, String repairer_name, String repairer_follower_ids, String repairer_follower_name) {
        this.uuid = uuid;
        this.id = id;
        this.project_id = project_id;
        this.task_id = task_id;
        this.area_id = area_id;
        this.area_path = area_path;
        this.category_key = category_key;
        this.check_item_key = check_item_key;
        this.check_item_path = check_item_path;
        this.repairer_id = repairer_id;
        this.repairer_name = repairer_name;
        this.repairer_follower_ids = repairer_follower_ids;
        this.repairer_follower_name = repairer_follower_name;
    }

    /**
     * Every field is a reference type, so all thirteen start null.
     */
    public BuildingIssueSearch() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path() {
        return this.area_path;
    }

    public void setArea_path(String area_path) {
        this.area_path = area_path;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getCheck_item_path() {
        return this.check_item_path;
    }

    public void setCheck_item_path(String check_item_path) {
        this.check_item_path = check_item_path;
    }

    public Long getRepairer_id() {
        return this.repairer_id;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
    }

    public String getRepairer_name() {
        return this.repairer_name;
    }

    public void setRepairer_name(String repairer_name) {
        this.repairer_name = repairer_name;
    }

    public String getRepairer_follower_ids() {
        return this.repairer_follower_ids;
    }

    public void setRepairer_follower_ids(String repairer_follower_ids) {
        this.repairer_follower_ids = repairer_follower_ids;
    }

    public String getRepairer_follower_name() {
        return this.repairer_follower_name;
    }

    public void setRepairer_follower_name(String repairer_follower_name) {
        this.repairer_follower_name = repairer_follower_name;
    }
}
