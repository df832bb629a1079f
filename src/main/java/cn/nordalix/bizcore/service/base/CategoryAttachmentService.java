/*
 * Routable provider contract for category attachments: apply a batch of saves and deletes, list by
 * item key with an optional type, and register their files for download.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface CategoryAttachmentService extends IProvider {

    void saveOrDelete(List<CategoryAttachment> categoryAttachmentList);

    List<CategoryAttachment> listByItemKey(String itemKey);

    List<CategoryAttachment> listByItemKeyAndType(String itemKey, Integer type);

    void downloadAttachments(List<CategoryAttachment> categoryAttachmentList);

}
