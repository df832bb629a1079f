/*
 * Maps md5 keys to FileResource rows in a greenDAO table and builds PhotoInfo objects that pair an
 * original with its thumbnail. Lookups gather the wanted md5 values, run one IN query on the Md5
 * column, then match rows back to each input by scanning the result list, so output order follows
 * the input. Writes go through insertOrReplaceInTx, and findExistingPaths also checks the file
 * system under a subdirectory and records files it finds there. The class holds no state; every
 * method fetches the DAO again from the DbManager singleton.
 */
package cn.nordalix.bizcore.service.file;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.FileResourceDao;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.util.common.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Has no fields, so one instance can serve any caller; all data lives in the database.
 */
public class FileResourceServiceImpl implements FileResourceService {

    /**
     * Needs no setup; the DAO is looked up on each call instead.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Called at the start of every operation, so each one uses whatever session DbManager holds at
     * that moment.
     */
    private FileResourceDao getFileResourceDao() {
        return DbManager.getInstance().getDaoSession().getFileResourceDao();
    }

    @Override
    public List<PhotoInfo> getPhotoInfosByPaths(List<String> paths) {
        // The strings are matched against the Md5 column in a single IN query, without the
        // batching that getFileResourcesByPaths does.
        QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
        qb.where(FileResourceDao.Properties.Md5.in(paths));
        List<FileResource> fileResourceList = qb.build().list();

        List<PhotoInfo> photoInfoList = new ArrayList<>();
        // One PhotoInfo per non-empty input, in input order, even when no row matched; for ["a",
        // "", "b"] with a row only for "b", the result is two entries, and only "b" gets a url and
        // path.
        for (String path : paths) {
            FileResource fileResource = null;
            for (FileResource resource : fileResourceList) {
                if (resource.getMd5().equals(path)) {
                    fileResource = resource;
                    break;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setMd5(path);
                photoInfo.setShowType(2);
                if (fileResource != null) {
                    photoInfo.setUrl(fileResource.getUrl());
                    photoInfo.setPath(fileResource.getPath());
                }
                photoInfoList.add(photoInfo);
            }
        }

        return photoInfoList;
    }

    /**
     * 根据md5从本地数据获得图片或者视频的信息
     *
     * @param mediaMd5s List of MediaMd5
     * @return List of PhotoInfo
     */
    @Override
    public List<PhotoInfo> getPhotoInfosByMd5s(List<MediaMd5> mediaMd5s) {
        // Null or empty input gives a new mutable list.
        if (ListUtils.isEmpty(mediaMd5s)) {
            return new ArrayList<>();
        }

        // Original and thumbnail md5s go into one set so that one lookup covers both, with
        // each value bound only once.
        Set<String> md5s = new HashSet<>();
        for (MediaMd5 mediaMd5 : mediaMd5s) {
            if (!TextUtils.isEmpty(mediaMd5.getMd5())) {
                md5s.add(mediaMd5.getMd5());
            }
            if (!TextUtils.isEmpty(mediaMd5.getThumbnail())) {
                md5s.add(mediaMd5.getThumbnail());
            }
        }

        // Uses the batched lookup, so large media lists are split before querying.
        List<FileResource> fileResourceList = getFileResourcesByPaths(new ArrayList<>(md5s));

        List<PhotoInfo> photoInfoList = new ArrayList<>();
        // Each media entry scans the whole result list twice, once for the original and once for
        // the thumbnail.
        for (MediaMd5 mediaMd5 : mediaMd5s) {
            FileResource resourceOriginal = null;
            for (FileResource resource : fileResourceList) {
                if (resource.getMd5().equals(mediaMd5.getMd5())) {
                    resourceOriginal = resource;
                    break;
                }
            }
            FileResource resourceThumbnail = null;
            for (FileResource resource : fileResourceList) {
                if (resource.getMd5().equals(mediaMd5.getThumbnail())) {
                    resourceThumbnail = resource;
                    break;
                }
            }
            // Entries with an empty md5 are dropped even if their thumbnail row was found.
            if (!TextUtils.isEmpty(mediaMd5.getMd5())) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setMediaType(mediaMd5.getType());
                photoInfo.setMd5(mediaMd5.getMd5());
                photoInfo.setThumbnailMd5(mediaMd5.getThumbnail());
                photoInfo.setShowType(2);
                if (resourceOriginal != null) {
                    photoInfo.setUrl(resourceOriginal.getUrl());
                    photoInfo.setPath(resourceOriginal.getPath());
                }
                if (resourceThumbnail != null) {
                    photoInfo.setThumbnailUrl(resourceThumbnail.getUrl());
                    photoInfo.setThumbnailPath(resourceThumbnail.getPath());
                }
                photoInfoList.add(photoInfo);
            }
        }
        return photoInfoList;
    }

