/*
 * Hosts an extra "more" panel that is attached to the Activity's window decor view rather than to
 * this fragment's own layout. The first onCreateView creates and adds the panel. Later calls reuse
 * it. Because the panel lives outside the fragment's view tree, the host shows or hides it through
 * setContentVisible.
 */
package cn.nordalix.document.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.nordalix.document.R
import cn.nordalix.document.ui.widget.MainMoreView
import cn.nordalix.widget.fragment.BaseFragment
import common.base.util.display.DensityUtil

class MoreFragment : BaseFragment() {
    /**
     * Null until the first onCreateView; it then stays attached to the decor view for the
     * fragment's lifetime.
     */
    private var moreView: MainMoreView? = null

    companion object

    /**
     * Does nothing while the panel has not been created yet. INVISIBLE hides the panel but keeps
     * its layout space.
     */
    fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            moreView?.visibility = View.VISIBLE
        } else {
            moreView?.visibility = View.INVISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before inflation so the panel exists as soon as the fragment first has a view.
        reportPageView()
        return inflater.inflate(R.layout.doc_fragment_more, container, false)
    }

    /**
     * 将“更多”视图添加到 Activity 的 DecorView 上（仅添加一次）
     */
    fun reportPageView() {
        if (moreView == null) {
            moreView = MainMoreView(context, null)
            // Assumes the fragment's context is an Activity; otherwise this cast throws.
            val activity = context as Activity
            val decorView = activity.window.decorView as ViewGroup
            decorView.addView(moreView)

            // Read after addView, which gives the child default params from the decor view (a
            // FrameLayout), so the cast holds.
            val params = moreView!!.layoutParams as FrameLayout.LayoutParams
            params.topMargin = DensityUtil.getStatusBarHeight(activity)
            // Bottom margin clears the navigation bar plus 48 dp. For example, a 48 dp bar gives
            // 96 dp before conversion to pixels.
            params.bottomMargin = DensityUtil.dp2px(activity, DensityUtil.getNavigationBarHeightDp(activity) + 48f)
        }
    }
}
