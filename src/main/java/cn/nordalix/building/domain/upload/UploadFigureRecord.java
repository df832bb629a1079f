/*
 * Carries one check record placed on a drawing for upload. It holds the drawing's md5, an x and y
 * position, area and category references, the checker, check time, status, recipients, description
 * and attachment md5s, each with a plain getter and setter. Nothing is validated or derived.
 * Primitive fields default to 0 and String fields to null until set.
 */
package cn.nordalix.building.domain.upload;

public class UploadFigureRecord {

    private String uuid;
    private String drawing_md5;
    /**
     * Positions are ints, so a fractional coordinate has to be rounded by the caller before it is
     * stored.
     */
    private int pos_x;
    private int pos_y;
    private String category_path_and_key;
    /**
     * A single String, not a list, so several md5s must be packed into it by whoever sets it; this
     * class never splits or joins them.
     */
    private String attachment_md5s;
    private long check_at;
    private String recipients;
    private long area_id;
    private long checker_id;
    private String check_item_key;
    /**
     * Plain int with no range check; the setter stores any value.
     */
    private int check_status;
    private String desc;
    private String area_path_and_id;

    public long getArea_id() {
        return area_id;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    public String getAttachment_md5s() {
        return attachment_md5s;
    }

    public String getCategory_path_and_key() {
        return category_path_and_key;
    }

    public long getCheck_at() {
        return check_at;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public int getCheck_status() {
        return check_status;
    }

    public long getChecker_id() {
        return checker_id;
    }

    public String getDesc() {
        return desc;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public int getPos_x() {
        return pos_x;
    }

    public int getPos_y() {
        return pos_y;
    }

    public String getRecipients() {
        return recipients;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public void setAttachment_md5s(String attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public void setCheck_at(long check_at) {
        this.check_at = check_at;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public void setChecker_id(long checker_id) {
        this.checker_id = checker_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public void setPos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(int pos_y) {
        this.pos_y = pos_y;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