    @Override
    public List<FileResource> getAllFileResources() {
        // Reads the whole table into memory.
        return getFileResourceDao().loadAll();
    }

    @Override
    public List<FileResource> getFileResourcesByPaths(List<String> paths) {
        // The empty list returned here is immutable, unlike the lists from the query paths.
        if (ListUtils.isEmpty(paths)) {
            return Collections.emptyList();
        }

        // Large lists are queried in batches
        if (paths.size() > 900) {
            List<FileResource> fileResourceList = new ArrayList<>();
            List<List<String>> listPaths = SqlUtils.partitionList(paths);
            for (List<String> path : listPaths) {
                QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
                qb.where(FileResourceDao.Properties.Md5.in(path));
                fileResourceList.addAll(qb.list());
            }
            return fileResourceList;
        } else {
            QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
            qb.where(FileResourceDao.Properties.Md5.in(paths));
            // Duplicate keys in the input still yield each matching row once.
            return qb.list();
        }
    }

    /**
     * 保存图片或视频（视频包括缩略图）的资源数据。
     *
     * @param photoInfoList List of PhotoInfo
     */
    @Override
    public void updatePhotoInfos(List<PhotoInfo> photoInfoList) {
        // Each photo gives one row, and a photo with mediaType 1 gives a second row for its
        // thumbnail; an image plus a type-1 video produces three rows. They are written with
        // insert-or-replace through deleteFileResources.
        if (ListUtils.isEmpty(photoInfoList)) {
            return;
        }

        List<FileResource> fileResourceList = new ArrayList<>();
        for (PhotoInfo photoInfo : photoInfoList) {
            FileResource resource = new FileResource();
            resource.setMd5(photoInfo.getMd5());
            resource.setUrl(photoInfo.getUrl());
            resource.setPath(photoInfo.getPath());
            fileResourceList.add(resource);

            if (photoInfo.getMediaType() == 1) {
                resource = new FileResource();
                resource.setMd5(photoInfo.getThumbnailMd5());
                resource.setUrl(photoInfo.getThumbnailUrl());
                resource.setPath(photoInfo.getThumbnailPath());
                fileResourceList.add(resource);
            }
        }
        deleteFileResources(fileResourceList);
    }

    /**
     * 根据md5从本地数据获得图片或者视频的信息
     *
     * @param mediaMd5 MediaMd5
     * @return PhotoInfo
     */
    @Override
    public PhotoInfo getPhotoInfoByMd5(MediaMd5 mediaMd5) {
        // Null input, or an empty md5 further down, both give null.
        if (mediaMd5 == null) {
            return null;
        }
        Set<String> md5s = new HashSet<>();
        if (!TextUtils.isEmpty(mediaMd5.getMd5())) {
            md5s.add(mediaMd5.getMd5());
        }
        if (!TextUtils.isEmpty(mediaMd5.getThumbnail())) {
            md5s.add(mediaMd5.getThumbnail());
        }

        QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
        qb.where(FileResourceDao.Properties.Md5.in(md5s));
        List<FileResource> fileResourceList = qb.build().list();

        FileResource resourceOriginal = null;
        for (FileResource resource : fileResourceList) {
            if (resource.getMd5().equals(mediaMd5.getMd5())) {
                resourceOriginal = resource;
                break;
            }
        }
        FileResource resourceThumbnail = null;
        for (FileResource resource : fileResourceList) {
            if (resource.getMd5().equals(mediaMd5.getThumbnail())) {
                resourceThumbnail = resource;
                break;
            }
        }

        // Stays null when the md5 is empty, even if a thumbnail row matched.
        PhotoInfo photoInfo = null;
        if (!TextUtils.isEmpty(mediaMd5.getMd5())) {
            photoInfo = new PhotoInfo();
            photoInfo.setMediaType(mediaMd5.getType());
            photoInfo.setMd5(mediaMd5.getMd5());
            photoInfo.setThumbnailMd5(mediaMd5.getThumbnail());
            photoInfo.setShowType(2);
            if (resourceOriginal != null) {
                photoInfo.setUrl(resourceOriginal.getUrl());
                photoInfo.setPath(resourceOriginal.getPath());
            }
            if (resourceThumbnail != null) {
                photoInfo.setThumbnailUrl(resourceThumbnail.getUrl());
                photoInfo.setThumbnailPath(resourceThumbnail.getPath());
            }
        }
        return photoInfo;
    }

