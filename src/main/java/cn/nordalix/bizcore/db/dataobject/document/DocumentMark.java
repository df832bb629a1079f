/*
 * Mutable record of one mark placed on a document file, identified by a string uuid and a boxed
 * numeric id and linked to its file through file_uuid. It holds drawing style (visibility,
 * background alpha, font size, line colour and size), a coordinate string and text, and optional
 * link details. It also holds a free-form Gson JsonElement in extend, ownership and project ids,
 * two independent sets of timestamps and an int upload flag. clone returns a shallow copy.
 */
package cn.nordalix.bizcore.db.dataobject.document;

import com.google.gson.JsonElement;

public class DocumentMark implements Cloneable {

    /**
     * This string identifier is held alongside the boxed numeric id. The two fields are
     * independent, and either may be null.
     */
    private String uuid;
    private Long id;
    private String file_uuid;
    private String type;
    private Integer visibility;
    /**
     * This is a Float rather than a float, so null means no value was given. The alpha range is
     * not checked here.
     */
    private Float background_alpha;
    private Integer font_size;
    private String line_color;
    private Integer line_size;
    /**
     * The coordinate is held as one opaque string; this class does not parse or validate its
     * format.
     */
    private String coordinate;
    private String text;
    /**
     * is_link is only a flag. The link_type, link_remark, link_file_uuid and link_url fields are
     * neither cleared nor checked when it is false.
     */
    private boolean is_link;
    /**
     * This is an arbitrary JSON tree. Because clone is shallow, a clone and its original share
     * this same JsonElement, so a change made through one shows in the other.
     */
    private JsonElement extend;
    private String link_type;
    private String link_remark;
    private String link_file_uuid;
    private String link_url;
    private Long external_id;
    private Integer external_type;
    private Long project_id;
    private Long created_by;
    private Long updated_by;
    /**
     * create_at, update_at and delete_at form one set of timestamps, and client_create_at,
     * client_update_at and client_delete_at form another. All six are boxed and may be null, and
     * nothing here keeps them in step.
     */
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    private Long client_create_at;
    private Long client_update_at;
    private Long client_delete_at;
    /**
     * This is a primitive int and is 0 after the no-arg constructor. The meanings of its values
     * are not defined in this class.
     */
    private int upload_flag;

    /**
     * Stores all twenty-nine arguments as given, without copying extend or validating any value.
     */
    public DocumentMark(String uuid, Long id, String file_uuid, String type, Integer visibility, Float background_alpha, Integer font_size, String line_color, Integer line_size, String coordinate, String text, boolean is_link, JsonElement extend, String link_type, String link_remark, String link_file_uuid, String link_url, Long external_id, Integer external_type, Long project_id, Long created_by, Long updated_by, Long create_at, Long update_at, Long delete_at, Long client_create_at, Long client_update_at, Long client_delete_at, int upload_flag) {
        this.uuid = uuid;
        this.id = id;
        this.file_uuid = file_uuid;
        this.type = type;
        this.visibility = visibility;
        this.background_alpha = background_alpha;
        this.font_size = font_size;
        this.line_color = line_color;
        this.line_size = line_size;
        this.coordinate = coordinate;
        this.text = text;
        this.is_link = is_link;
        this.extend = extend;
        this.link_type = link_type;
        this.link_remark = link_remark;
        this.link_file_uuid = link_file_uuid;
        this.link_url = link_url;
        this.external_id = external_id;
        this.external_type = external_type;
        this.project_id = project_id;
        this.created_by = created_by;
        this.updated_by = updated_by;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.client_create_at = client_create_at;
        this.client_update_at = client_update_at;
        this.client_delete_at = client_delete_at;
        this.upload_flag = upload_flag;
    }

    public DocumentMark() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_uuid() {
        return this.file_uuid;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getVisibility() {
        return this.visibility;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public Float getBackground_alpha() {
        return this.background_alpha;
    }

    public void setBackground_alpha(Float background_alpha) {
        this.background_alpha = background_alpha;
    }

    public Integer getFont_size() {
        return this.font_size;
    }

    public void setFont_size(Integer font_size) {
        this.font_size = font_size;
    }

    public String getLine_color() {
        return this.line_color;
    }

    public void setLine_color(String line_color) {
        this.line_color = line_color;
    }

    public Integer getLine_size() {
        return this.line_size;
    }

    public void setLine_size(Integer line_size) {
        this.line_size = line_size;
    }

    public String getCoordinate() {
        return this.coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getIs_link() {
        return this.is_link;
    }

    public void setIs_link(boolean is_link) {
        this.is_link = is_link;
    }

    public JsonElement getExtend() {
        return this.extend;
    }

    public void setExtend(JsonElement extend) {
        this.extend = extend;
    }

    public String getLink_type() {
        return this.link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getLink_remark() {
        return this.link_remark;
    }

    public void setLink_remark(String link_remark) {
        this.link_remark = link_remark;
    }

    public String getLink_file_uuid() {
        return this.link_file_uuid;
    }

    public void setLink_file_uuid(String link_file_uuid) {
        this.link_file_uuid = link_file_uuid;
    }

    public String getLink_url() {
        return this.link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public Long getExternal_id() {
        return this.external_id;
    }

    public void setExternal_id(Long external_id) {
        this.external_id = external_id;
    }

    public Integer getExternal_type() {
        return this.external_type;
    }

    public void setExternal_type(Integer external_type) {
        this.external_type = external_type;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getCreated_by() {
        return this.created_by;
    }

    public void setCreated_by(Long created_by) {
        this.created_by = created_by;
    }

    public Long getUpdated_by() {
        return this.updated_by;
    }

    public void setUpdated_by(Long updated_by) {
        this.updated_by = updated_by;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getClient_update_at() {
        return this.client_update_at;
    }

    public void setClient_update_at(Long client_update_at) {
        this.client_update_at = client_update_at;
    }

    public Long getClient_delete_at() {
        return this.client_delete_at;
    }

    public void setClient_delete_at(Long client_delete_at) {
        this.client_delete_at = client_delete_at;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    @Override
    public DocumentMark clone() {
        try {
            // The class implements Cloneable, so super.clone does not throw here. The catch exists
            // only because the checked exception must be handled.
            return (DocumentMark) super.clone();
        } catch (CloneNotSupportedException e) {
            // Wraps the unreachable case in an unchecked error. This lets the override drop the
            // checked exception from its signature and return DocumentMark directly.
            throw new AssertionError(e);
        }
    }
}
