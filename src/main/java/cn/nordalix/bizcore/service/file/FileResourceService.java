/*
 * Declares the ARouter provider for FileResource records and PhotoInfo views. It offers lookups by
 * path or md5, single and bulk save and delete, and resolution of md5 values to paths.
 */
package cn.nordalix.bizcore.service.file;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Collection;
import java.util.List;

public interface FileResourceService extends IProvider {

    List<PhotoInfo> getPhotoInfosByPaths(List<String> resourcePathList);

    List<PhotoInfo> getPhotoInfosByMd5s(List<MediaMd5> md5List);

    List<FileResource> getAllFileResources();

    List<FileResource> getFileResourcesByPaths(List<String> resourcePathList);

    void updatePhotoInfos(List<PhotoInfo> picList);

    PhotoInfo getPhotoInfoByMd5(MediaMd5 md5);

    void saveFileResource(FileResource fileResource);

    /**
     * The raw Collection parameter accepts any element type at compile time.
     */
    void saveAllResources(Collection fileResourceList);

    /**
     * FileDownloadServiceImpl removes the returned strings from its md5 list, so they must match
     * entries of md5List to have any effect there.
     */
    List<String> findExistingPaths(List<String> md5List, String dir);

    void deleteFileResource(FileResource fileResource);

    FileResource getFileResourceByPath(String path);

    String getResourcePath(String md5);

    void deleteFileResources(List<FileResource> fileResourceList);

    FileResource getFileResourceByMd5(String md5);
}
