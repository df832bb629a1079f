/*
 * Reads a Bundle's need-update flag, false when the flag is absent.
 */
package cn.nordalix.document.biz.sync

import android.os.Bundle

object SyncUpdateChecker {
    fun isNeedUpdate(bundle: Bundle): Boolean {
        return bundle.getBoolean("EXTRA_KEY_NEED_UPDATE", false)
    }
}
