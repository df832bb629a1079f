package cn.nordalix.bizcore.helper

import android.text.TextUtils
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.entity.biz.SeqInfo
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Saves the module classification sequence list as JSON in per-user shared preferences and reads
 * it back. Saving null writes an empty string, which the reader treats like a missing value and
 * turns into an empty list.
 */
object ModuleClassifyInfoHelper {
    private const val PREFS_MODULE_CLASSIFY_INFO = "module_classify_info"
    /**
     * The anonymous TypeToken keeps the generic List<SeqInfo> type for Gson at runtime; lazy
     * builds it once, on first use.
     */
    private val seqInfoListType: Type by lazy {
        object : TypeToken<List<SeqInfo>>() {

        }.type
    }

    fun saveSeqInfoList(seqInfoList: List<SeqInfo>?) {
        if (seqInfoList == null) {
            SharedPrefs.getInstance().putUserString(PREFS_MODULE_CLASSIFY_INFO, "")
            return
        }
        SharedPrefs.getInstance().putUserString(PREFS_MODULE_CLASSIFY_INFO, JsonUtils.toJson(seqInfoList))
    }

    fun getSeqInfoList(): List<SeqInfo> {
        val string = SharedPrefs.getInstance().getUserString(PREFS_MODULE_CLASSIFY_INFO)
        if (TextUtils.isEmpty(string)) {
            return emptyList()
        }
        // Malformed JSON is logged and gives an empty list, but the stored string stays in place,
        // so every later read fails the same way.
        return try {
            JsonUtils.getGson().fromJson(string, seqInfoListType)
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
    }
}
