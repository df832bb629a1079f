package cn.nordalix.bizcore.helper

import android.text.TextUtils
import common.base.constant.BaseConstant
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.preference.UserPreferences
import com.google.gson.reflect.TypeToken

/**
 * Keeps a payment type for each user in one JSON list, saved under a single preference key shared
 * by all users. Every save loads the whole list, updates or appends the entry for that user id,
 * and writes the whole list back; each check loads it again. Value 30 is what
 * setDefaultPaymentType writes and the only value hasCurrentUserPaymentType accepts.
 */
object PaymentTypeHelper {
    private const val PREFS_PAYMENT_TYPE_INFO = "payment_type_info"

    /**
     * paymentType is var so that savePaymentType can change a loaded entry in place before it
     * writes the list back.
     */
    data class PaymentTypeInfo(val userId: Long, var paymentType: Int)

    private fun loadPaymentTypeInfo(): MutableList<PaymentTypeInfo> {

        val str = SharedPrefs.getInstance().getString(PREFS_PAYMENT_TYPE_INFO)
        /**
         * If the stored JSON cannot be parsed, it is overwritten with an empty string, so the next
         * load starts from an empty list instead of failing again.
         */
        if (!TextUtils.isEmpty(str)) {
            try {
                return JsonUtils.getGson().fromJson(str, PaymentTypeInfoListType().type)
            } catch (e: Exception) {
                e.printStackTrace()
                SharedPrefs.getInstance().putString(PREFS_PAYMENT_TYPE_INFO, "")
            }
        }
        return ArrayList()
    }

    /**
     * Subclassing TypeToken keeps List<PaymentTypeInfo> for Gson; each load creates a new
     * instance.
     */
    private class PaymentTypeInfoListType : TypeToken<List<PaymentTypeInfo>>()

    fun setDefaultPaymentType() {
        savePaymentType(30)
    }

    /**
     * userId defaults to getUserId, but hasCurrentUserPaymentType looks up getLoginUserId; the
     * check finds the saved entry only when the two calls return the same id.
     */
    fun savePaymentType(paymentType: Int?, userId: Long = UserPreferences.getInstance().getUserId()) {

        val paymentTypeInfoList = loadPaymentTypeInfo()
        val paymentTypeInfo = paymentTypeInfoList.firstOrNull { it.userId == userId }

        if (paymentTypeInfo != null) {
            // A null payment type is stored as the invalid-number constant; the entry is never
            // removed.
            paymentTypeInfo.paymentType = paymentType ?: BaseConstant.INTEGER_INVALID_NUMBER
        } else {
            paymentTypeInfoList.add(PaymentTypeInfo(userId, paymentType
                    ?: BaseConstant.INTEGER_INVALID_NUMBER))
        }

        SharedPrefs.getInstance().putString(PREFS_PAYMENT_TYPE_INFO, JsonUtils.toJson(paymentTypeInfoList))
    }

    fun hasCurrentUserPaymentType(): Boolean {

        val paymentTypeInfoList = loadPaymentTypeInfo()
        val loginUserId = UserPreferences.getInstance().getLoginUserId()
        val paymentTypeInfo = paymentTypeInfoList.firstOrNull {
            it.userId == loginUserId
        }

        return paymentTypeInfo != null && paymentTypeInfo.paymentType == 30
    }
}
