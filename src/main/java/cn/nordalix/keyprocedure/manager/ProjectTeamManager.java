/*
 * Loads projects and teams through the shared DAO session, and climbs a project's team hierarchy
 * to its top team.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.ProjectDao;
import cn.nordalix.bizcore.db.dataobject.TeamDao;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.keyprocedure.KeyProcedureConfig;

public class ProjectTeamManager {

    private static ProjectTeamManager instance;

    public static ProjectTeamManager getInstance() {
        if (instance == null) {
            instance = new ProjectTeamManager();
        }
        return instance;
    }

    private ProjectTeamManager() {
    }

    public ProjectDao getProjectDao() {
        return DbManager.getInstance().getDaoSession().getProjectDao();
    }

    public TeamDao getTeamDao() {
        return DbManager.getInstance().getDaoSession().getTeamDao();
    }

    public Project getProject(Long projectId) {
        return getProjectDao().load(projectId);
    }

    /**
     * Starts at the project's team and follows parent ids until it reaches a team whose parent id
     * is 0. For example, team 5 with parent 3, and team 3 with parent 0, gives 3. A missing
     * project gives DEFAULT_ID. A missing team makes the loop throw, which is caught and also
     * gives DEFAULT_ID.
     */
    public Long getRootTeamId(Long projectId) {
        Project project = getProject(projectId);
        if (project == null) {
            return KeyProcedureConfig.DEFAULT_ID;
        }
        // The team id is cast to long and then boxed to Long to match getTeam.
        Team team = getTeam((long) project.getTeam_id());
        try {
            // walk up the parent chain until the top-level team is reached
            while (team.getParent_team_id() != 0L) {
                team = getTeam(team.getParent_team_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return KeyProcedureConfig.DEFAULT_ID;
        }
        return team.getId();
    }

    public Team getTeam(Long teamId) {
        return getTeamDao().load(teamId);
    }
}
