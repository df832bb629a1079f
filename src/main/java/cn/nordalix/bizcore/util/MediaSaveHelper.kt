/*
 * Copies or downloads photos and videos into the album directory under new time-based names, then
 * asks MediaScannerConnection to index the result. The single-file methods return the new path.
 * They return an empty string when the source path is empty or the copy fails, and scanning is
 * skipped for an empty path.
 */
package cn.nordalix.bizcore.util

import android.content.Context
import android.media.MediaScannerConnection
import android.text.TextUtils
import common.base.util.log.Logger
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.util.common.FileUtils

object MediaSaveHelper {

    fun savePhotoToAlbum(context: Context, photoPath: String, downloadOriginPhoto: Boolean): String {
        if (TextUtils.isEmpty(photoPath)) {
            return ""
        }
        var newPhotoPath = buildPhotoFileName(getAlbumDir(context))
        // FileResourceUtils downloads the source to the new name. Any exception falls back to a
        // plain file copy to the same target name.
        if (downloadOriginPhoto) {
            try {
                newPhotoPath = FileResourceUtils.downloadToDiskPath(newPhotoPath, photoPath)
            } catch (e: Exception) {
                newPhotoPath = copyFileToAlbum(photoPath, newPhotoPath)
            }

        } else {
            newPhotoPath = copyFileToAlbum(photoPath, newPhotoPath)
        }

        scanMediaFile(context, newPhotoPath)

        return newPhotoPath
    }


    private fun scanMediaFile(context: Context, photoPath: String) {
        if (photoPath.isNotEmpty()) {
            MediaScannerConnection.scanFile(context, arrayOf(photoPath), null, null)
        }
    }

    fun saveVideoToAlbum(context: Context, videoPath: String): String {
        if (TextUtils.isEmpty(videoPath)) {
            return ""
        }
        val newVideoPath = buildVideoFileName(getAlbumDir(context))
        val path = copyFileToAlbum(videoPath, newVideoPath)
        scanMediaFile(context, path)
        return path
    }

    private fun copyFileToAlbum(fromPath: String, toPath: String): String {
        return if (FileUtils.copyFile(fromPath, toPath)) {
            toPath
        } else {
            ""
        }
    }


    /**
     * Copy failures are only logged and the loop continues. The directory path itself is scanned
     * and returned.
     */
    fun savePhotosToAlbum(context: Context, photoPaths: List<String>): String {
        val newDir = getAlbumDir(context)
        photoPaths.forEach {
            if (!FileUtils.copyFile(it, buildPhotoFileName(newDir))) {
                Logger.error("save [$it] to album fail")
            }
        }
        scanMediaFile(context, newDir)
        return newDir
    }


    //获取相册根目录
    private fun getAlbumDir(context: Context): String {
        return FileDirs.getResourceDir(context, "common", 1, 100)
    }

    private fun buildVideoFileName(dir: String): String {
        return dir + "zj_" + System.currentTimeMillis() + ".mp4"
    }

    private fun buildPhotoFileName(dir: String): String {
        return dir + "zj_" + nextPhotoMillis() + ".jpg"
    }

    /**
     * Last timestamp handed out for photo names; only read and written inside the synchronized
     * nextPhotoMillis.
     */
    private var lastPhotoMillis = 0L

    @Synchronized
    private fun nextPhotoMillis(): Long {
        val now = System.currentTimeMillis()
        // Keeps values strictly increasing so photo names do not clash. Two calls within
        // millisecond 1000 return 1000 and 1001, and a following call at 1001 returns 1002.
        lastPhotoMillis = if (now > lastPhotoMillis) now else lastPhotoMillis + 1
        return lastPhotoMillis
    }

}
