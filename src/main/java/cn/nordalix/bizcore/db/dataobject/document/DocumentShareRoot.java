/*
 * Groups a set of DocumentFile entries under one shared folder. It records the folder's local file
 * uuid and name alongside team, project, space, classify and external ids, plus a separate
 * belong_project_id. The list is held by reference: the constructor and setFile_list keep the
 * caller's list, and getFile_list returns that same object. Edits made through either side are
 * therefore seen by both.
 */
package cn.nordalix.bizcore.db.dataobject.document;

import java.util.List;

public class DocumentShareRoot {

    private Long id;
    /**
     * This string is kept alongside the boxed numeric id; the two fields are set independently.
     */
    private String local_file_uuid;
    private String folder_name;
    /**
     * This may be null after the no-arg constructor. Callers iterating it must allow for that as
     * well as for an empty list.
     */
    private List<DocumentFile> file_list;
    private Long team_id;
    /**
     * project_id and belong_project_id are separate boxed fields, and nothing here requires them
     * to match.
     */
    private Long project_id;
    private Long space_id;
    private Integer file_classify;
    private Integer external_type;
    private Long external_id;
    private Long belong_project_id;

    /**
     * Stores all eleven arguments as given; file_list is neither copied nor checked.
     */
    public DocumentShareRoot(Long id, String local_file_uuid, String folder_name, List<DocumentFile> file_list, Long team_id, Long project_id, Long space_id, Integer file_classify, Integer external_type, Long external_id, Long belong_project_id) {
        this.id = id;
        this.local_file_uuid = local_file_uuid;
        this.folder_name = folder_name;
        this.file_list = file_list;
        this.team_id = team_id;
        this.project_id = project_id;
        this.space_id = space_id;
        this.file_classify = file_classify;
        this.external_type = external_type;
        this.external_id = external_id;
        this.belong_project_id = belong_project_id;
    }

    public DocumentShareRoot() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocal_file_uuid() {
        return this.local_file_uuid;
    }

    public void setLocal_file_uuid(String local_file_uuid) {
        this.local_file_uuid = local_file_uuid;
    }

    public String getFolder_name() {
        return this.folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public List<DocumentFile> getFile_list() {
        return this.file_list;
    }

    /**
     * Replaces the reference only; the previous list is not modified.
     */
    public void setFile_list(List<DocumentFile> file_list) {
        this.file_list = file_list;
    }

    public Long getTeam_id() {
        return this.team_id;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getSpace_id() {
        return this.space_id;
    }

    public void setSpace_id(Long space_id) {
        this.space_id = space_id;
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

    public Long getBelong_project_id() {
        return this.belong_project_id;
    }

    public void setBelong_project_id(Long belong_project_id) {
        this.belong_project_id = belong_project_id;
    }
}
