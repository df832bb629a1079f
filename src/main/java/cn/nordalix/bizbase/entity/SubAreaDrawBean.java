package cn.nordalix.bizbase.entity;

import android.graphics.PointF;

import java.util.List;

/**
 * A sub-area as a plan draws it, in drawing pixels: its outline, the centre its name is written
 * at, and its width.
 */
public class SubAreaDrawBean {

    private Long areaId;
    private String name;
    private List<PointF> locationPolygon;
    private PointF center;
    private int areaWidth;

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PointF> getLocationPolygon() {
        return locationPolygon;
    }

    public void setLocationPolygon(List<PointF> locationPolygon) {
        this.locationPolygon = locationPolygon;
    }

    public PointF getCenter() {
        return center;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public int getAreaWidth() {
        return areaWidth;
    }

    public void setAreaWidth(int areaWidth) {
        this.areaWidth = areaWidth;
    }
}
