/*
 * Records one file upload: md5, url, path, two targets, a module name and a message, all Strings.
 * It is built in one step by the seven-argument constructor or field by field after the empty
 * constructor. It holds the values without checking or deriving any of them.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class FileUploadLog {

    private String md5;
    private String url;
    private String path;
    private String target1;
    private String target2;
    private String module_name;
    private String msg;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in the wrong
     * order; match them to the field order above.
     */
    public FileUploadLog(String md5, String url, String path, String target1, String target2, String module_name, String msg) {
        this.md5 = md5;
        this.url = url;
        this.path = path;
        this.target1 = target1;
        this.target2 = target2;
        this.module_name = module_name;
        this.msg = msg;
    }

    /**
     * All seven fields stay null until set.
     */
    public FileUploadLog() {
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
