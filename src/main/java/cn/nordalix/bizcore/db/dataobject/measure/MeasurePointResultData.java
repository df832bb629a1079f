/*
 * Carries one measured result for a point as mutable fields with getters and setters. There is no
 * declared constructor, so a new instance has null strings and boxed numbers, data_type 0 and
 * design_value_reqd false. It implements Serializable without a serialVersionUID, so Java derives
 * one from the class's shape, and adding or renaming fields changes it.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import java.io.Serializable;

public class MeasurePointResultData implements Serializable {

    private String key;
    private String seq;
    private int data_type;
    private String data;
    private Double design_value;
    /**
     * A primitive boolean here, whereas MeasurePointRule keeps the same flag as a nullable
     * Boolean.
     */
    private boolean design_value_reqd;
    /**
     * ok_total and total are boxed and stay null until set, so arithmetic on them must check for
     * null first.
     */
    private Integer ok_total;
    private Integer total;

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

    public Double getDesign_value() {
        return design_value;
    }

    public void setDesign_value(Double design_value) {
        this.design_value = design_value;
    }

    public boolean getDesign_value_reqd() {
        return design_value_reqd;
    }

    public void setDesign_value_reqd(boolean design_value_reqd) {
        this.design_value_reqd = design_value_reqd;
    }

    public Integer getOk_total() {
        return ok_total;
    }

    public void setOk_total(Integer ok_total) {
        this.ok_total = ok_total;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
