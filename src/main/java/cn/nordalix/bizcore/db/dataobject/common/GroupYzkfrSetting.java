/*
 * Pairs a group id with a Boolean res value, both boxed.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class GroupYzkfrSetting {

    private Long group_id;
    /**
     * Boxed Boolean with three states: null, true and false. Unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean res;

    public GroupYzkfrSetting(Long group_id, Boolean res) {
        this.group_id = group_id;
        this.res = res;
    }

    public GroupYzkfrSetting() {
    }

    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public Boolean getRes() {
        return this.res;
    }

    public void setRes(Boolean res) {
        this.res = res;
    }
}
