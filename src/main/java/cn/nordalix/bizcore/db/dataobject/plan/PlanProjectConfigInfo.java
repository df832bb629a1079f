/*
 * Holds a plan project's configuration as a Serializable bean: a list of viewer ids, two int
 * settings and two boolean picture settings. Each value is read and written through a plain getter
 * and setter, with no checks and no defaults applied.
 */
package cn.nordalix.bizcore.db.dataobject.plan;

import java.io.Serializable;
import java.util.List;

public class PlanProjectConfigInfo implements Serializable {

    /**
     * The setter keeps the caller's list reference, so later changes to that list show here; null
     * is accepted.
     */
    private List<Long> viewer_ids;
    /**
     * There is no explicit constructor, so a fresh bean has both ints at 0 and both booleans false
     * until they are set.
     */
    private int manage_setting;
    private int audit_setting;
    private boolean manage_pic_setting;
    private boolean audit_pic_setting;

    public List<Long> getViewer_ids() {
        return viewer_ids;
    }

    public void setViewer_ids(List<Long> viewer_ids) {
        this.viewer_ids = viewer_ids;
    }

    public int getManage_setting() {
        return manage_setting;
    }

    public void setManage_setting(int manage_setting) {
        this.manage_setting = manage_setting;
    }

    public int getAudit_setting() {
        return audit_setting;
    }

    public void setAudit_setting(int audit_setting) {
        this.audit_setting = audit_setting;
    }

    public boolean isManage_pic_setting() {
        return manage_pic_setting;
    }

    public void setManage_pic_setting(boolean manage_pic_setting) {
        this.manage_pic_setting = manage_pic_setting;
    }

    public boolean isAudit_pic_setting() {
        return audit_pic_setting;
    }

    public void setAudit_pic_setting(boolean audit_pic_setting) {
        this.audit_pic_setting = audit_pic_setting;
    }
}
