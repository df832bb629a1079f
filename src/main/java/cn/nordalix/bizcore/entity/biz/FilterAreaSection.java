/*
 * Builds the entries of an area filter list for a multi-type adapter. The count-only constructor
 * makes an ALL_AREA_ITEM with no area, and the other two make AREA_ITEM entries. The type is fixed
 * when an entry is created.
 */
package cn.nordalix.bizcore.entity.biz;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 区域筛选
 */

public class FilterAreaSection implements MultiItemEntity {
    private final int mItemType;
    public static final int ALL_AREA_ITEM = 0;
    public static final int AREA_ITEM = 1;

    private Area area;
    private int count;

    /**
     * The count starts at 0 here, to be set later through setCount.
     */
    public FilterAreaSection(Area area) {
        this.area = area;
        this.count = 0;
        this.mItemType = AREA_ITEM;
    }

    public FilterAreaSection(Area area, int count) {
        this.area = area;
        this.count = count;
        this.mItemType = AREA_ITEM;
    }

    /**
     * The area stays null for this kind, so getArea returns null on an ALL_AREA_ITEM.
     */
    public FilterAreaSection(int count) {
        this.count = count;
        this.mItemType = ALL_AREA_ITEM;
    }

    public Area getArea() {
        return area;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    /**
     * The item type is final, so setting an area on an ALL_AREA_ITEM does not turn it into an
     * AREA_ITEM.
     */
    public void setArea(Area area) {
        this.area = area;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
