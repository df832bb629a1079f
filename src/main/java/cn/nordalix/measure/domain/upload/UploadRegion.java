/*
 * Plain holder for one region record in an upload, with five private fields, each exposed through
 * a snake_case getter and setter and no logic in between. polygon is kept as a single String, so
 * parsing it into points happens elsewhere. area_id and project_id are Long wrappers and stay null
 * until set.
 */
package cn.nordalix.measure.domain.upload;

/**
 * 上传 Region 记录
 */
public class UploadRegion {

    private Long area_id;
    private String drawing_md5;
    private String polygon;
    private Long project_id;
    private String uuid;

    public Long getArea_id() {
        return area_id;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public String getPolygon() {
        return polygon;
    }

    public Long getProject_id() {
        return project_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
