/*
 * Mutable bean for one entry in a document tree, either a file or a directory according to is_dir.
 * It links to its parent through parent_file_uuid and is scoped by space, project, team and group
 * ids. It also carries a path and an original path, a name, hash, suffix and size, and audit
 * fields for who created and updated it and when. It also holds a deletion flag, a share flag and
 * an external type and id pair. Nothing here enforces consistency between these fields; both
 * constructors simply store what they are given.
 */
package cn.nordalix.bizcore.db.dataobject.document;

public class DocumentFile {

    /**
     * This is the string key. DocumentMark, DocumentSyncConfig, DocumentExtendResource and
     * DocumentResourceLog each hold a field with the same name and type.
     */
    private String file_uuid;
    /**
     * No root marker is defined here. How a top-level entry fills this field is up to whoever
     * builds the object.
     */
    private String parent_file_uuid;
    private Long space_id;
    /**
     * The primitive flags is_dir, is_del and is_share read false after the no-arg constructor. An
     * unset entry therefore looks like a live, unshared file.
     */
    private boolean is_dir;
    private String path;
    private String original_path;
    private String file_name;
    private String file_hash;
    private String file_suffix;
    /**
     * This is an int, so its range ends at Integer.MAX_VALUE, 2147483647.
     */
    private int file_size;
    private boolean is_del;
    private String create_username;
    /**
     * These timestamps are boxed, so create_at and update_at may be null, unlike the long
     * timestamps in DocumentExtendResource.
     */
    private Long create_at;
    private String update_username;
    private Long update_at;
    private Integer file_classify;
    /**
     * This field is boxed like external_id, so each half of the pair can be null on its own.
     * Nothing here requires both or neither to be set.
     */
    private Integer external_type;
    private Long external_id;
    private Long project_id;
    private Long team_id;
    private Long group_id;
    private boolean is_share;

    /**
     * Assigns all twenty-two fields straight from the arguments, with no checks and no copying.
     */
    public DocumentFile(String file_uuid, String parent_file_uuid, Long space_id, boolean is_dir, String path, String original_path, String file_name, String file_hash, String file_suffix, int file_size, boolean is_del, String create_username, Long create_at, String update_username, Long update_at, Integer file_classify, Integer external_type, Long external_id, Long project_id, Long team_id, Long group_id, boolean is_share) {
        this.file_uuid = file_uuid;
        this.parent_file_uuid = parent_file_uuid;
        this.space_id = space_id;
        this.is_dir = is_dir;
        this.path = path;
        this.original_path = original_path;
        this.file_name = file_name;
        this.file_hash = file_hash;
        this.file_suffix = file_suffix;
        this.file_size = file_size;
        this.is_del = is_del;
        this.create_username = create_username;
        this.create_at = create_at;
        this.update_username = update_username;
        this.update_at = update_at;
        this.file_classify = file_classify;
        this.external_type = external_type;
        this.external_id = external_id;
        this.project_id = project_id;
        this.team_id = team_id;
        this.group_id = group_id;
        this.is_share = is_share;
    }

    public DocumentFile() {
    }

    public String getFile_uuid() {
        return this.file_uuid;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }

    public String getParent_file_uuid() {
        return this.parent_file_uuid;
    }

    public void setParent_file_uuid(String parent_file_uuid) {
        this.parent_file_uuid = parent_file_uuid;
    }

    public Long getSpace_id() {
        return this.space_id;
    }

    public void setSpace_id(Long space_id) {
        this.space_id = space_id;
    }

    /**
     * Boolean getters keep the get prefix and the underscored field name. Bean-style tools
     * therefore see a property named is_dir rather than dir.
     */
    public boolean getIs_dir() {
        return this.is_dir;
    }

    public void setIs_dir(boolean is_dir) {
        this.is_dir = is_dir;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginal_path() {
        return this.original_path;
    }

    public void setOriginal_path(String original_path) {
        this.original_path = original_path;
    }

    public String getFile_name() {
        return this.file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_hash() {
        return this.file_hash;
    }

    public void setFile_hash(String file_hash) {
        this.file_hash = file_hash;
    }

    public String getFile_suffix() {
        return this.file_suffix;
    }

    public void setFile_suffix(String file_suffix) {
        this.file_suffix = file_suffix;
    }

    public int getFile_size() {
        return this.file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public boolean getIs_del() {
        return this.is_del;
    }

    public void setIs_del(boolean is_del) {
        this.is_del = is_del;
    }

    public String getCreate_username() {
        return this.create_username;
    }

    public void setCreate_username(String create_username) {
        this.create_username = create_username;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_username() {
        return this.update_username;
    }

    public void setUpdate_username(String update_username) {
        this.update_username = update_username;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Integer getFile_classify() {
        return this.file_classify;
    }

    public void setFile_classify(Integer file_classify) {
        this.file_classify = file_classify;
    }

    public Integer getExternal_type() {
        return this.external_type;
    }

    public void setExternal_type(Integer external_type) {
        this.external_type = external_type;
    }

    public Long getExternal_id() {
        return this.external_id;
    }

    public void setExternal_id(Long external_id) {
        this.external_id = external_id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTeam_id() {
        return this.team_id;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }

    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public boolean getIs_share() {
        return this.is_share;
    }

    public void setIs_share(boolean is_share) {
        this.is_share = is_share;
    }
}
