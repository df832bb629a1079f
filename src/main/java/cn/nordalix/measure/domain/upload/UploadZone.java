/*
 * Plain holder for one zone record in an upload: five private fields, each read and written
 * through a snake_case getter and setter with no checks. region_uuid is only a String, and nothing
 * here verifies that it matches the uuid of any UploadRegion, so keeping the two consistent is
 * left to the code that fills these objects.
 */
package cn.nordalix.measure.domain.upload;

/**
 * 上传 Zone 记录
 */
public class UploadZone {

    private String category_key;
    private Long list_id;
    private Long project_id;
    private String region_uuid;
    private String uuid;

    public String getCategory_key() {
        return category_key;
    }

    public Long getList_id() {
        return list_id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public String getRegion_uuid() {
        return region_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setList_id(Long list_id) {
        this.list_id = list_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRegion_uuid(String region_uuid) {
        this.region_uuid = region_uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
