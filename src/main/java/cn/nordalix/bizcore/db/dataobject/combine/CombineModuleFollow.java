/*
 * Holds an app id and name with a display name and a follow URL. These are the same four fields,
 * with the same names and types, that CombineModule carries among its others.
 */
package cn.nordalix.bizcore.db.dataobject.combine;

public class CombineModuleFollow {

    private Long app_id;
    private String app_name;
    private String name;
    private String follow_url;

    /**
     * The three String parameters come in a row, so mixing up app_name, name and follow_url
     * compiles but stores them in the wrong fields.
     */
    public CombineModuleFollow(Long app_id, String app_name, String name, String follow_url) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.name = name;
        this.follow_url = follow_url;
    }

    /**
     * All four fields start null.
     */
    public CombineModuleFollow() {
    }

    public Long getApp_id() {
        return this.app_id;
    }

    public void setApp_id(Long app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return this.app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFollow_url() {
        return this.follow_url;
    }

    public void setFollow_url(String follow_url) {
        this.follow_url = follow_url;
    }
}
