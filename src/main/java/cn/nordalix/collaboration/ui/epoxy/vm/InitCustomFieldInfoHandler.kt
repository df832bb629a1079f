/*
 * Reads an IssueDetailState and, for each custom field in its field list, finds the raw string
 * value with the same key in customInfoList and parses it into one of ten caller-owned maps,
 * chosen by the key's prefix. The maps are filled in place and then passed together to
 * viewModel.applyCustomFieldInfo. Only after that is the optional latch counted down, so the
 * waiting thread resumes after the maps are applied. A field with no matching entry still gets a
 * map entry, either null or an empty list, depending on its type. Non-custom fields and unknown
 * prefixes are ignored.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.collaboration.attachment.UserManager
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.collaboration.entity.vo.convertToPhotoInfo
import cn.nordalix.util.common.DateUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CountDownLatch

class InitCustomFieldInfoHandler(
    private val viewModel: IssueDetailViewModel,
    private val customInfoList: List<MapInfo>?,

    private val customTextInfo: HashMap<String, String?>,
    private val customNumberInfo: HashMap<String, String?>,
    private val customRadioInfo: HashMap<String, Int?>,
    private val customCheckboxInfo: HashMap<String, List<Int>?>,
    private val customFileInfo: HashMap<String, List<DocumentFileInfo>>,
    private val customDateInfo: HashMap<String, Long?>,
    private val customPictureInfo: HashMap<String, List<PhotoInfo>>,
    private val customPersonInfo: HashMap<String, Pair<String, String>?>,
    private val customPercentInfo: HashMap<String, String?>,
    private val customSignatureInfo: HashMap<String, PhotoInfo?>,
    private val countDownLatch: CountDownLatch?

) : (IssueDetailState) -> Unit {

    /**
     * If issueFieldList or issue_fields is null, no field is visited, but the maps are still
     * applied and the latch is still counted down.
     */
    override fun invoke(detailState: IssueDetailState) {
        // map is used only to visit each field; its resulting list is discarded.
        detailState.issueFieldList?.issue_fields?.map { field ->
            //自定义单行文本
            if (field.isCustom_field && field.key.startsWith("text_")) {
                customTextInfo[field.key] = customInfoList?.find { it.key == field.key }?.value
            }

            //自定义数字
            if (field.isCustom_field && field.key.startsWith("number_")) {
                customNumberInfo[field.key] = customInfoList?.find { it.key == field.key }?.value
            }

            //自定义单选
            if (field.isCustom_field && field.key.startsWith("radio_")) {
                // The stored string is parsed as one Int, so "2" becomes 2, and a missing entry
                // stores null.
                customRadioInfo[field.key] =
                    customInfoList?.find { it.key == field.key }?.value?.toInt()
            }

            //自定义多选
            if (field.isCustom_field && field.key.startsWith("checkbox_")) {
                // 添加自定义复选框选项
                val customValue = customInfoList?.find { it.key == field?.key }?.value
                // Only a present value is parsed, so a missing checkbox value stores null rather
                // than an empty list.
                customCheckboxInfo[field.key] = customValue?.let {
                    SqlUtils.parseIntIds(it)
                }
            }

            //自定义附件
            if (field.isCustom_field && field.key.startsWith("attachment_")) {
                // 添加自定义附件选项
                val customValue = customInfoList?.find { it.key == field?.key }?.value
                // The value is read as a JSON array of DocumentFileInfo. If Gson yields null, the
                // empty-list fallback applies, so attachment entries are never null.
                val fileEntities: List<DocumentFileInfo> = if (customValue != null) {
                    Gson().fromJson<List<DocumentFileInfo>>(
                        customValue,
                        object : TypeToken<List<DocumentFileInfo?>?>() {}.type
                    )?.toMutableList() ?: ArrayList()
                } else {
                    ArrayList()
                }
                customFileInfo[field.key] = fileEntities
            }

            //自定义日期
            if (field.isCustom_field && field.key.startsWith("datetime_")) {
                // The value is parsed as a Long count of seconds. For example, "90" becomes 90 and
                // is then converted by DateUtil.secondsToMillis, while a missing entry stores
                // null.
                val customSeconds = customInfoList?.find { it.key == field.key }?.value?.toLong()
                customDateInfo[field.key] =
                    customSeconds?.let {
                        DateUtil.secondsToMillis(customSeconds)
                    }
            }

            // get custom picture
            if (field.isCustom_field && field.key.startsWith("picture_")) {
                val customValue = customInfoList?.find { it.key == field?.key }?.value
                // The JSON array of CustomPictureEntity is converted element by element to
                // PhotoInfo. A missing value, or a null parse result, stores an empty list.
                customPictureInfo[field.key] = if (customValue != null) {
                    Gson().fromJson<List<CustomPictureEntity>>(
                        customValue,
                        object : TypeToken<List<CustomPictureEntity>?>() {}.type
                    )?.map {
                        it.convertToPhotoInfo()
                    }?.toMutableList() ?: ArrayList()
                } else {
                    ArrayList()
                }
            }

            //自定义人员
            if (field.isCustom_field && field.key.startsWith("personnel_")) {
                val customValue = customInfoList?.find { it.key == field?.key }?.value
                // TextUtils.isEmpty is true for both null and "", so the !! below cannot fail, and
                // an empty string stores null.
                if (!TextUtils.isEmpty(customValue)) {
                    // The user lookup runs synchronously on the thread that invokes this handler.
                    val users = viewModel.userService.queryUsersByIds(
                        SqlUtils.parseLongIds(
                            customValue!!
                        )
                    )
                    val userNames = UserManager.getInstance().getUserNames(users)
                    // The Pair keeps the raw id string as first and the resolved display names as
                    // second.
                    customPersonInfo[field.key] = Pair(customValue!!, userNames)
                } else {
                    customPersonInfo[field.key] = null
                }
            }

            // get custom percent
            if (field.isCustom_field && field.key.startsWith("percent_")) {
                val customValue = customInfoList?.find { it.key == field?.key }?.value
                // Percent stays as the raw string, with "" normalised to null.
                customPercentInfo[field.key] = if (!TextUtils.isEmpty(customValue)) {
                    customValue
                } else null
            }

            //自定义签名
            if (field.isCustom_field && field.key.startsWith("signature_")) {
                val customValue = customInfoList?.find { it.key == field?.key }?.value
                // Only the first converted signature is kept. An empty array gives null through
                // getOrNull(0).
                customSignatureInfo[field.key] = if (customValue != null) {
                    val customSignatures = Gson().fromJson<List<CustomPictureEntity>>(
                        customValue,
                        object : TypeToken<List<CustomPictureEntity?>?>() {}.type
                    )
                    customSignatures?.map {
                        it.convertToPhotoInfo()
                    }?.getOrNull(0)
                } else null
            }
        }
        viewModel.applyCustomFieldInfo(customTextInfo, customNumberInfo, customRadioInfo, customCheckboxInfo, customFileInfo,
            customDateInfo, customPictureInfo, customPersonInfo, customPercentInfo, customSignatureInfo)
        // This is reached only after the maps are applied. An exception thrown above skips it and
        // leaves the waiting thread blocked.
        if (countDownLatch != null) {
            countDownLatch.countDown()
        }

    }

}
