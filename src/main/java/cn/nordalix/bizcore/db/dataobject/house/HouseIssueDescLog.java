/*
 * Holds one record pairing a check item key with a description text and a count, plus an id and an
 * updated value, as plain fields behind getters and setters. The full constructor fills every
 * field. The no-arg one leaves id and updated null and num at 0.
 */
package cn.nordalix.bizcore.db.dataobject.house;

public class HouseIssueDescLog {

    private Long id;
    private String check_item_key;
    private String desc;
    /**
     * num is a primitive int, so it can never be null and reads 0 until set.
     */
    private int num;
    private Long updated;

    public HouseIssueDescLog(Long id, String check_item_key, String desc, int num, Long updated) {
        this.id = id;
        this.check_item_key = check_item_key;
        this.desc = desc;
        this.num = num;
        this.updated = updated;
    }

    public HouseIssueDescLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Long getUpdated() {
        return this.updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }
}
