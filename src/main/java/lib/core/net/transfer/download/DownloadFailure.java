package lib.core.net.transfer.download;

/**
 * A file that could not be downloaded: its md5 (or uuid) and why.
 */
public class DownloadFailure {

    private final String md5;
    private final String message;

    public DownloadFailure(String md5, String message) {
        this.md5 = md5;
        this.message = message;
    }

    public String getMd5() {
        return md5;
    }

    public String getMessage() {
        return message;
    }
}
