/*
 * Reads login-screen feature flags from boolean resources, so their values follow the active
 * resource set, and builds a dialog that asks for install permission.
 */
package cn.nordalix.login.util

import android.app.AlertDialog
import android.content.Context
import cn.nordalix.login.R

object LoginUiHelper {
    /**
     * 是否展示获取账号文字链接
     */
    fun shouldShowAccountTextLink(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.login_is_show_get_account_text_link)
    }

    /**
     * SSO 登录时，是否展示根布局
     */
    fun shouldShowRootLayoutWhileSso(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.login_is_show_root_layout_while_sso)
    }

    /**
     * 是否展示欢迎引导页
     */
    fun shouldShowWelcomeGuidePage(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.login_is_show_welcome_guide_page)
    }

    /**
     * 提示需要安装权限的弹窗
     */
    fun showReadInstallPermissionDialog(context: Context, positiveAction: () -> Unit, negativeAction: () -> Unit) {
        // The dialog cannot be cancelled, so it closes only through a button, and each button runs
        // only its own callback.
        AlertDialog.Builder(context).apply {
            setCancelable(false)
            setTitle(R.string.hint)
            setMessage(R.string.login_hint_read_install_need_permission)
            setPositiveButton(R.string.ok) { _, _ ->
                positiveAction()
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                negativeAction()
            }
        }.show()
    }
}
