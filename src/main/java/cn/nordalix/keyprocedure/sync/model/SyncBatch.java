/*
 * Result of one sync source run: a record type and an id, emitted with type CHECK_RECORD or
 * COMPLETE_RECORD when rows arrived.
 */
package cn.nordalix.keyprocedure.sync.model;

import java.util.List;

public class SyncBatch {
    private Long projectId;
    private String type;

    public Long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(Long projectId2) {
        this.projectId = projectId2;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type2) {
        this.type = type2;
    }

    public void setUuids(List<String> list) {
    }
}
