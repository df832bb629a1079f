/*
 * Holds one attachment record for a category item, tied by item_key and root_category_key within a
 * team, with a file reference, a description and update and delete timestamps. Values pass
 * unchanged through getters and setters.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import com.google.gson.annotations.SerializedName;

public class CategoryAttachment {

    private Long id;
    /**
     * 团队的ID
     */
    private Long team_id;
    private String root_category_key;
    private String item_key;
    private Integer item_type;
    private Integer typ;
    /**
     * Gson reads and writes file_uuid under the JSON name file_md5, so a JSON key named file_uuid
     * is not mapped to it.
     */
    @SerializedName("file_md5")
    private String file_uuid;
    private String desc;
    private Long update_at;
    private Long delete_at;

    /**
     * Leaves every field null; all fields are boxed types, so nothing defaults to 0.
     */
    public CategoryAttachment() {
    }

    /**
     * Assigns the ten fields as given with no checks. Several neighbouring parameters share the
     * Long, String or Integer type, so argument order must be kept exactly.
     */
    public CategoryAttachment(Long id, Long team_id, String root_category_key, String item_key, Integer item_type, Integer typ, String file_uuid, String desc, Long update_at, Long delete_at) {
        this.id = id;
        this.team_id = team_id;
        this.root_category_key = root_category_key;
        this.item_key = item_key;
        this.item_type = item_type;
        this.typ = typ;
        this.file_uuid = file_uuid;
        this.desc = desc;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public Long getDelete_at() {
        return delete_at;
    }

    public String getDesc() {
        return desc;
    }

    public String getFile_uuid() {
        return file_uuid;
    }

    public Long getId() {
        return id;
    }

    public String getItem_key() {
        return item_key;
    }

    public Integer getItem_type() {
        return item_type;
    }

    public String getRoot_category_key() {
        return root_category_key;
    }

    public Long getTeam_id() {
        return team_id;
    }

    public Integer getTyp() {
        return typ;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItem_key(String item_key) {
        this.item_key = item_key;
    }

    public void setItem_type(Integer item_type) {
        this.item_type = item_type;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }
}
