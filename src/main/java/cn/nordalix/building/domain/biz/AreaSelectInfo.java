/*
 * Pairs an Area with two counts and a flag saying whether it has children, all stored as given
 * with no checks.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizcore.db.dataobject.common.Area;

public class AreaSelectInfo {
    private Area area;
    /**
     * The counts are primitive ints and the flag a primitive boolean, so a value never set reads
     * as 0 or false, not as missing.
     */
    private int wait_audit;
    private int wait_repair;
    private boolean isHasChildren;

    public Area getArea() {
        return area;
    }

    public int getWait_audit() {
        return wait_audit;
    }

    public int getWait_repair() {
        return wait_repair;
    }

    public boolean isHasChildren() {
        return isHasChildren;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setHasChildren(boolean hasChildren) {
        isHasChildren = hasChildren;
    }

    public void setWait_audit(int wait_audit) {
        this.wait_audit = wait_audit;
    }

    public void setWait_repair(int wait_repair) {
        this.wait_repair = wait_repair;
    }
}
