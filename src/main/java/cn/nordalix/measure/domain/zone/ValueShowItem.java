package cn.nordalix.measure.domain.zone;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of a point's values: a value (type 1), the add slot (2) or a group filler (3), with its
 * group, its place in the group and its result state ('0' unqualified, '1' qualified, '*' not judged).
 */
public class ValueShowItem implements MultiItemEntity {
    private final int itemType;
    private String value;
    private int groupPosition;
    private int valuePosition;
    private char resultState;

    public ValueShowItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getValuePosition() {
        return valuePosition;
    }

    public void setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
    }

    public char getResultState() {
        return resultState;
    }

    public void setResultState(char resultState) {
        this.resultState = resultState;
    }
}
