/*
 * Holds one key-value setting for a team: an id, the team id, String key and value, and Long
 * updated and deleted values. It is set through the six-argument constructor or setters, and
 * values are returned as stored.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class TeamSetting {

    private Long id;
    private Long team_id;
    private String key;
    private String value;
    /**
     * updated and deleted are boxed Longs, so both read null on an instance from the empty
     * constructor.
     */
    private Long updated;
    private Long deleted;

    public TeamSetting(Long id, Long team_id, String key, String value, Long updated, Long deleted) {
        this.id = id;
        this.team_id = team_id;
        this.key = key;
        this.value = value;
        this.updated = updated;
        this.deleted = deleted;
    }

    /**
     * Every field stays null until its setter runs.
     */
    public TeamSetting() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTeam_id() {
        return this.team_id;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getUpdated() {
        return this.updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Long deleted) {
        this.deleted = deleted;
    }
}
