/*
 * Answers the description editor's questions from project custom settings, keyed by the main_type
 * of the setting that PROJECT_CUSTOM_SETTING_ID in the bundle names. That type decides whether the
 * description is editable or required, whether child settings are offered as items, and whether
 * the chosen value counts as an other value. CUSTOM_DESCRIPTION_CATEGORY_ID names an already
 * picked setting. Common descriptions come from the server and reach the callback on the main
 * thread.
 */
package cn.nordalix.building.biz.service.area

import android.content.Context
import android.os.Bundle

import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.service.define.EditDescService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.building.data.area.CustomSettingHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import common.base.constant.BizConstant
import common.base.util.log.Logger

class EditCustomDescServiceImpl : EditDescService {

    override fun init(context: Context) {
    }

    /**
     * A missing key looks up LONG_INVALID_NUMBER; an unknown setting gives null, which every
     * caller treats as no type.
     */
    private fun getCustomSettingType(queryArgs: Bundle): Int? =
            CustomSettingHelper.getInstance()
                    .getSettingById(queryArgs.getLong("PROJECT_CUSTOM_SETTING_ID",
                            BizConstant.LONG_INVALID_NUMBER))?.main_type

    private fun getCustomSetting(queryArgs: Bundle): BuildingProjCustomSetting? {
        val descCategoryId = queryArgs.getLong("CUSTOM_DESCRIPTION_CATEGORY_ID",
                BizConstant.LONG_INVALID_NUMBER)
        return if (descCategoryId != BizConstant.LONG_INVALID_NUMBER) {
            CustomSettingHelper.getInstance().getSettingById(descCategoryId)
        } else {
            null
        }
    }

    override fun isDescEditable(queryArgs: Bundle): Boolean {
        val customSettingType = getCustomSettingType(queryArgs)
        return customSettingType != null && customSettingType == 3
    }

    /**
     * Types 4 and 1 are always required; type 3 is required only when
     * CUSTOM_DESCRIPTION_CATEGORY_ID resolves to a setting; type 2 and null are not.
     */
    override fun isDescRequired(queryArgs: Bundle): Boolean {
        val customSettingType = getCustomSettingType(queryArgs)
        return customSettingType != null && customSettingType == 4
                || customSettingType != null && customSettingType == 1
                || customSettingType != null && customSettingType == 3 && getCustomSetting(queryArgs) != null
    }

    override fun getDescItems(queryArgs: Bundle): List<BasicItemEntity>? {
        val type = getCustomSettingType(queryArgs)
        return when (type) {
            4 -> null
            1 -> null
            // Child settings become items; ids are narrowed to Int by toInt, so ids above
            // Int.MAX_VALUE wrap.
            2 -> CustomSettingHelper.getInstance()
                    .getChildSettings(queryArgs.getLong("PROJECT_CUSTOM_SETTING_ID",
                            BizConstant.LONG_INVALID_NUMBER))
                    .map { BasicItemEntity(it.id.toInt(), it.value) }.toMutableList()
            3 -> CustomSettingHelper.getInstance()
                    .getChildSettings(queryArgs.getLong("PROJECT_CUSTOM_SETTING_ID",
                            BizConstant.LONG_INVALID_NUMBER))
                    .map { BasicItemEntity(it.id.toInt(), it.value) }.toMutableList()
            else -> null
        }
    }

    override fun getDescItemPair(queryArgs: Bundle): Pair<Boolean, BasicItemEntity>? {
        val type = getCustomSettingType(queryArgs)
        val isOtherValue = when (type) {
            // Only types 2 and 3 mark the value as other; type 4 or 1, or no type, yields false.
            4, 1 -> false
            2, 3 -> true
            else -> false
        }
        // The pair's item may be null (no item picked); EditDescViewModel reads it as nullable.
        @Suppress("UNCHECKED_CAST")
        return Pair(isOtherValue, getCustomSetting(queryArgs)?.let { BasicItemEntity(it.id.toInt(), it.value) }) as Pair<Boolean, BasicItemEntity>
    }

    override fun getDescriptions(queryArgs: Bundle?, basicItemEntity: BasicItemEntity?): List<String> {
        // A given item supplies the parent id; otherwise the project setting id is used, and a
        // null bundle then throws.
        return basicItemEntity?.let {
            CustomSettingHelper.getInstance().getValuesByParentId(it.id.toLong())
        } ?: CustomSettingHelper.getInstance().getValuesByParentId(queryArgs!!
                .getLong("PROJECT_CUSTOM_SETTING_ID", BizConstant.LONG_INVALID_NUMBER))
    }

    override fun syncDescription(keyword: String, checkItemId: Long, itemType: Int, commonDescCallback: CommonBizHttpService.CommonDescCallback) {
        CommonBizHttpService.getInstance().getIssueCommonDescList(keyword, checkItemId, itemType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    commonDescCallback?.onResult(it)
                }, {
                    commonDescCallback?.onError(it)

                    // Errors reach the callback first and are then logged.
                    Logger.error(it?.message)
                })
    }

}
