/*
 * Shows the app's launcher icon with rounded corners above a version line. Both are built once
 * during construction, after the layout is inflated into this vertical, centred view.
 */
package cn.nordalix.combine.ui.epoxy.view

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import cn.nordalix.combine.R
import cn.nordalix.util.common.AppInfoUtil
import common.base.util.display.DensityUtil

class AppInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.combine_view_app_info, this)

        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        refreshAppInfo()
    }

    private fun refreshAppInfo() {
        // Decodes the launcher bitmap and wraps it so the ImageView draws it with rounded corners.
        // The radius below is 15dp converted to pixels, so the rounding scales with screen
        // density.
        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
        roundedBitmapDrawable.cornerRadius = DensityUtil.dp2px(context, 15f).toFloat()

        (findViewById(R.id.iv_app_icon) as ImageView).setImageDrawable(roundedBitmapDrawable)

        var versionCode = AppInfoUtil.getVersionName(context)

        // Turns a null version name into an empty string, so the text reads the label and a space
        // instead of ending in null.
        versionCode = if (TextUtils.isEmpty(versionCode)) "" else versionCode
        (findViewById(R.id.tv_app_version) as TextView).text = context.getString(R.string.version_code) + " " + versionCode
    }
}
