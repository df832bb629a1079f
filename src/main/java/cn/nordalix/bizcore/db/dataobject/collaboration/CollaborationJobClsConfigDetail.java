/*
 * Holds one configuration entry as plain serializable state: naming text, a numeric behaviour
 * code, per-level URL strings and on/off flags. There is no logic, and each accessor reads or
 * writes its field directly, so nothing is checked or normalised.
 * CollaborationJobClsFunctionConfig keeps a list of these entries under one function type.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.io.Serializable;

public class CollaborationJobClsConfigDetail implements Serializable {

    private String name;
    private String en_name;
    private String desc;
    /**
     * Primitive int, so an unset value reads as 0, not null.
     */
    private int app_behavior_type;
    /**
     * The three URL fields and the three support_level flags share the group, team and project
     * naming, but the class does not link them, so a flag can be true while its URL is null.
     */
    private String app_group_url;
    private String app_team_url;
    private String app_project_url;
    /**
     * Primitive booleans default to false, so a freshly built entry is not enabled, not default
     * and supports no level until set.
     */
    private boolean is_enable;
    private boolean is_default;
    private boolean support_level_group;
    private boolean support_level_team;
    private boolean support_level_project;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getApp_behavior_type() {
        return app_behavior_type;
    }

    public void setApp_behavior_type(int app_behavior_type) {
        this.app_behavior_type = app_behavior_type;
    }

    public String getApp_group_url() {
        return app_group_url;
    }

    public void setApp_group_url(String app_group_url) {
        this.app_group_url = app_group_url;
    }

    public String getApp_team_url() {
        return app_team_url;
    }

    public void setApp_team_url(String app_team_url) {
        this.app_team_url = app_team_url;
    }

    public String getApp_project_url() {
        return app_project_url;
    }

    public void setApp_project_url(String app_project_url) {
        this.app_project_url = app_project_url;
    }

    /**
     * Under JavaBeans naming, isIs_enable and setIs_enable map to the property is_enable, which
     * matches the field name.
     */
    public boolean isIs_enable() {
        return is_enable;
    }

    public void setIs_enable(boolean is_enable) {
        this.is_enable = is_enable;
    }

    /**
     * Returns false on a fresh instance, since the field is a primitive boolean.
     */
    public boolean isIs_default() {
        return is_default;
    }

    /**
     * These flags read false on a fresh instance, so a caller cannot tell an unset level from one
     * switched off.
     */
    public boolean isSupport_level_group() {
        return support_level_group;
    }

    public void setSupport_level_group(boolean support_level_group) {
        this.support_level_group = support_level_group;
    }

    public boolean isSupport_level_team() {
        return support_level_team;
    }

    public void setSupport_level_team(boolean support_level_team) {
        this.support_level_team = support_level_team;
    }

    public boolean isSupport_level_project() {
        return support_level_project;
    }

    public void setSupport_level_project(boolean support_level_project) {
        this.support_level_project = support_level_project;
    }
}
