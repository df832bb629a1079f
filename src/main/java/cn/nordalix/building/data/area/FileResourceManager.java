/*
 * Stores and reads file resource rows keyed by md5 in the local greenDAO store, mapping md5
 * strings to local paths, photo infos and audio infos. Attachments of a SaveDescInfo go through
 * saveDescInfoResources, which hands photos to FileResourceService, writes audio rows itself and
 * returns comma-joined md5 strings. The reading methods later split such strings and turn them
 * back into paths or info objects. The single instance is created lazily.
 */
package cn.nordalix.building.data.area;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.FileResourceDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.building.domain.biz.SaveDescInfo;
import cn.nordalix.util.common.ListUtils;

import com.nordalix.audiorecordsdk.domain.AudioInfo;

import framework.service.core.api.locator.ServiceLocator;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 对文件资源的保存与查询
 * </p>
 *
 */

public class FileResourceManager {

    private static FileResourceManager instance;

    private FileResourceManager() {

    }

    private FileResourceDao getFileResourceDao() {
        return DbManager.getInstance().getDaoSession().getFileResourceDao();
    }

    public static FileResourceManager getInstance() {
        if (instance == null) {
            instance = new FileResourceManager();
        }
        return instance;
    }

    /**
     * Only md5 and path are copied from each AudioInfo. Rows are written with insertOrReplace, so
     * an md5 that is already stored has its row replaced.
     */
    public void saveAudioInfos(List<AudioInfo> audioInfoList) {
        List<FileResource> fileResourceList = new ArrayList<>();
        for (AudioInfo audioInfo : audioInfoList) {
            FileResource fileResource = new FileResource();
            fileResource.setMd5(audioInfo.getMd5());
            fileResource.setPath(audioInfo.getPath());
            fileResourceList.add(fileResource);
        }

        insertFileResources(fileResourceList);
    }

    public void insertFileResources(List<FileResource> fileResourceList) {
        // An empty list skips the DAO call; otherwise the whole list is written in one
        // transaction.
        if (!fileResourceList.isEmpty()) {
            getFileResourceDao().insertOrReplaceInTx(fileResourceList);
        }
    }

    /**
     * Photo rows are not written here; the list is handed to FileResourceService.updatePhotoInfos.
     */
    public void uploadPhotoInfos(List<PhotoInfo> photoInfoList) {
        FileResourceService fileResourceService = ServiceLocator.getInstance().getService(FileResourceService.class);
        fileResourceService.updatePhotoInfos(photoInfoList);
    }

    /**
     * An empty md5 returns null without a query.
     */
    public FileResource loadFileResource(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        return getFileResourceDao().load(md5);
    }

    /**
     * 保存 SaveDescInfo中包含的原始文件
     *
     * @param saveDescInfo SaveDescInfo
     * @return 照片、底图、语音的md5字符串构成的数组
     */
    public String[] saveDescInfoResources(SaveDescInfo saveDescInfo) {
        // Each list that is null leaves "" in its slot of the result. The photo strings join
        // thumbnail md5s, not the photos' own md5s; for example, thumbnails "a" and "b" give
        // "a,b".
        List<PhotoInfo> photoInfoList = saveDescInfo.getPhotoInfoList();
        String photoInfoMD5String = "";

        if (photoInfoList != null) {
            List<String> md5s = new ArrayList<>();
            for (PhotoInfo photoInfo : photoInfoList) {
                md5s.add(photoInfo.getThumbnailMd5());
            }
            photoInfoMD5String = TextUtils.join(",", md5s);
            FileResourceManager.getInstance().uploadPhotoInfos(photoInfoList);
        }

        List<PhotoInfo> basePhotoInfoList = saveDescInfo.getBasePhotoInfoList();
        String basePhotoInfoMD5String = "";
        if (basePhotoInfoList != null) {
            List<String> md5s = new ArrayList<>();
            for (PhotoInfo basePhotoInfo : basePhotoInfoList) {
                md5s.add(basePhotoInfo.getThumbnailMd5());
            }
            basePhotoInfoMD5String = TextUtils.join(",", md5s);
            FileResourceManager.getInstance().uploadPhotoInfos(basePhotoInfoList);
        }

        List<AudioInfo> audioInfoList = saveDescInfo.getAudioInfoList();
        List<AudioInfo> memoInfoList = saveDescInfo.getAddMemoAudioInfoList();
        // 音频资源
        String audioInfoMD5String = "";

        // 保存新添加的音频附件
        if (audioInfoList != null) {
            List<String> audioMd5List = new ArrayList<>();
            for (AudioInfo audioInfo : audioInfoList) {
                audioMd5List.add(audioInfo.getMd5());
            }

            audioInfoMD5String = TextUtils.join(",", audioMd5List);
            FileResourceManager.getInstance().saveAudioInfos(audioInfoList);
        }

        // 保存新创建的音频备忘记录
        if (memoInfoList != null) {
            // Memo audio is saved the same way, but its md5s are not part of the returned array,
            // which holds only photos, base photos and added audio, in that order.
            List<String> memoMd5List = new ArrayList<>();
            for (AudioInfo audioInfo : memoInfoList) {
                memoMd5List.add(audioInfo.getMd5());
            }

            FileResourceManager.getInstance().saveAudioInfos(memoInfoList);
        }

        return new String[]{photoInfoMD5String, basePhotoInfoMD5String, audioInfoMD5String};
    }

