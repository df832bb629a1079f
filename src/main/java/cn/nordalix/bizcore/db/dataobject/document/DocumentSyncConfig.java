/*
 * Pairs a file, by file_uuid, with a boxed integer sync setting. Null means no setting was given,
 * and the meaning of each code is defined outside this class.
 */
package cn.nordalix.bizcore.db.dataobject.document;

public class DocumentSyncConfig {

    private String file_uuid;
    private Integer sync_setting;

    public DocumentSyncConfig(String file_uuid, Integer sync_setting) {
        this.file_uuid = file_uuid;
        this.sync_setting = sync_setting;
    }

    public DocumentSyncConfig() {
    }

    public String getFile_uuid() {
        return this.file_uuid;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }

    public Integer getSync_setting() {
        return this.sync_setting;
    }

    public void setSync_setting(Integer sync_setting) {
        this.sync_setting = sync_setting;
    }
}
