/*
 * Serializable bean pairing a user's id and name with an int result.
 */
package cn.nordalix.bizcore.db.dataobject.plan;

import java.io.Serializable;

public class PlanUserInfo implements Serializable {

    /**
     * Boxed, so id can be null, whereas result is a primitive that reads as 0 until set.
     */
    private Long id;
    private String name;
    private int result;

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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
