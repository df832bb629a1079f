/*
 * Persists CategoryAttachment rows through the shared greenDAO session and passes their files to
 * FileDownloadService. saveOrDelete splits an incoming batch by Delete_at. It upserts the live
 * rows and deletes the marked ones by Id, each group in its own transaction. downloadAttachments
 * gathers the distinct file uuids of live attachments and hands them to insertDownloadLogs with
 * the common resource directory.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.dataobject.CategoryAttachmentDao;
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment;
import cn.nordalix.bizcore.service.file.FileDownloadService;

import common.base.app.BaseApplication;
import framework.service.core.api.locator.ServiceLocator;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

public class CategoryAttachmentServiceImpl implements CategoryAttachmentService {

    private CategoryAttachmentDao getDao() {
        return DbManager.getInstance().getDaoSession().getCategoryAttachmentDao();
    }

    @Override
    public void saveOrDelete(List<CategoryAttachment> categoryAttachmentList) {

        if (categoryAttachmentList == null || categoryAttachmentList.isEmpty()) {
            return;
        }

        List<CategoryAttachment> saveList = new ArrayList<>();
        List<Long> deleteList = new ArrayList<>();

        //分出保存和删除
        for (CategoryAttachment categoryAttachment : categoryAttachmentList) {
            // A Delete_at above 0 marks a removal; 0 or less means keep, so an attachment with
            // Delete_at 0 is upserted.
            if (categoryAttachment.getDelete_at() > 0) {
                deleteList.add(categoryAttachment.getId());
            } else {
                saveList.add(categoryAttachment);
            }
        }

        //插入或者更新
        if (saveList.size() > 0) {
            // insertOrReplace overwrites rows whose Id already exists and inserts the rest.
            getDao().insertOrReplaceInTx(saveList);
        }

        //删除
        if (deleteList.size() > 0) {
            // Deletes run after saves, so an Id that appears both live and deleted in one batch
            // ends up removed.
            getDao().deleteByKeyInTx(deleteList);
        }
    }

    @Override
    public List<CategoryAttachment> listByItemKey(String itemKey) {
        // Passes a null type, which falls back to type 1 below.
        return listByItemKeyAndType(itemKey, null);
    }

    @Override
    public List<CategoryAttachment> listByItemKeyAndType(String itemKey, Integer type) {
        // A null type becomes 1, so this method never lists every type at once.
        if (type == null) {
            type = 1;
        }

        QueryBuilder qb = getDao().queryBuilder();
        qb.where(CategoryAttachmentDao.Properties.Item_type.eq(type));
        qb.where(CategoryAttachmentDao.Properties.Item_key.eq(itemKey));

        return qb.build().list();
    }

    @Override
    public void downloadAttachments(List<CategoryAttachment> categoryAttachmentList) {
        if (categoryAttachmentList == null || categoryAttachmentList.isEmpty()) {
            return;
        }

        //提取需要下载的文件
        Set<String> fileUuidSet = new HashSet<>();
        // The set drops duplicate uuids, so a file shared by several attachments is requested
        // once; deleted attachments and those without a file are skipped.
        for (CategoryAttachment categoryAttachment : categoryAttachmentList) {
            if (categoryAttachment.getDelete_at() <= 0 && !TextUtils.isEmpty(categoryAttachment.getFile_uuid())) {
                fileUuidSet.add(categoryAttachment.getFile_uuid());
            }
        }

        //下载文件
        String fileDir = FileDirs.getResourceDir(BaseApplication.getContext(), "common", 1, 4);
        FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(fileDir, "common", 1, 4);
        fileDownloadLogBO.setExtension(2);
        ServiceLocator.getInstance()
                .getService(FileDownloadService.class)
                .insertDownloadLogs(new ArrayList<>(fileUuidSet), fileDownloadLogBO);
    }

    @Override
    public void init(Context context) {

    }
}
