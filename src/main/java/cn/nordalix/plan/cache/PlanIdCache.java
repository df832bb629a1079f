/*
 * A singleton that forwards ids to SyncPreferences. Nothing is kept in the object, and null ids
 * are ignored.
 */
package cn.nordalix.plan.cache;

import cn.nordalix.bizcore.preference.SyncPreferences;

public class PlanIdCache {

    private static PlanIdCache instance;

    public static PlanIdCache getInstance() {
        if (instance == null) {
            instance = new PlanIdCache();
        }
        return instance;
    }


    public Long getSelectedId() {
        return SyncPreferences.getInstance().getProjectId();
    }

    public void setSelectedId(Long id) {
        if (id != null) {
            SyncPreferences.getInstance().setProjectId(id);
        }
    }

    /**
     * Writes the team id in SyncPreferences, not the project id.
     */
    public void setLastId(Long id) {
        if (id != null) {
            SyncPreferences.getInstance().setTeamId(id);
        }
    }
}
