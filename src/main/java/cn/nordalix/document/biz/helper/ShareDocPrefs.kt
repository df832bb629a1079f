/*
 * Writes and reads one boolean flag through SharedPrefs under a single key; reading gives false
 * until the flag has been written.
 */
package cn.nordalix.document.biz.helper

import cn.nordalix.bizbase.util.SharedPrefs

object ShareDocPrefs {

    fun setShareDocEnabled(enabled: Boolean) {
        SharedPrefs.getInstance().putUserBoolean("is_share_doc_enable", enabled)
    }

    fun isShareDocEnabled(): Boolean {
        return SharedPrefs.getInstance().getUserBoolean("is_share_doc_enable", false)
    }
}