    @Override
    public void deleteFileResource(FileResource fileResource) {
        // Wraps the one entity in a list and hands it to deleteFileResources, which inserts or
        // replaces it.
        List<FileResource> resources = new ArrayList<>();
        resources.add(fileResource);
        deleteFileResources(resources);
    }

    @Override
    public FileResource getFileResourceByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Loads by key value, which gives null when no row has that key.
        return getFileResourceDao().load(path);
    }

    @Override
    public String getResourcePath(String md5) {
        // An empty input, a missing row or a null path all yield "" rather than null.
        if (TextUtils.isEmpty(md5)) {
            return "";
        }

        FileResource resource = getFileResourceDao().load(md5);
        if (resource != null && resource.getPath() != null) {
            return resource.getPath();
        }

        return "";
    }

    @Override
    public void deleteFileResources(List<FileResource> fileResourceList) {
        // A null or empty list is ignored; otherwise every entity is inserted or replaced in one
        // transaction.
        if (!ListUtils.isEmpty(fileResourceList)) {
            getFileResourceDao().insertOrReplaceInTx(fileResourceList);
        }
    }

    @Override
    public FileResource getFileResourceByMd5(String md5) {
        // Matches the argument against the Path column, not Md5; if several rows match, the first
        // in query order is returned.
        QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
        qb.where(FileResourceDao.Properties.Path.eq(md5));
        List<FileResource> fileResourceList = qb.list();
        if (!ListUtils.isEmpty(fileResourceList)) {
            return fileResourceList.get(0);
        }
        return null;
    }

    /**
     * 检查文件列表中已存在的文件，会将不存在的，但是subDirPath有对应文件的数据一起写入数据库
     *
     * @param md5s
     * @param subDirPath
     * @return 已存在的文件的md5
     */
    @Override
    public List<String> findExistingPaths(List<String> md5s, String subDirPath) {
        // 先在数据库中，查找所有符合要求的数据
        List<FileResource> fileResources = getFileResourcesByPaths(md5s);

        // 如果已经全部都在数据库找到了，则不需要再查找到文件系统
        if (fileResources.size() == md5s.size()) {
            // If the row count equals the input size, the input list itself is returned; duplicate
            // md5s lower the row count and fall through to the full check.
            return md5s;
        }
        List<String> existingFileMd5s = new ArrayList<>();

        List<String> unrecordedMd5s = new ArrayList<>();
        // 排除已在数据库找到的
        if (!TextUtils.isEmpty(subDirPath)) {
            // Splits the input, in order, into md5s with rows and md5s without.
            for (String md5 : md5s) {
                boolean isPathInDb = false;
                for (FileResource fileResource : fileResources) {
                    if (md5.equals(fileResource.getMd5())) {
                        isPathInDb = true;
                        break;
                    }
                }
                if (isPathInDb) {
                    existingFileMd5s.add(md5);
                } else {
                    unrecordedMd5s.add(md5);
                }
            }

            List<FileResource> verifiedResources = new ArrayList<>();
            // With md5s [a, b, c], a row only for a, and a file only for c, the result is [a, c]
            // and a new row for c is written.
            for (String md5: unrecordedMd5s) {
                // The file name is the md5 itself, appended directly to the string ensureSubDir
                // returns.
                String mediaPath = FileDirs.ensureSubDir(subDirPath, md5) + md5;
                File file = new File(mediaPath);
                // 没有数据库记录时，检查文件是否存在
                if (file.isFile() && file.exists()) {
                    existingFileMd5s.add(md5);
                    FileResource tempResource = new FileResource();
                    tempResource.setPath(mediaPath);
                    tempResource.setUrl("");
                    tempResource.setMd5(md5);
                    verifiedResources.add(tempResource);
                }
            }

            // Persists the rows found on disk with insert-or-replace, so the next call finds them
            // in the database.
            deleteFileResources(verifiedResources);

        } else {
            // Without a subdirectory only database rows count, and the order follows the query
            // result rather than the input.
            for (FileResource fileResource : fileResources) {
                existingFileMd5s.add(fileResource.getMd5());
            }
        }

        return existingFileMd5s;
    }

    @Override
    public void saveFileResource(FileResource fileResource) {
        // Replaces any row that has the same key.
        getFileResourceDao().insertOrReplace(fileResource);
    }

    @Override
    public void saveAllResources(Collection collection) {
        // Removes the given entities in one transaction through deleteInTx.
        getFileResourceDao().deleteInTx(collection);
    }
}
