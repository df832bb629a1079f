/*
 * Base fragment that inflates a data-binding layout and runs loadData then initViews once.
 * onActivityCreated sets a flag, and both onResume and setUserVisibleHint call tryLoadData.
 * tryLoadData fires only after that flag is set and, when lazyLoad is true, only while the
 * fragment is visible. onPause and a hidden hint both call onUserInvisible.
 */
package cn.nordalix.schedule.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseFrg<T : ViewDataBinding>(private var layoutId: Int, private val lazyLoad: Boolean = true) : Fragment() {

    var attachedContext: Context? = null
        private set
    private var activityCreated: Boolean = false
    private var dataLoaded: Boolean = false
    protected var binding: T? = null
        private set
    /**
     * Starts true, so a fragment that never receives setUserVisibleHint still loads on its first
     * resume.
     */
    private var userVisible = true

    /**
     * 加载数据
     */
    abstract fun loadData()

    private fun tryLoadData() {
        if (lazyLoad) {
            if (activityCreated && userVisible && !dataLoaded) {
                loadData()
                initViews()
                // dataLoaded is never reset, so loadData and initViews run at most once per
                // fragment instance.
                dataLoaded = true
                activityCreated = false
            }
        } else {
            if (activityCreated && !dataLoaded) {
                loadData()
                initViews()
                dataLoaded = true
                activityCreated = false
            }
        }
    }

    /**
     * 初始化视图
     */
    abstract fun initViews()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityCreated = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With retainInstance, onCreateView can run again on the same instance; the existing
        // binding is then reused rather than inflated again.
        if (binding == null || binding!!.root == null) {
            binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        }
        attachedContext = binding?.root?.context
        binding?.root?.isClickable = true
        retainInstance = true
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()
        attachedContext = null
    }

    override fun onPause() {
        super.onPause()
        onUserInvisible()
    }

    override fun onResume() {
        super.onResume()
        // refresh runs before tryLoadData, so on the first resume it comes before loadData.
        refresh()
        tryLoadData()
    }

    open fun refresh() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            userVisible = true
            tryLoadData()
        } else {
            userVisible = false
            onUserInvisible()
        }
    }

    open fun onUserInvisible() {}
}
