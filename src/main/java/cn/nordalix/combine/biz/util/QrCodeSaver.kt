/*
 * Renders a view to a bitmap, saves it under a fixed name in the temp directory, recycles the
 * bitmap and returns the path.
 */
package cn.nordalix.combine.biz.util

import android.view.View
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.util.common.BitmapUtils

object QrCodeSaver {
    fun saveInvitationQrCode(view: View): String {
        val bitmap = BitmapUtils.getBitmapFromView(view)
        val path = FileDirs.getTmpDir(view.context) + "temp_invitation_qr_code"
        BitmapUtils.saveBitmap(bitmap, path)
        BitmapUtils.recycle(bitmap)
        return path
    }
}
