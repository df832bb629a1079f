/*
 * Maps one check item key to a list of integer area types. The list is stored and returned by
 * reference, so later changes made through it are visible here, and it may be null.
 */
package cn.nordalix.bizcore.db.dataobject.figureprogress;

import java.util.List;

public class FigureAreaSetting {

    private String check_item_key;
    private List<Integer> area_type;

    public FigureAreaSetting(String check_item_key, List<Integer> area_type) {
        this.check_item_key = check_item_key;
        this.area_type = area_type;
    }

    public FigureAreaSetting() {
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public List<Integer> getArea_type() {
        return this.area_type;
    }

    public void setArea_type(List<Integer> area_type) {
        this.area_type = area_type;
    }
}
