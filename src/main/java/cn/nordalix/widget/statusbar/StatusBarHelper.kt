/*
 * Controls the status bar of an Activity window: its background color, whether its icons are dark,
 * its translucency and its pixel height. Each color method clears the translucent flag and sets
 * the flag that lets the window draw the bar background, then sets the color and decides whether
 * the content's first child pads itself for system windows. setTranslucentStatus and
 * setStatusBarIconDark pick dark icons when the toolbar's color is light. Each call assigns
 * systemUiVisibility outright, so the last method called decides those flags.
 */
package cn.nordalix.widget.statusbar

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import cn.nordalix.widget.R

/**
 * 状态栏颜色、图标明暗及高度的处理工具
 */
object StatusBarHelper {

    /**
     * 设置状态栏颜色（Api 21 以上）
     *
     * @param statusColor
     */
    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        // Below API 21 this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // statusBarColor only takes effect while the window draws system bar backgrounds and
            // is not translucent, hence both flag changes before the color is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = statusColor
            val decorView = window.decorView
            // Resets all system UI flags, which clears light-icon mode and any LAYOUT_FULLSCREEN
            // left by setStatusBarColorCompat.
            decorView.systemUiVisibility = 0
            val contentView = window.findViewById<ViewGroup>(android.R.id.content)
            val contentChild: View? = contentView.getChildAt(0)
            contentChild?.let {
                // Since the layout is no longer fullscreen, the content sits below the bar and the
                // root child stops applying insets; requestApplyInsets makes this take effect at
                // once.
                contentChild.fitsSystemWindows = false
                ViewCompat.requestApplyInsets(contentChild)
            }
        }
    }

    /**
     * 设置兼容模式的状态栏颜色，Api 23 (6.0) 以上状态栏图标为深色
     *
     * @param statusColor
     */
    fun setStatusBarColorCompat(activity: Activity, statusColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // LAYOUT_FULLSCREEN lets content extend under the bar, and LIGHT_STATUS_BAR, available
            // from API 23, draws dark icons.
            decorView.systemUiVisibility = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            window.statusBarColor = statusColor
            val contentView = window.findViewById<ViewGroup>(android.R.id.content)
            val contentChild: View? = contentView.getChildAt(0)
            contentChild?.let {
                // Because the layout is fullscreen, the root child must apply the insets itself so
                // it is padded below the bar.
                contentChild.fitsSystemWindows = true
                ViewCompat.requestApplyInsets(contentChild)
            }
        } else {
            // Api < 23 5.0的处理方式
            StatusBarHelper.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.black))
        }
    }

    /**
     * setStatusBarIconDark
     *
     * @param activity AppCompatActivity
     */
    fun setStatusBarIconDark(activity: AppCompatActivity) {
        // Null when the layout has no view with this id, and the color then defaults to white.
        val viewToolBar: Toolbar? = activity.findViewById(R.id.toolbar)
        var color: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有找到 toolbar 时才读取 actionBar
            val actionBar = viewToolBar?.let { activity.supportActionBar }
            if (viewToolBar != null && actionBar != null && actionBar.isShowing) {
                val background = viewToolBar.background
                // Only a ColorDrawable exposes a single color, so any other background counts as
                // white and gives dark icons.
                color = if (background is ColorDrawable) {
                    background.color
                } else {
                    activity.resources.getColor(R.color.white)
                }
            } else {
                color = activity.resources.getColor(R.color.white)
            }


            // The assignment replaces every other system UI flag instead of adding one.
            if (isLightColor(color)) {
                // setLightStatusBar
                activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // clearLightStatusBar
                activity.window.decorView.systemUiVisibility = 0
            }
        }
    }

    /**
     * 透明状态栏，并根据 toolbar 颜色设置状态栏图标明暗
     *
     * @param activity  activity
     */
    fun setTranslucentStatus(activity: AppCompatActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = activity.window
            val layoutParams = window.attributes
            val mask = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            // ORs the translucent flag into the window's layout params, keeping the flags already
            // set.
            layoutParams.flags = layoutParams.flags or mask
        }
        // Runs on every API level, though it only acts from API 23.
        setStatusBarIconDark(activity)
    }

    fun getStatusBarHeight(activity: Activity): Int {
        // Stays -1 when the platform dimension is not found, because getIdentifier returns 0 in
        // that case; callers must handle -1.
        var result = -1
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = activity.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun isLightColor(color: Int): Boolean {
        // Relative luminance runs from 0 to 1: white is 1.0 and pure red about 0.21, so white gets
        // dark icons and red gets light ones.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }
}
