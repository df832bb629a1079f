/*
 * Supplies description choices for an issue from the bundle's check item or category key, and
 * fetches common descriptions from the server on request. It offers no pickable items, reports the
 * description as not editable, and always marks it required, whatever the bundle holds.
 */
package cn.nordalix.building.biz.service.area

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.service.define.EditDescService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.data.area.IssueDescManager

import io.reactivex.android.schedulers.AndroidSchedulers

import common.base.util.log.Logger

class EditIssueDescServiceImpl : EditDescService {

    override fun init(context: Context) {
    }

    override fun getDescriptions(queryArgs: Bundle?, checkItemEntity: BasicItemEntity?): List<String> {
        val checkItemKey = queryArgs?.getString("CHECK_ITEM_KEY")
        val categoryKey = queryArgs?.getString("CATEGORY_KEY")
        val descs = ArrayList<String>()
        // The check item key wins; the category key is read only when the check item key is null
        // or empty.
        if (TextUtils.isEmpty(checkItemKey).not()) {
            // An unknown key loads nothing and the list stays empty rather than failing.
            CheckItemManager.getInstance().loadCheckItem(checkItemKey)?.let {
                descs.addAll(IssueDescManager.getInstance().getCommonIssuesByCheckItem(it))
            }

        } else if (TextUtils.isEmpty(categoryKey).not()) {
            CategoryManager.getInstance().loadCategory(categoryKey)?.let {
                descs.addAll(IssueDescManager.getInstance().getCommonIssuesByCategory(it))
            }

        }
        return descs
    }

    /**
     * This never offers an other value or a preselected item (null: EditDescViewModel reads it as
     * (false, null)).
     */
    override fun getDescItemPair(queryArgs: Bundle): Pair<Boolean, BasicItemEntity>? {
        return null
    }

    override fun syncDescription(keyword: String, checkItemId: Long, itemType: Int, commonDescCallback: CommonBizHttpService.CommonDescCallback) {
        // Results and errors reach the callback on the main thread; errors are logged after the
        // callback runs.
        CommonBizHttpService.getInstance().getIssueCommonDescList(keyword, checkItemId, itemType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    commonDescCallback?.onResult(it)
                }, {
                    commonDescCallback?.onError(it)

                    Logger.error(it?.message)
                })
    }

    override fun getDescItems(queryArgs: Bundle): List<BasicItemEntity>? {
        // No items, so type-based item picking never applies here.
        return null
    }

    override fun isDescEditable(queryArgs: Bundle): Boolean {
        return false
    }

    override fun isDescRequired(queryArgs: Bundle): Boolean {
        return true
    }

}
