/*
 * Keeps a user preference flag that stays true until markHighQualityChosen clears it, so callers
 * can tell whether high quality was ever picked. Also shows a hint dialog with a single dismiss
 * button, and maps the quality choice to a maximum image size.
 */
package cn.nordalix.photo.helper

import android.content.Context
import androidx.appcompat.app.AlertDialog
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.photo.R

/**
 *  拍照时用来标记是否高质量
 */
object HighQualityHelper {

    fun isFirstChooseHighQuality(): Boolean {
        return SharedPrefs.getInstance().getUserBoolean("first_choose_high_quality", true)
    }

    fun markHighQualityChosen() {
        SharedPrefs.getInstance().putUserBoolean("first_choose_high_quality", false)
    }

    fun showHighQualityHint(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.hint)
        builder.setMessage(context.getString(R.string.photo_dialog_message_high_quality))
        builder.setPositiveButton(R.string.got_it, null)
        builder.show()
    }

    /**
     * Returns 1600 when isHighQuality is true and 1000 otherwise.
     */
    fun getImageMaxSize(isHighQuality: Boolean): Int {
        return if (isHighQuality) {
            1600
        } else {
            1000
        }
    }
}
