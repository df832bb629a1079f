/*
 * Decides whether the info icon for a category or check item is shown as active and clickable or
 * as the negative, inert icon. Each bind method gets CategoryAttachmentService through ARouter and
 * lists the attachments for the item's key. An item counts as having detail when its description
 * is non-empty or at least one attachment exists, and only then does a tap open the detail screen
 * through DescPhotoHelper.
 */
package cn.nordalix.keyprocedure.support;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.helper.DescPhotoHelper;
import cn.nordalix.bizcore.service.base.CategoryAttachmentService;
import cn.nordalix.keyprocedure.R;

import java.util.List;

public class CategoryIconHelper {
    /**
     * A null category gets the negative icon without any attachment lookup. Attachments for
     * categories are listed with type 1, against type 2 for check items.
     */
    public static void bindCategoryIcon(Context context, ImageView categoryIcon, Category category) {
        if (category == null) {
            categoryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_informationn_negative));
            // The listener is cleared as well as the drawable swapped, because an ImageView bound
            // earlier to an item with detail would otherwise keep opening that item's detail.
            categoryIcon.setOnClickListener(null);
            return;
        }
        List<CategoryAttachment> categoryAttachmentList = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService.class).listByItemKeyAndType(category.getKey(), 1);
        // Example: an empty description with one attachment still counts as detail, so the active
        // icon and the click listener are set.
        boolean haveCategoryDetail = !TextUtils.isEmpty(category.getDesc()) || !categoryAttachmentList.isEmpty();
        if (haveCategoryDetail) {
            categoryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_information));
            categoryIcon.setOnClickListener(v -> openCategoryDetail(context, category));
        } else {
            categoryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_informationn_negative));
            categoryIcon.setOnClickListener(null);
        }
    }

    public static void bindCheckItemIcon(Context context, ImageView categoryIcon, CheckItem checkItem) {
        if (checkItem == null) {
            categoryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_informationn_negative));
            categoryIcon.setOnClickListener(null);
            return;
        }
        // Same rule as bindCategoryIcon, but the lookup uses the check item's key and type 2.
        List<CategoryAttachment> categoryAttachmentList = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService.class).listByItemKeyAndType(checkItem.getKey(), 2);
        boolean haveCheckItemDetail = !TextUtils.isEmpty(checkItem.getDesc()) || !categoryAttachmentList.isEmpty();
        if (haveCheckItemDetail) {
            categoryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_information));
            categoryIcon.setOnClickListener(v -> openCheckItemDetail(context, checkItem));
        } else {
            categoryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_informationn_negative));
            categoryIcon.setOnClickListener(null);
        }
    }

    public static void openCategoryDetail(Context context, Category category) {
        DescPhotoHelper.showCategoryDetail(context, category);
    }

    public static void openCheckItemDetail(Context context, CheckItem checkItem) {
        DescPhotoHelper.showCheckItemDetail(context, checkItem);
    }
}
