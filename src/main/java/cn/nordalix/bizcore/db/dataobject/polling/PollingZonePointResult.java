/*
 * Serializable value holder for one point's outcome. It keeps key and seq strings, an int data
 * type code, the value as a string, an optional float design value with its required flag, and two
 * int counts. It has no logic: every getter returns its field unchanged and every setter
 * overwrites it.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import java.io.Serializable;

public class PollingZonePointResult implements Serializable {

    private String key;
    private String seq;
    private int data_type;
    private String data;
    /**
     * Boxed, so a new instance holds null here, while the primitive fields below start at false
     * and 0.
     */
    private Float design_value;
    private boolean design_value_reqd;
    private int ok_total;
    private int total;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Float getDesign_value() {
        return design_value;
    }

    public void setDesign_value(Float design_value) {
        this.design_value = design_value;
    }

    public boolean getDesign_value_reqd() {
        return design_value_reqd;
    }

    public void setDesign_value_reqd(boolean design_value_reqd) {
        this.design_value_reqd = design_value_reqd;
    }

    public int getOk_total() {
        return ok_total;
    }

    public void setOk_total(int ok_total) {
        this.ok_total = ok_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
