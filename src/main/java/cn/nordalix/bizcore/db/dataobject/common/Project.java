/*
 * Holds one project: id, team id, name, permission, a list of app ids, update and delete values,
 * and a spell string. The seven-argument constructor sets everything except spell, which only
 * setSpell fills. A constructed project therefore has spell null until that call.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.util.List;

public class Project {

    private Long id;
    /**
     * team_id, update_at and delete_at are primitive longs and read 0 when unset, while id and
     * permission are boxed and read null.
     */
    private long team_id;
    private String name;
    private Integer permission;
    /**
     * Stored, set and returned as the same list object, so edits made by the caller change this
     * project's list too.
     */
    private List<Long> app_ids;
    private long update_at;
    private long delete_at;
    private String spell;

    public Project(Long id, long team_id, String name, Integer permission, List<Long> app_ids, long update_at, long delete_at) {
        this.id = id;
        this.team_id = team_id;
        this.name = name;
        this.permission = permission;
        this.app_ids = app_ids;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public Project() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTeam_id() {
        return this.team_id;
    }

    public void setTeam_id(long team_id) {
        this.team_id = team_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPermission() {
        return this.permission;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public List<Long> getApp_ids() {
        return this.app_ids;
    }

    public void setApp_ids(List<Long> app_ids) {
        this.app_ids = app_ids;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public String getSpell() {
        return this.spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
