/*
 * Deletes local image files for a list of FileResource records, but keeps any file whose record
 * also appears in the team's other databases or is referenced by an album entry. init must run
 * first, because it stores the context and looks up FileResourceService, and every other method
 * depends on both. The team and album reference sets are rebuilt on each deleteFileResources call.
 * After the files are removed, the list minus the album-referenced records is handed to
 * saveAllResources.
 */
package cn.nordalix.bizcore.service.file;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.AppAlbumInfo;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.common.AppAlbumService;
import cn.nordalix.bizcore.db.session.DaoMasterRegistry;
import cn.nordalix.util.common.ListUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import common.base.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FileDeleteServiceImpl implements FileDeleteService {

    /**
     * Set by init and used to open the team's other databases.
     */
    private Context context;

    private FileResourceService fileResourceService;

    /*收集相册中所有图片引用的 FileResource，以免删除掉相册中的图片*/
    private HashSet<FileResource> collectAlbumResourceSet() {
        HashSet<FileResource> result = new HashSet<>();
        List<AppAlbumInfo> allAlbumInfo = ARouter.getInstance()
                .navigation(AppAlbumService.class)
                .getAll();
        List<String> md5PathList = new ArrayList<>();
        // Each album entry contributes its md5 and its thumbnail (when not null) as lookup paths.
        // Set membership later relies on FileResource's equals and hashCode.
        for (AppAlbumInfo albumInfo : allAlbumInfo) {
            if (albumInfo.getMediaMd5().getThumbnail() != null) {
                md5PathList.add(albumInfo.getMediaMd5().getThumbnail());
            }
            md5PathList.add(albumInfo.getMediaMd5().getMd5());
        }
        if (!ListUtils.isEmpty(md5PathList)) {
            List<FileResource> resources = fileResourceService.getFileResourcesByPaths(md5PathList);
            result.addAll(resources);
        }

        return result;
    }

    /*获得团队的所有图片资源*/
    private HashSet<FileResource> collectTeamResourceSet(Long teamId) {
        // Every FileResource row from each database is loaded into memory, so the cost grows with
        // the total row count.
        List<String> dbNames = DaoMasterRegistry.listOtherDatabaseNames(context, teamId);
        HashSet<FileResource> result = new HashSet<>();
        for (String dbName : dbNames) {
            List<FileResource> projectFileResources = DaoMasterRegistry.openSession(context, dbName).getFileResourceDao().loadAll();
            result.addAll(projectFileResources);
        }

        return result;
    }

    @Override
    public void deleteResourcesByPaths(List<String> pathList) {
        List<FileResource> fileResourceList = fileResourceService.getFileResourcesByPaths(pathList);
        // The current user id from UserPreferences is passed as the teamId for the reference
        // check.
        Long currentUserId = UserPreferences.getInstance().getUserId();
        deleteFileResources(currentUserId, fileResourceList);
    }

    @Override
    public void deleteFileResources(Long teamId, List<FileResource> fileResourceList) {
        if (fileResourceList == null || fileResourceList.isEmpty()) {
            return;
        }
        long start = System.currentTimeMillis();
        HashSet<FileResource> pathSet = collectTeamResourceSet(teamId);
        HashSet<FileResource> albumSet = collectAlbumResourceSet();
        int deleteNum = 0;
        int numberForbidDelete = 0;
        for (FileResource resource : fileResourceList) {
            // Null entries and entries with an empty path are skipped and counted in neither
            // total.
            if (resource == null) {
                continue;
            }
            if (TextUtils.isEmpty(resource.getPath())) {
                continue;
            }
            if (pathSet.contains(resource) || albumSet.contains(resource)) {
                numberForbidDelete++;
                //不删除相册或者项目引用的图片文件
                continue;
            }
            File resourceFile = new File(resource.getPath());
            // The result of File.delete is ignored, so deleteNum counts attempts, including files
            // that were already missing.
            resourceFile.delete();
            deleteNum++;
        }
        // This mutates the caller's list, which must therefore be mutable. Only album-referenced
        // records are removed. Example: for [A, B in another database, C in an album], A's file is
        // deleted, the totals are 1 and 2, and [A, B] is passed on.
        fileResourceList.removeAll(albumSet); //移除相册中使用的图片，剩下的图片即可放心删除
        fileResourceService.saveAllResources(fileResourceList);
        Logger.log("删除图片,能删除的:" + deleteNum + " 不能删除的:" + numberForbidDelete + " 耗时:" + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void deleteTeamFileResources(Long teamId) {
        // Every FileResource from the current session is checked against the given team's other
        // databases.
        List<FileResource> fileResourceList = fileResourceService.getAllFileResources();
        deleteFileResources(teamId, fileResourceList);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        this.fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
    }
}
