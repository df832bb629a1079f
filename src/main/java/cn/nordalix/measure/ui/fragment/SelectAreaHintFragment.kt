/*
 * Shows a hint layout for choosing an area plan; tapping anywhere on it asks the host
 * AreaCheckActivity to hide its tooltip. The view is inflated once and cached, and the click
 * listener is attached after the view is created.
 */
package cn.nordalix.measure.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.nordalix.measure.R
import cn.nordalix.measure.ui.activity.biz.AreaCheckActivity
import cn.nordalix.widget.fragment.BaseFragment

class SelectAreaHintFragment : BaseFragment() {
    private var rootView: View? = null

    private fun setupListener() {
        val rootLayout: LinearLayout? = rootView?.findViewById(R.id.ll_select_area_plan_hint_root)
        rootLayout?.let {
            it.setOnClickListener{
                val activity = activity
                // Under any other host activity the tap does nothing.
                if (activity is AreaCheckActivity) {
                    activity.showTooltip(false)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cached view is reused, so the listener from onViewCreated is set again on the same
        // layout each time the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.measure_fragment_select_area_hint, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
