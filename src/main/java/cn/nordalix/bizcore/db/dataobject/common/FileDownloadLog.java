/*
 * Records one file download as a flat set of values: md5, a directory and a path, three urls, two
 * targets, module and module app names, two int resource codes, an Integer extension and a
 * message. Callers build it in one step with the fourteen-argument constructor, or start from the
 * empty one and use setters. No field is validated, required or derived from another.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class FileDownloadLog {

    private String md5;
    private String dir;
    private String path;
    /**
     * Three separate url fields rather than a list. A caller with fewer urls leaves the rest null,
     * and one with more cannot store the extras.
     */
    private String url1;
    private String url2;
    private String url3;
    private String target1;
    private String target2;
    private String module_name;
    private String module_app_name;
    /**
     * The two resource codes are primitive ints and read 0 when never set, while extension below
     * is boxed and reads null.
     */
    private int resource_type;
    private int resource_biz_type;
    private Integer extension;
    private String msg;

    /**
     * Arguments go to fields in declaration order. With so many adjacent String and int
     * parameters, swapping two of the same type still compiles, so check the order when calling.
     */
    public FileDownloadLog(String md5, String dir, String path, String url1, String url2, String url3, String target1, String target2, String module_name, String module_app_name, int resource_type, int resource_biz_type, Integer extension, String msg) {
        this.md5 = md5;
        this.dir = dir;
        this.path = path;
        this.url1 = url1;
        this.url2 = url2;
        this.url3 = url3;
        this.target1 = target1;
        this.target2 = target2;
        this.module_name = module_name;
        this.module_app_name = module_app_name;
        this.resource_type = resource_type;
        this.resource_biz_type = resource_biz_type;
        this.extension = extension;
        this.msg = msg;
    }

    /**
     * Leaves all String fields and extension null and both resource codes 0.
     */
    public FileDownloadLog() {
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDir() {
        return this.dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl1() {
        return this.url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return this.url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return this.url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public String getTarget1() {
        return this.target1;
    }

    public void setTarget1(String target1) {
        this.target1 = target1;
    }

    public String getTarget2() {
        return this.target2;
    }

    public void setTarget2(String target2) {
        this.target2 = target2;
    }

    public String getModule_name() {
        return this.module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_app_name() {
        return this.module_app_name;
    }

    public void setModule_app_name(String module_app_name) {
        this.module_app_name = module_app_name;
    }

    public int getResource_type() {
        return this.resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public int getResource_biz_type() {
        return this.resource_biz_type;
    }

    public void setResource_biz_type(int resource_biz_type) {
        this.resource_biz_type = resource_biz_type;
    }

    public Integer getExtension() {
        return this.extension;
    }

    public void setExtension(Integer extension) {
        this.extension = extension;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
