/*
 * Asks the server for the latest version info for this package and compares its version code with
 * the installed one. The result goes to an optional UpdateListener. The Builder configures an
 * instance, and by default building one clears downloaded APKs. Each check stores a version code
 * in SharedPrefs under "server_app_version_code".
 */
package cn.nordalix.bizcore.update

import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.AppInfoUtil
import common.base.app.BaseApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateChecker private constructor(isForced: Boolean, private val deleteHistoryApk: Boolean, private val listener: UpdateListener?) {
    data class Builder(private var isForced: Boolean = false,
                       private var deleteHistoryApk: Boolean = true,
                       private var updateManagerListener: UpdateListener? = null) {
        fun isForced(isForced: Boolean): Builder {
            this.isForced = isForced
            return this
        }

        fun setDeleteHistoryApk(deleteHistoryApk: Boolean): Builder {
            this.deleteHistoryApk = deleteHistoryApk
            return this
        }
        fun setListener(listener: UpdateListener?): Builder {
            this.updateManagerListener = listener
            return this
        }

        fun build(): UpdateChecker {
            return UpdateChecker(isForced, deleteHistoryApk, updateManagerListener)
        }
    }

    /**
     * Runs on construction, so the cache is cleared before check() is ever called.
     */
    init {
        if (deleteHistoryApk) {
            ApkUpdater.clearApkCache()
        }
    }

    fun check() {
        // Read once before the request and compared when the response arrives.
        val versionCode = AppInfoUtil.getVersionCode(BaseApplication.getContext())
        CommonBizHttpService.getInstance().getApkVersionInfo(AppInfoUtil.getPackageName(BaseApplication.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    saveServerVersionCode(it.versionCode)

                    // Only a strictly higher server code counts as an update, so an equal or lower
                    // one reports up to date.
                    if (it.versionCode > versionCode) {
                        listener?.onUpdateAvailable(it)
                    } else {
                        listener?.onUpToDate()
                    }
                }, {
                    // On failure the installed code is stored, so the saved value never implies an
                    // update.
                    saveServerVersionCode(versionCode)
                    listener?.onError(Exception(it))
                })
    }

    private fun saveServerVersionCode(versionCode: Int) {
            SharedPrefs.getInstance().putInt("server_app_version_code", versionCode)
    }
}
