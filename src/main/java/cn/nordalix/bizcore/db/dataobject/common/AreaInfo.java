/*
 * Holds an area id and name together with one combined string field, as serializable state with
 * plain accessors.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class AreaInfo implements Serializable {

    private Long id;
    private String name;
    /**
     * A single string that this class neither builds nor splits, so its format comes only from
     * whoever sets it.
     */
    private String area_path_and_id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }
}
