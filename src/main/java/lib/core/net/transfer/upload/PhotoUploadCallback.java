package lib.core.net.transfer.upload;

import java.util.List;

/**
 * Hears one batch upload of {@link PhotoUploader}: the number of files when it starts, each file
 * uploaded or failed (by md5), and the end with the md5s that were uploaded.
 */
public interface PhotoUploadCallback {

    /**
     * Called once before the first file, with the number of files in the batch.
     */
    default void onProgress(int total) {
    }

    default void onSuccess(String md5) {
    }

    default void onFailure(String md5, Throwable throwable) {
    }

    /**
     * Called once at the end; success is true when every file was uploaded.
     */
    default void onComplete(boolean success, List<String> successMd5List) {
    }
}
