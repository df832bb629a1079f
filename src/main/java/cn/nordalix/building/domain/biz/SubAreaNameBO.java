package cn.nordalix.building.domain.biz;

import android.graphics.PointF;

/**
 * Where a sub-area's name is drawn on a plan: its centre, width and left edge in design units.
 */
public class SubAreaNameBO {
    private PointF center;
    private int areaWidth;
    private int minX;
    private String name;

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

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
