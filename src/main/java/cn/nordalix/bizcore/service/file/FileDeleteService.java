package cn.nordalix.bizcore.service.file;

import cn.nordalix.bizcore.db.dataobject.common.FileResource;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface FileDeleteService extends IProvider {
    /**
     * 传入需要删除的图片 path 的 List 。查询对应的 FileResource 和 AppAlbumInfo ，并判断需要删除的图片是否被任何项目，或者相册中的图片引用。
     * 不被任何项目或者相册中的图片引用的图片，视为无效图片。将删除本地图片文件，并删除对应的 FileResource
     */
    void deleteResourcesByPaths(List<String> pathList);

    /**
     * 删除 FileResource 对应的本地图片文件
     * 如果其他项目或者相册中的图片引用了此图片，那么不删除此图片文件
     */
    void deleteFileResources(Long teamId, List<FileResource> fileResourceList);

    /**
     * Runs the reference check of deleteFileResources over every FileResource the resource service
     * returns, against the given team's databases.
     */
    void deleteTeamFileResources(Long teamId);
}
