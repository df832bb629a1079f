/*
 * Puts plain text on the system clipboard as the primary clip, replacing its current content; the
 * label is optional and may be null.
 */
package cn.nordalix.bizbase.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {

    private fun getClipboardManager(context: Context): ClipboardManager {
        return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    fun copyToClipboard(context: Context, textContent: String, label: String? = null) {
        val clipboardManager = getClipboardManager(context)
        val clip = ClipData.newPlainText(label, textContent)
        clipboardManager.setPrimaryClip(clip)
    }
}
