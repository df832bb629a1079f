/*
 * Wraps either a section name or a ShowData so one adapter list can hold both kinds of row; the
 * constructor called fixes the row kind for the object's whole life.
 */
package cn.nordalix.keyprocedure.domain.biz;

import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of ShowDataAdapter: a title row (a section name) or a data row holding its ShowData.
 */
public class ShowDataSection implements MultiItemEntity {
    /**
     * Final, so a title row can never turn into a data row; setShowData on a title row leaves its
     * item type as title.
     */
    private final int itemType;
    private String name;
    /**
     * Null on a title row until setShowData is called.
     */
    private ShowData showData;

    public ShowDataSection(String name) {
        this.itemType = ConfigurableMultiItemAdapter.Companion.getTitleType();
        this.name = name;
    }

    public ShowDataSection(ShowData showData) {
        this.itemType = ConfigurableMultiItemAdapter.Companion.getContentType();
        this.showData = showData;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public ShowData getShowData() {
        return showData;
    }

    public void setShowData(ShowData showData) {
        this.showData = showData;
    }
}
