/*
 * Collects the values of one point of a group result so they can be uploaded.
 */
package cn.nordalix.measure.domain.upload.result;

/**
 * The values of one point of a group result as they are uploaded.
 */
public class UploadPointData {
    /**
     * The class has setters only: code fills it, and nothing here reads the values back.
     */
    private String key;
    private int data_type;
    private String data;
    /**
     * These two are boxed and may stay null, while data_type reads as 0 until it is set.
     */
    private Boolean design_value_reqd;
    private Double design_value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDesign_value_reqd(Boolean design_value_reqd) {
        this.design_value_reqd = design_value_reqd;
    }

    public void setDesign_value(Double design_value) {
        this.design_value = design_value;
    }
}
