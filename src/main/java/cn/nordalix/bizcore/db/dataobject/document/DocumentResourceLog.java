/*
 * Bean linking a file_uuid to a version hash and a local path, with a flag for whether the local
 * copy needs updating.
 */
package cn.nordalix.bizcore.db.dataobject.document;

public class DocumentResourceLog {

    private String file_uuid;
    /**
     * The hash is stored as a plain string; this class neither compares it nor derives
     * is_need_update from it.
     */
    private String version_hash;
    private String local_path;
    /**
     * This is a primitive boolean and is false after the no-arg constructor. A log created without
     * it reads as not needing an update.
     */
    private boolean is_need_update;

    public DocumentResourceLog(String file_uuid, String version_hash, String local_path, boolean is_need_update) {
        this.file_uuid = file_uuid;
        this.version_hash = version_hash;
        this.local_path = local_path;
        this.is_need_update = is_need_update;
    }

    public DocumentResourceLog() {
    }

    public String getFile_uuid() {
        return this.file_uuid;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }

    public String getVersion_hash() {
        return this.version_hash;
    }

    public void setVersion_hash(String version_hash) {
        this.version_hash = version_hash;
    }

    public String getLocal_path() {
        return this.local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public boolean getIs_need_update() {
        return this.is_need_update;
    }

    public void setIs_need_update(boolean is_need_update) {
        this.is_need_update = is_need_update;
    }
}
