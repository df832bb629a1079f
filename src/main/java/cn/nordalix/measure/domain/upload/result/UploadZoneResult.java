/*
 * Top of a three-level upload tree. One UploadZoneResult holds list, project, squad and rule ids,
 * its own uuid and a zone_uuid. Its data field holds UploadGroupData groups, and each group holds
 * its own UploadPointData points. The accessors only store and return values.
 */
package cn.nordalix.measure.domain.upload.result;

import java.util.List;

public class UploadZoneResult {
    private Long list_id;
    private String uuid;
    private String zone_uuid;
    private Long project_id;
    private Long squad_id;
    private Long rule_id;
    /**
     * setData keeps the caller's list reference rather than a copy, so later changes to that list
     * also appear through getData.
     */
    private List<UploadGroupData> data;

    public List<UploadGroupData> getData() {
        return data;
    }

    public Long getList_id() {
        return list_id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public Long getRule_id() {
        return rule_id;
    }

    public Long getSquad_id() {
        return squad_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getZone_uuid() {
        return zone_uuid;
    }

    public void setData(List<UploadGroupData> data) {
        this.data = data;
    }

    public void setList_id(Long list_id) {
        this.list_id = list_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRule_id(Long rule_id) {
        this.rule_id = rule_id;
    }

    public void setSquad_id(Long squad_id) {
        this.squad_id = squad_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }
}
