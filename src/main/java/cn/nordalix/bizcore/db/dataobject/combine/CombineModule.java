/*
 * Describes one module entry tied to an app, with display text, a numeric source code and id, a
 * logo and several URL strings. It can be built with an all-field constructor or an empty one plus
 * setters, and the accessors read and write fields with no checks.
 */
package cn.nordalix.bizcore.db.dataobject.combine;

public class CombineModule {

    private Long app_id;
    private String app_name;
    private String name;
    /**
     * Primitive int, so it is 0 after the empty constructor, while source_id is a boxed Long and
     * stays null instead.
     */
    private int source;
    private Long source_id;
    private String logo;
    private String follow_url;
    /**
     * The project, org and company URLs are separate strings, none derived from another, and
     * follow_url is independent of all three.
     */
    private String app_project_url;
    private String app_org_url;
    private String app_company_url;

    /**
     * Seven of the ten parameters are Strings, five of them in a row from logo to app_company_url.
     * Swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public CombineModule(Long app_id, String app_name, String name, int source, Long source_id, String logo, String follow_url, String app_project_url, String app_org_url, String app_company_url) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.name = name;
        this.source = source;
        this.source_id = source_id;
        this.logo = logo;
        this.follow_url = follow_url;
        this.app_project_url = app_project_url;
        this.app_org_url = app_org_url;
        this.app_company_url = app_company_url;
    }

    /**
     * Leaves every reference field null and source at 0; fill the fields through setters.
     */
    public CombineModule() {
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

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public Long getSource_id() {
        return this.source_id;
    }

    public void setSource_id(Long source_id) {
        this.source_id = source_id;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFollow_url() {
        return this.follow_url;
    }

    public void setFollow_url(String follow_url) {
        this.follow_url = follow_url;
    }

    public String getApp_project_url() {
        return this.app_project_url;
    }

    public void setApp_project_url(String app_project_url) {
        this.app_project_url = app_project_url;
    }

    public String getApp_org_url() {
        return this.app_org_url;
    }

    public void setApp_org_url(String app_org_url) {
        this.app_org_url = app_org_url;
    }

    public String getApp_company_url() {
        return this.app_company_url;
    }

    public void setApp_company_url(String app_company_url) {
        this.app_company_url = app_company_url;
    }
}
