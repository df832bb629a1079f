/*
 * Ties an md5, a url and a path together for one file; built by the three-argument constructor or
 * by setters after the empty one, with no checks.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class FileResource {

    private String md5;
    private String url;
    private String path;

    public FileResource(String md5, String url, String path) {
        this.md5 = md5;
        this.url = url;
        this.path = path;
    }

    /**
     * All three fields stay null until set.
     */
    public FileResource() {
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
}
