package lib.core.net.transfer.download;

import cn.nordalix.network.entity.FileDownloadInfo;

import java.util.List;

/**
 * Hears one batch download of {@link FileDownloader}: the number of files when it starts, each
 * file as it starts, succeeds or fails, and the end with both lists.
 */
public interface FileDownloadCallback {

    /**
     * Called once before the first file, with the number of files in the batch.
     */
    default void onProgress(int total) {
    }

    default void onStart(FileDownloadInfo info) {
    }

    default void onSuccess(DownloadSuccess success) {
    }

    default void onFail(DownloadFailure failure) {
    }

    /**
     * Called once at the end; success is true when every file was downloaded.
     */
    default void onComplete(boolean success, List<DownloadSuccess> successList, List<DownloadFailure> failList) {
    }
}
