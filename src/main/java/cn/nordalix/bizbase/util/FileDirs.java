/*
 * Builds absolute directory paths under one app root in device storage, and creates many of those
 * directories before returning them. Every path starts from getRootDir, which appends a fixed
 * folder name to the directory from KeyboardUtils.getStorageDir. Per-user paths add the user id,
 * and getResourceDir then maps a numeric resource type and business type to nested folder names.
 * ensureSubDir splits a directory further by the first letter of a name. Returned directory paths
 * end with File.separator, so callers can append file names directly.
 */
package cn.nordalix.bizbase.util;

import android.content.Context;
import android.text.TextUtils;

import com.nordalix.bizbase.R;

import cn.nordalix.util.common.FileUtils;
import common.base.util.keyboard.KeyboardUtils;

import java.io.File;

public class FileDirs {

  private static final String SMINS_ROOT_DIR_NAME = "zhijiancloud";
  private static final String APK_DIR_NAME = "apk";
  private static final String LANGUAGE_SEX_DIR_NAME = "audio";
  private static final String AUDIO_ISSUE_DIR_NAME = "issue";
  private static final String AUDIO_MEMO_DIR_NAME = "memo";
  private static final String CRASH_DIR_NAME = "crash";
  private static final String FILE_DIR_NAME = "document";
  private static final String DOCUMENT_DOC_DIR_NAME = "doc";
  private static final String DOCUMENT_MODEL_DIR_NAME = "model";
  private static final String DOCUMENT_SHEET_DIR_NAME = "sheet";
  private static final String DOCUMENT_SHARE_DIR_NAME = "share";
  private static final String DOCUMENT_UPLOAD_DIR_NAME = "upload";
  private static final String H5_DIR_NAME = "h5";
  private static final String H5_ENTERPRISE_DIR_NAME = "enterprise";
  private static final String OTHER_DIR_NAME = "other";
  private static final String PHOTO_DIR_NAME = "photo";
  private static final String PHOTO_BACKGROUND_DIR_NAME = "background";
  private static final String PHOTO_CATEGORY_DIR_NAME = "category";
  private static final String PHOTO_ISSUE_DIR_NAME = "issue";
  private static final String PHOTO_METER_DIR_NAME = "meter";
  private static final String PHOTO_PLAN_DIR_NAME = "plan";
  private static final String PHOTO_RECORD_DIR_NAME = "record";
  private static final String PHOTO_CHECK_RECORD_DIR_NAME = "checkrecord";
  private static final String PHOTO_SIGN_DIR_NAME = "sign";
  private static final String PHOTO_SPLASH_DIR_NAME = "splash";
  private static final String PHOTO_H5_UPLOAD_DIR_NAME = "h5upload";
  private static final String TMP_DIR_NAME = "tmp";
  private static final String VIDEO_CACHE_DIR_NAME = "videocache";
  private static final String FILE_CACHE_DIR_NAME = "filecache";

  /**
   * The result always ends with a separator, so callers append names without adding one first.
   */
  public static String getRootDir(Context context) {
    return KeyboardUtils.getStorageDir(context) + File.separator
        + SMINS_ROOT_DIR_NAME + File.separator;
  }

  /**
   * No directory is created here; getResourceDir creates the user folder together with its
   * subfolders through mkdirs.
   */
  public static String getUserDir(Context context, String userId) {
    return getRootDir(context) + userId + File.separator;
  }

  public static String getTmpDir(Context context) {
    String tmpDirPath = getRootDir(context) + File.separator + TMP_DIR_NAME + File.separator;
    FileUtils.createParentDirs(tmpDirPath);
    return tmpDirPath;
  }

  public static String getVideoCacheDir(Context context) {
    String videoDirPath = getRootDir(context) + File.separator + VIDEO_CACHE_DIR_NAME
        + File.separator;
    FileUtils.createParentDirs(videoDirPath);
    return videoDirPath;
  }

  /**
   * Each call passes the whole filecache directory to FileUtils.deleteRecursively before
   * recreating it, so a path returned by an earlier call no longer points into the same contents.
   * Callers should finish with one cached file before asking for the next. Only the path is
   * returned, and the file itself is not created here.
   */
  public static String getFileCachePath(Context context, String fileName) {
    String cachePath = getRootDir(context) + FILE_CACHE_DIR_NAME + File.separator;
    FileUtils.deleteRecursively(new File(cachePath));
    FileUtils.createParentDirs(cachePath);
    File file = new File(cachePath, fileName);
    return file.getAbsolutePath();
  }

  /**
   * Unlike getTmpDir and getVideoCacheDir, this method does not create the directory.
   */
  public static String getApkDir(Context context) {
    return getRootDir(context) + File.separator + APK_DIR_NAME + File.separator;
  }

