/*
 * Serializable description of one document file: md5, file name, path, an int type and a url,
 * stored and returned exactly as given through accessors.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class DocumentFileInfo implements Serializable {

    private String md5;
    private String file_name;
    private String path;
    /**
     * Primitive int, so an unset type reads as 0 and cannot be told apart from an explicit 0.
     */
    private int type;
    private String url;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
