package cn.nordalix.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A file to download: its md5 (or uuid), the local path to write and up to three urls, tried in
 * order.
 */
public class FileDownloadInfo {

    private final String md5;
    private final String path;
    private final List<String> urls = new ArrayList<>();

    public FileDownloadInfo(String md5, String path, String url1, String url2, String url3) {
        this.md5 = md5;
        this.path = path;
        for (String url : new String[]{url1, url2, url3}) {
            if (url != null && !url.isEmpty()) {
                urls.add(url);
            }
        }
    }

    public FileDownloadInfo(String md5, String path, String url) {
        this(md5, path, url, null, null);
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public List<String> getUrls() {
        return urls;
    }
}
