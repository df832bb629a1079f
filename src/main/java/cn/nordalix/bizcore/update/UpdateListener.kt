/*
 * Callbacks that UpdateChecker uses to report a check's result.
 */
package cn.nordalix.bizcore.update

import cn.nordalix.bizcore.entity.biz.ApkBean

interface UpdateListener {
    fun onUpToDate()
    fun onUpdateAvailable(apk: ApkBean)
    fun onError(e: Exception)
}