    /**
     * Returns "" for an empty md5 or when no row exists for it.
     */
    public String getFilePathByMd5(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return "";
        }

        FileResource fileResource = getFileResourceDao().load(md5);
        if (fileResource != null) {
            return fileResource.getPath();
        } else {
            return "";
        }
    }

    /**
     * Returns null for an empty input. One IN query fetches the rows, then the input is walked in
     * order. As a result, paths follow input order, a repeated md5 repeats its path, and md5s with
     * no row or an empty path are dropped, so the result can be shorter than the input.
     */
    public List<String> getFilePathsByMd5s(List<String> md5s) {
        if (ListUtils.isEmpty(md5s)) {
            return null;
        }
        QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
        qb.where(FileResourceDao.Properties.Md5.in(md5s));
        Query<FileResource> query = qb.build();
        List<FileResource> fileResources = query.list();
        Map<String, FileResource> fileResourceMap = new HashMap<>();
        for (FileResource fileResource : fileResources) {
            fileResourceMap.put(fileResource.getMd5(), fileResource);
        }
        List<String> files = new ArrayList<>();
        for (String md5 : md5s) {
            FileResource file = fileResourceMap.get(md5);
            if (file != null && !TextUtils.isEmpty(file.getPath())) {
                files.add(file.getPath());
            }
        }

        return files;
    }

    public List<String> getFilePathsByMd5String(String md5String) {
        // md5String must be non-null. An empty string splits into one empty element, so the lookup
        // still runs instead of returning null.
        String[] md5s = md5String.split(",");
        List<String> md5List = Arrays.asList(md5s);
        return FileResourceManager.getInstance().getFilePathsByMd5s(md5List);
    }

    /**
     * 查询PhotoInfo
     */
    public List<PhotoInfo> getPhotoInfos(List<String> photoMd5List) {
        // photoMd5List must be non-null because its size is read before the emptiness check.
        List<PhotoInfo> photoInfoList = new ArrayList<>(photoMd5List.size());

        if (ListUtils.isEmpty(photoMd5List)) {
            return photoInfoList;
        }

        QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
        qb.where(FileResourceDao.Properties.Md5.in(photoMd5List));
        Query<FileResource> query = qb.build();
        List<FileResource> fileResourceList = query.list();
        HashMap<String, FileResource> fileResourceMap = new HashMap<>();
        for (FileResource fileResource : fileResourceList) {
            fileResourceMap.put(fileResource.getMd5(), fileResource);
        }

        PhotoInfo photoInfo;
        FileResource file;
        // One PhotoInfo is produced for every input md5, in input order. An md5 with no row still
        // yields an entry whose url and path are "".
        for (String photoMd5 : photoMd5List) {
            file = fileResourceMap.get(photoMd5);
            photoInfo = new PhotoInfo();
            photoInfo.setMd5(photoMd5);
            photoInfo.setShowType(2);
            photoInfo.setUrl(file != null ? file.getUrl() : "");
            photoInfo.setPath(file != null ? file.getPath() : "");

            photoInfoList.add(photoInfo);
        }

        return photoInfoList;
    }

    public List<AudioInfo> getAudioInfosForIssueLog(BuildingIssueLog buildingIssueLog) {
        List<AudioInfo> audioInfoList = new ArrayList<>();

        // A null log gives an empty list.
        if (buildingIssueLog == null) {
            return audioInfoList;
        }

        List<String> audioMd5List = new ArrayList<>();
        String audioMd5String = buildingIssueLog.getAudio_md5_list();
        if (!TextUtils.isEmpty(audioMd5String)) {
            audioMd5List.addAll(Arrays.asList(audioMd5String.split(",")));
        }

        // The returned audio follows the query's order rather than the order in the md5 string,
        // and md5s without a row produce no entry. Each entry is marked synced and takes the log's
        // client creation time.
        QueryBuilder<FileResource> qb = getFileResourceDao().queryBuilder();
        qb.where(FileResourceDao.Properties.Md5.in(audioMd5List));
        Query<FileResource> query = qb.build();
        List<FileResource> fileResourceList = query.list();

        AudioInfo audioInfo;
        for (FileResource fileResource : fileResourceList) {
            audioInfo = new AudioInfo();
            audioInfo.setMd5(fileResource.getMd5());
            audioInfo.setPath(fileResource.getPath());
            audioInfo.setSyncFlag(true);
            audioInfo.setCreateTime(buildingIssueLog.getClient_create_at());
            audioInfoList.add(audioInfo);
        }

        return audioInfoList;
    }
}
