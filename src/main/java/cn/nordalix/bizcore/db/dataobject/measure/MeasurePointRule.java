/*
 * Describes the rule for one measure point: key, name, data type, design-value flag, three counts
 * and an allowed-range string. The object can be copied through clone, and MeasureRule.clone calls
 * it to give each copied rule its own point objects. Every field is a primitive or an immutable
 * String or Boolean, so the shallow copy made here shares nothing that can be changed in place.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import java.io.Serializable;

public class MeasurePointRule implements Serializable, Cloneable {

    private String key;
    private String name;
    private int data_type;
    /**
     * Boxed Boolean, so it can be null; unboxing it in a condition throws NullPointerException
     * when it is unset.
     */
    private Boolean design_value_reqd;
    /**
     * count_init, count_min and count_max are primitive ints that default to 0; this class does
     * not relate them to one another.
     */
    private int count_init;
    private int count_min;
    private int count_max;
    private String allow_range;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public Boolean getDesign_value_reqd() {
        return design_value_reqd;
    }

    public void setDesign_value_reqd(Boolean design_value_reqd) {
        this.design_value_reqd = design_value_reqd;
    }

    public int getCount_init() {
        return count_init;
    }

    public void setCount_init(int count_init) {
        this.count_init = count_init;
    }

    public int getCount_min() {
        return count_min;
    }

    public void setCount_min(int count_min) {
        this.count_min = count_min;
    }

    public int getCount_max() {
        return count_max;
    }

    public void setCount_max(int count_max) {
        this.count_max = count_max;
    }

    public String getAllow_range() {
        return allow_range;
    }

    public void setAllow_range(String allow_range) {
        this.allow_range = allow_range;
    }

    /**
     * super.clone copies every field into a new object. Because the class implements Cloneable,
     * the exception cannot occur, so it is turned into an AssertionError and callers do not need a
     * checked handler.
     */
    @Override
    public MeasurePointRule clone() {
        try {
            return (MeasurePointRule) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
