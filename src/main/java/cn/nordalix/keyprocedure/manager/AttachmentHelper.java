/*
 * Turns the photos of a SaveDescInfo into the two strings a record log stores, and pushes the
 * photo infos to a FileResourceService resolved through ARouter.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AttachmentHelper {

    private static AttachmentHelper instance;

    private AttachmentHelper() {
    }

    public static AttachmentHelper getInstance() {
        if (instance == null) {
            instance = new AttachmentHelper();
        }
        return instance;
    }

    /**
     * Returns a two-element array: index 0 holds the photos' md5 values joined by commas, and
     * index 1 holds the photo list as Gson JSON. With a null photo list both are empty strings and
     * the file service is not called; an empty list gives "" and "[]".
     */
    public String[] buildPhotoData(SaveDescInfo saveDescInfo) {
        String attachIds = "";
        String[] photoData = new String[2];
        List<PhotoInfo> photoInfoList = saveDescInfo.getPhotoInfoList();
        String photoInfo = "";
        if (photoInfoList != null) {
            List<String> md5List = new ArrayList<>();
            for (PhotoInfo photoInfo1 : photoInfoList) {
                md5List.add(photoInfo1.getMd5());
            }
            attachIds = TextUtils.join(",", md5List);
            photoInfo = new Gson().toJson(photoInfoList);
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .navigation(FileResourceService.class)
                    .updatePhotoInfos(photoInfoList);
        }
        photoData[0] = attachIds;
        photoData[1] = photoInfo;
        return photoData;
    }

}
