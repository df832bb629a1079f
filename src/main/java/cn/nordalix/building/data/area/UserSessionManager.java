/*
 * Reads and writes the current project and team ids through the SyncPreferences singleton,
 * fetching it on each call rather than holding it.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.preference.SyncPreferences;

public class UserSessionManager {
    private static UserSessionManager instance;

    /**
     * Lazily creates the shared instance on first call, with no synchronization.
     */
    public static UserSessionManager getInstance() {
        if (instance == null)
            instance = new UserSessionManager();
        return instance;
    }

    public Long getProjectId() {
        SyncPreferences systemPreferences = SyncPreferences.getInstance();
        return systemPreferences.getProjectId();
    }

    public Long getTeamId() {
        SyncPreferences systemPreferences = SyncPreferences.getInstance();
        return systemPreferences.getTeamId();
    }

    public void setProjectId(Long projectId) {
        // A null id is ignored, so these setters cannot clear a stored value.
        if (projectId != null) {
            SyncPreferences myPreferences = SyncPreferences.getInstance();
            myPreferences.setProjectId(projectId);
        }
    }

    public void setTeamId(Long teamId) {
        if (teamId != null) {
            SyncPreferences myPreferences = SyncPreferences.getInstance();
            myPreferences.setTeamId(teamId);
        }
    }
}
