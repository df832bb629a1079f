package cn.nordalix.network.entity;

/**
 * The state of one download: the percent received and the total length; diskPath is set only
 * once the file is complete.
 */
public class HttpDownloadResult {

    private final String diskPath;
    private final int percent;
    private final long totalLength;

    public HttpDownloadResult(String diskPath, int percent, long totalLength) {
        this.diskPath = diskPath;
        this.percent = percent;
        this.totalLength = totalLength;
    }

    public String getDiskPath() {
        return diskPath;
    }

    public int getPercent() {
        return percent;
    }

    public long getTotalLength() {
        return totalLength;
    }
}
