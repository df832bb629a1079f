/*
 * Turns a comma-separated attachment string into photo records by passing each entry to
 * FileResourceService.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.service.file.FileResourceService;

import framework.service.core.api.locator.ServiceLocator;

import java.util.Arrays;
import java.util.List;

public class IssuePhotoManager {

    private static IssuePhotoManager instance;

    public static IssuePhotoManager getInstance() {
        if (instance == null) {
            instance = new IssuePhotoManager();
        }
        return instance;
    }

    private IssuePhotoManager() {
    }

    /**
     * Returns null, not an empty list, for null or empty input, so callers such as getDescInfoList
     * receive null in that case.
     */
    public List<PhotoInfo> getPhotoInfos(String attachmentMd5List) {
        if (!TextUtils.isEmpty(attachmentMd5List)) {
            List<String> photoPathList = Arrays.asList(attachmentMd5List.split(","));
            return ServiceLocator.getInstance().getService(FileResourceService.class).getPhotoInfosByPaths(photoPathList);
        }
        return null;
    }
}
