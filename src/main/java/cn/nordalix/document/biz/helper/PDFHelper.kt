/*
 * Holds a factor, computed on first access, that turns pixels at the screen's density into
 * 72-per-inch points: 0.15 at 480 dpi.
 */
package cn.nordalix.document.biz.helper

import common.base.app.BaseApplication

object PDFHelper {
    val dpiToPtRatio: Float by lazy {
        val context = BaseApplication.getContext()
        72f / context.resources.displayMetrics.densityDpi
    }
}
