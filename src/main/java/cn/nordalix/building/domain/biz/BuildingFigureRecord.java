/*
 * Wraps either a figure record or a bare name as one row of a multi-item list adapter, and the
 * constructor used decides whether the row is a title or content.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BuildingFigureRecord implements MultiItemEntity {
    private int itemType;
    private FigureRecord record;
    private String name;

    /**
     * This is a title row: only the name is set and record stays null, so getRecord returns null
     * for it.
     */
    public BuildingFigureRecord(String name) {
        this.name = name;
        itemType = ConfigurableMultiItemAdapter.Companion.getTitleType();
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public FigureRecord getRecord() {
        return record;
    }

    /**
     * This is a content row: only the record is set and name stays null.
     */
    public BuildingFigureRecord(FigureRecord record) {
        this.record = record;
        itemType = ConfigurableMultiItemAdapter.Companion.getContentType();
    }
}
