/*
 * Turns a description's photo list into the two strings stored with it and passes the photos to
 * FileResourceService.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PhotoInfoHelper {

    private static PhotoInfoHelper instance;

    private PhotoInfoHelper() {
    }

    public static PhotoInfoHelper getInstance() {
        if (instance == null) {
            instance = new PhotoInfoHelper();
        }
        return instance;
    }

    public String[] serializePhotos(SaveDescInfo saveDescInfo) {
        String photoMD5s;
        String photos;
        List<PhotoInfo> photoInfoList = saveDescInfo.getPhotoInfoList();
        // A null list gives two empty strings and no service call; an empty list gives "" for the
        // MD5s and "[]" for the JSON, and still calls updatePhotoInfos.
        if (photoInfoList == null) {
            photoMD5s = "";
            photos = "";
        } else {
            List<String> md5s = new ArrayList<>();
            for (PhotoInfo photoInfo : photoInfoList) {
                md5s.add(photoInfo.getMd5());
            }

            photoMD5s = TextUtils.join(",", md5s);
            Gson gson = new Gson();
            photos = gson.toJson(photoInfoList);

            FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
            fileResourceService.updatePhotoInfos(photoInfoList);
        }

        // Index 0 holds the comma-joined MD5s, index 1 the Gson JSON of the list.
        return new String[] {photoMD5s, photos};
    }
}
