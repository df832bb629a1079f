/*
 * Row-style bean that ties a file, by file_uuid, to an integer extended-resource status, with
 * update and delete timestamps held as raw longs.
 */
package cn.nordalix.bizcore.db.dataobject.document;

public class DocumentExtendResource {

    private String file_uuid;
    /**
     * This int code has no meanings defined in this class. It is 0 after the no-arg constructor.
     */
    private int extend_resource_status;
    private long update_at;
    /**
     * Both timestamps are primitive longs, so an unset value reads as 0 rather than null. A caller
     * cannot tell a value that was never set from an explicit 0.
     */
    private long delete_at;

    public DocumentExtendResource(String file_uuid, int extend_resource_status, long update_at, long delete_at) {
        this.file_uuid = file_uuid;
        this.extend_resource_status = extend_resource_status;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public DocumentExtendResource() {
    }

    public String getFile_uuid() {
        return this.file_uuid;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }

    public int getExtend_resource_status() {
        return this.extend_resource_status;
    }

    public void setExtend_resource_status(int extend_resource_status) {
        this.extend_resource_status = extend_resource_status;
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
}
