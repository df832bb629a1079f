package lib.core.net.transfer.download;

/**
 * A file that was downloaded: its md5 (or uuid), the local path and the url it came from.
 */
public class DownloadSuccess {

    private final String md5;
    private final String path;
    private final String url;

    public DownloadSuccess(String md5, String path, String url) {
        this.md5 = md5;
        this.path = path;
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
