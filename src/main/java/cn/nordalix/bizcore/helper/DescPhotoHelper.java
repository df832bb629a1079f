/*
 * Opens a shared attachment page that shows a description plus photo attachments for a category or
 * a check item, and can tell the caller whether a category has anything to show. Attachments are
 * fetched through CategoryAttachmentService by item key, with type 1 for categories and type 2 for
 * check items. buildShowInfos turns each attachment into a ShowDescAndPhotoInfo, using a file URI
 * when the file exists locally. openAttachmentPage is the single exit point: every public display
 * method funnels into it, and it fills a Bundle and navigates by ARouter path.
 */
package cn.nordalix.bizcore.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.ShowDescAndPhotoInfo;
import cn.nordalix.bizcore.R;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.service.base.CategoryAttachmentService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DescPhotoHelper {

    /**
     * Because buildShowInfos yields one entry per attachment, missing files included, this is true
     * whenever the category key has any type-1 attachment or the category has a non-empty
     * description.
     */
    public static boolean hasContent(Category category) {
        CategoryAttachmentService categoryAttachmentService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService.class);
        List<CategoryAttachment> attachmentList = categoryAttachmentService.listByItemKeyAndType(category.getKey(), 1);
        return !ListUtils.isEmpty(buildShowInfos(attachmentList)) || !TextUtils.isEmpty(category.getDesc());
    }

    public static void showCategoryDetail(Context context, Category category) {
        CategoryAttachmentService categoryAttachmentService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService.class);
        List<CategoryAttachment> attachmentList = categoryAttachmentService.listByItemKeyAndType(category.getKey(), 1);

        showDescAndPhotos(context, category.getDesc(), attachmentList);
    }

    public static void showCheckItemDetail(Context context, CheckItem checkItem) {
        CategoryAttachmentService categoryAttachmentService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService.class);
        List<CategoryAttachment> attachmentList = categoryAttachmentService.listByItemKeyAndType(checkItem.getKey(), 2);

        showDescAndPhotos(context, checkItem.getDesc(), attachmentList);
    }

    private static void showDescAndPhotos(Context context, String desc, List<CategoryAttachment> attachmentList) {
        openAttachmentPage(context, desc, attachmentList, null);
    }

    /**
     * Passes no attachment list, so openAttachmentPage takes its key branch and hands the page the
     * check item key instead of prebuilt photos.
     */
    public static void showDescWithKey(Context context, String desc, String checkItemKey) {
        openAttachmentPage(context, desc, null, checkItemKey);
    }

    public static void openAttachmentPage(Context context,
                                          String desc,
                                          List<CategoryAttachment> attachmentList,
                                          String checkItemKey) {
        Bundle bundle = new Bundle();
        // The page is opened in one of two modes. With attachments it gets a ready list under
        // DESC_AND_PHOTO. With a null or empty list it gets CHECK_ITEM_KEY instead, which is null
        // when reached from showDescAndPhotos.
        if (!ListUtils.isEmpty(attachmentList)) {
            ArrayList<ShowDescAndPhotoInfo> showInfos = buildShowInfos(attachmentList);
            // When there is nothing to show, a toast replaces navigation and the method returns
            // without opening the page.
            if (ListUtils.isEmpty(showInfos) && TextUtils.isEmpty(desc)) {
                ToastUtil.showToast(context, R.string.no_check_item_description);
                return;
            }
            bundle.putParcelableArrayList("DESC_AND_PHOTO", showInfos);
        } else {
            bundle.putString("CHECK_ITEM_KEY", checkItemKey);
        }

        bundle.putString("NAME", context.getString(R.string.check_item_desc));
        // DESC is put only when non-null, so the page sees an absent key rather than a null value.
        if (desc != null) {
            bundle.putString("DESC", desc);
        }
        com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/check_item_attachment");
        postcard.with(bundle);
        postcard.navigation(context);
    }

    private static ArrayList<ShowDescAndPhotoInfo> buildShowInfos(List<CategoryAttachment> attachmentList) {
        ArrayList<ShowDescAndPhotoInfo> showInfos = new ArrayList<>();
        FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
        for (CategoryAttachment attachment : attachmentList) {
            String resPath = fileResourceService.getResourcePath(attachment.getFile_uuid());
            String description = attachment.getDesc();
            boolean hasContent = true;
            if (TextUtils.isEmpty(resPath) || !new File(resPath).exists()) {
                hasContent = false;
            } else {
                resPath = "file://" + resPath;
            }
            showInfos.add(new ShowDescAndPhotoInfo(description, resPath, hasContent));
        }
        return showInfos;
    }
}
