/*
 * Carries one check result placed on a drawing: the check item and its category path, the drawing
 * and a point on it, the area, who checked and when, a status, attachments, a description and the
 * recipients. A record is filled either by the 24-argument constructor, whose arguments follow the
 * field order, or by the empty constructor and then setters. Getters and setters read and write
 * the fields directly, with no checks. Lists handed in are kept by reference, not copied, so
 * changing such a list later also changes the record. Recipient ids and recipient id-name pairs
 * are two separate lists, and nothing here keeps them in step.
 */
package cn.nordalix.bizcore.db.dataobject.figureprogress;

import java.util.List;

public class FigureRecord {

    private String uuid;
    /**
     * project_id is a primitive, so a record built empty reads 0 here, not null.
     */
    private long project_id;
    private String check_item_key;
    private String check_item_name;
    private String category_path_and_key;
    private String category_path_name;
    /**
     * The drawing is named both by an md5 string and by an address string, and this class derives
     * neither from the other.
     */
    private String drawing_md5;
    private String drawing_addr;
    /**
     * pos_x and pos_y are whole numbers that start at 0 in an empty record, so an unset point
     * reads the same as a point set at 0,0.
     */
    private int pos_x;
    private int pos_y;
    private long area_id;
    private String area_name;
    private String area_path_and_id;
    private String area_path_name;
    /**
     * checker_id is a primitive and reads 0 when unset.
     */
    private long checker_id;
    private String checker_name;
    /**
     * check_at is a plain long, and its unit is not fixed or checked by this class.
     */
    private long check_at;
    /**
     * check_status is an int code that is neither checked nor interpreted here.
     */
    private int check_status;
    /**
     * attachment_md5s and attachment_addr_list are two separate lists, and nothing here makes them
     * the same length or order.
     */
    private List<String> attachment_md5s;
    private List<String> attachment_addr_list;
    private String desc;
    /**
     * recipients holds only ids, while recipients_name holds id-name pairs. A setter on one leaves
     * the other as it was.
     */
    private List<Long> recipients;
    private List<FigureRecipients> recipients_name;
    /**
     * upload_flag is an int that is 0 unless set.
     */
    private int upload_flag;

    /**
     * Every argument is stored as given. List arguments become the record's own fields, so the
     * caller and the record share them.
     */
    public FigureRecord(String uuid, long project_id, String check_item_key, String check_item_name, String category_path_and_key, String category_path_name, String drawing_md5, String drawing_addr, int pos_x, int pos_y, long area_id, String area_name, String area_path_and_id, String area_path_name, long checker_id, String checker_name, long check_at, int check_status, List<String> attachment_md5s, List<String> attachment_addr_list, String desc, List<Long> recipients, List<FigureRecipients> recipients_name, int upload_flag) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.check_item_key = check_item_key;
        this.check_item_name = check_item_name;
        this.category_path_and_key = category_path_and_key;
        this.category_path_name = category_path_name;
        this.drawing_md5 = drawing_md5;
        this.drawing_addr = drawing_addr;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.area_id = area_id;
        this.area_name = area_name;
        this.area_path_and_id = area_path_and_id;
        this.area_path_name = area_path_name;
        this.checker_id = checker_id;
        this.checker_name = checker_name;
        this.check_at = check_at;
        this.check_status = check_status;
        this.attachment_md5s = attachment_md5s;
        this.attachment_addr_list = attachment_addr_list;
        this.desc = desc;
        this.recipients = recipients;
        this.recipients_name = recipients_name;
        this.upload_flag = upload_flag;
    }

    /**
     * Leaves every reference field null and every number 0, so getters on list fields return null
     * until a setter runs.
     */
    public FigureRecord() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getCheck_item_name() {
        return this.check_item_name;
    }

    public void setCheck_item_name(String check_item_name) {
        this.check_item_name = check_item_name;
    }

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public String getCategory_path_name() {
        return this.category_path_name;
    }

    public void setCategory_path_name(String category_path_name) {
        this.category_path_name = category_path_name;
    }

    public String getDrawing_md5() {
        return this.drawing_md5;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public String getDrawing_addr() {
        return this.drawing_addr;
    }

    public void setDrawing_addr(String drawing_addr) {
        this.drawing_addr = drawing_addr;
    }

    public int getPos_x() {
        return this.pos_x;
    }

    public void setPos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    public int getPos_y() {
        return this.pos_y;
    }

    public void setPos_y(int pos_y) {
        this.pos_y = pos_y;
    }

    public long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return this.area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_path_and_id() {
        return this.area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public String getArea_path_name() {
        return this.area_path_name;
    }

    public void setArea_path_name(String area_path_name) {
        this.area_path_name = area_path_name;
    }

    public long getChecker_id() {
        return this.checker_id;
    }

    public void setChecker_id(long checker_id) {
        this.checker_id = checker_id;
    }

    public String getChecker_name() {
        return this.checker_name;
    }

    public void setChecker_name(String checker_name) {
        this.checker_name = checker_name;
    }

    public long getCheck_at() {
        return this.check_at;
    }

    public void setCheck_at(long check_at) {
        this.check_at = check_at;
    }

    public int getCheck_status() {
        return this.check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    /**
     * Returns the stored list itself, which may be null. Adding to the result changes the record.
     */
    public List<String> getAttachment_md5s() {
        return this.attachment_md5s;
    }

    public void setAttachment_md5s(List<String> attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
    }

    public List<String> getAttachment_addr_list() {
        return this.attachment_addr_list;
    }

    public void setAttachment_addr_list(List<String> attachment_addr_list) {
        this.attachment_addr_list = attachment_addr_list;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored id list itself, or null if none was set.
     */
    public List<Long> getRecipients() {
        return this.recipients;
    }

    public void setRecipients(List<Long> recipients) {
        this.recipients = recipients;
    }

    /**
     * Returns the stored list of id-name pairs itself, or null. It is not rebuilt from
     * getRecipients.
     */
    public List<FigureRecipients> getRecipients_name() {
        return this.recipients_name;
    }

    public void setRecipients_name(List<FigureRecipients> recipients_name) {
        this.recipients_name = recipients_name;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }
}
