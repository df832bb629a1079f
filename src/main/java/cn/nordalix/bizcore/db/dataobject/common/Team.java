/*
 * Team record with a parent link, permission, app ids, path string and update time. Beyond plain
 * access it offers isGroup, which treats a parent id of 0 as top level. It also offers
 * getTeamPathIds, which walks parent links through a TeamService obtained from ARouter to build
 * the chain of ids from the top ancestor down to this team. That chain is cached on first call.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.util.common.ListUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Team {
    private long id;
    private String team_name;
    /**
     * Not set by either constructor, so it stays null until setSpell is called.
     */
    private String spell;
    private long parent_team_id;
    private Integer permission;
    private List<Long> app_ids;
    private String path;
    private long update_at;
    /**
     * Lazily built by getTeamPathIds and never cleared, so later changes to parent_team_id do not
     * change it.
     */
    private List<Long> teamPathIds;

    /**
     * Stores app_ids as the given list reference.
     */
    public Team(long id, String team_name, long parent_team_id, Integer permission, List<Long> app_ids, String path, long update_at) {
        this.id = id;
        this.team_name = team_name;
        this.parent_team_id = parent_team_id;
        this.permission = permission;
        this.app_ids = app_ids;
        this.path = path;
        this.update_at = update_at;
    }
    public Team() {
    }

    public List<Long> getApp_ids() {
        return app_ids;
    }

    public long getId() {
        return id;
    }

    public long getParent_team_id() {
        return parent_team_id;
    }

    public String getPath() {
        return path;
    }

    public Integer getPermission() {
        return permission;
    }

    public String getSpell() {
        return spell;
    }

    public List<Long> getTeamPathIds() {
        if (teamPathIds == null) {
            // Gets the service through ARouter on each first computation; the lookup starts from
            // the team the service returns for this.id rather than from this instance.
            TeamService teamService = ARouter.getInstance().navigation(TeamService.class);

            teamPathIds = new ArrayList<>();
            Team tempTeam = teamService.getTeamById(this.id);

            teamPathIds.add(tempTeam.getId());
            // Climbs parent by parent until the service returns null. For example, team 7 with
            // parent 3, whose parent id 0 has no team, collects [7, 3].
            while (true) {
                tempTeam = teamService.getTeamById(tempTeam.getParent_team_id());
                if (tempTeam == null) {
                    break;
                }
                teamPathIds.add(tempTeam.getId());
            }
            // Reverses the collected ids so the top ancestor comes first, turning [7, 3] into [3,
            // 7].
            if (!ListUtils.isEmpty(teamPathIds)) {
                Collections.reverse(teamPathIds);
            }
        }
        return teamPathIds;
    }

    public String getTeam_name() {
        return team_name;
    }

    public long getUpdate_at() {
        return update_at;
    }

    /**
     * A parent id of 0 marks a top-level team.
     */
    public boolean isGroup() {
        return this.parent_team_id == 0;
    }

    public void setApp_ids(List<Long> app_ids) {
        this.app_ids = app_ids;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParent_team_id(long parent_team_id) {
        this.parent_team_id = parent_team_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }
}