  /**
   * type chooses the top folder (1 photo, 2 audio, 3 crash, 4 h5, 5 document, 6 other), and
   * bizType chooses the folder inside it. Example: type 1 with bizType 2 gives root, then userId,
   * then photo/sign/. A type outside 1 to 6 returns the user directory itself.
   */
  public static String getResourceDir(Context context, String userId, int type, int bizType) {

    String resourceDir = getUserDir(context, userId);
    StringBuilder sb = new StringBuilder();
    sb.append(resourceDir);
    if (type == 1) {
      sb.append(PHOTO_DIR_NAME).append(File.separator);
      switch (bizType) {
        case 0:
          sb.append(PHOTO_PLAN_DIR_NAME).append(File.separator);
          break;
        case 1:
          sb.append(PHOTO_ISSUE_DIR_NAME).append(File.separator);
          break;
        case 2:
          sb.append(PHOTO_SIGN_DIR_NAME).append(File.separator);
          break;
        case 3:
          sb.append(PHOTO_METER_DIR_NAME).append(File.separator);
          break;
        case 4:
          sb.append(PHOTO_CATEGORY_DIR_NAME).append(File.separator);
          break;
        case 5:
          sb.append(PHOTO_RECORD_DIR_NAME).append(File.separator);
          break;
        case 101:
          sb.append(PHOTO_BACKGROUND_DIR_NAME).append(File.separator);
          break;
        case 100:
          // Uses the app_name string resource as the folder name, so this folder's name follows
          // the app's resources.
          sb.append(context.getString(R.string.app_name)).append(File.separator);
          break;
        case 102:
          sb.append(PHOTO_SPLASH_DIR_NAME).append(File.separator);
          break;
        case 6:
          sb.append(PHOTO_CHECK_RECORD_DIR_NAME).append(File.separator);
          break;
        case 103:
          sb.append(PHOTO_H5_UPLOAD_DIR_NAME).append(File.separator);
          break;
        // Any photo business type not listed above goes to one shared fallback folder instead of
        // failing.
        default:
          sb.append("unknow").append(File.separator);
          break;
      }
    } else if (type == 2) {
      sb.append(LANGUAGE_SEX_DIR_NAME).append(File.separator);
      switch (bizType) {
        case 0:
          sb.append(AUDIO_ISSUE_DIR_NAME).append(File.separator);
          break;
        case 1:
          sb.append(AUDIO_MEMO_DIR_NAME).append(File.separator);
          break;
        default:
          sb.append("unknow").append(File.separator);
          break;
      }
    } else if (type == 3) {
      sb.append(CRASH_DIR_NAME).append(File.separator);
    } else if (type == 4) {
      sb.append(H5_DIR_NAME).append(File.separator);
      switch (bizType) {
        case 1:
          sb.append(H5_ENTERPRISE_DIR_NAME).append(File.separator);
          break;
        // Any bizType other than 1 goes to other/ under h5/.
        default:
          sb.append(OTHER_DIR_NAME).append(File.separator);
          break;
      }
    } else if (type == 5) {
      sb.append(FILE_DIR_NAME).append(File.separator);
      // There is no default branch here, so a bizType not listed, such as 4, leaves the path at
      // document/ itself.
      switch (bizType) {
        case 1:
          sb.append(DOCUMENT_DOC_DIR_NAME).append(File.separator);
          break;
        case 3:
          sb.append(DOCUMENT_MODEL_DIR_NAME).append(File.separator);
          break;
        case 2:
          sb.append(DOCUMENT_SHEET_DIR_NAME).append(File.separator);
          break;
        case 99:
          sb.append(DOCUMENT_SHARE_DIR_NAME).append(File.separator);
          break;
        case 100:
          sb.append(FileDirs.DOCUMENT_UPLOAD_DIR_NAME).append(File.separator);
          break;
      }
    } else if (type == 6) {
      sb.append(OTHER_DIR_NAME).append(File.separator);
    }

    // mkdirs also creates the user folder and any missing parents, so callers get an existing
    // directory when creation succeeds.
    File file = new File(sb.toString());
    if (!file.exists()) {
      file.mkdirs();
    }

    return sb.toString();
  }

  /**
   * parentPath must already end with a separator, because the subfolder name is joined to it
   * directly. Example: parentPath /x/ with subName Report.pdf gives /x/r/. An empty or null
   * subName returns parentPath unchanged.
   */
  public static String ensureSubDir(String parentPath, String subName) {
    if (TextUtils.isEmpty(subName)) {
      return parentPath;
    }

    // 使用名称首字母的小写作为子目录名
    String fileDirPath = parentPath + subName.substring(0, 1).toLowerCase() + File.separator;

    File fileDir = new File(fileDirPath);
    boolean suc = true;
    if (!fileDir.exists()) {
      if (!fileDir.mkdirs()) {
        suc = false;
      }
    }

    // When mkdirs fails the caller gets parentPath back, so files land one level higher instead of
    // in a missing folder.
    if (suc) {
      return fileDirPath;
    }

    return parentPath;
  }
}
