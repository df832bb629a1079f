/*
 * A fragment base that shows an Epoxy RecyclerView inside a swipe-refresh layout, with a bottom
 * area and root layout that subclasses can fill or recolor. The subclass's controller is created
 * lazily in onCreate, where it restores saved state. onViewCreated attaches it to the recycler
 * view, and invalidate requests a new model build. Destroying the view cancels any pending build,
 * and saving state passes the bundle to the controller.
 */
package cn.nordalix.widget.epoxy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.widget.R
import cn.nordalix.widget.fragment.BaseFragment
import com.airbnb.epoxy.EpoxyRecyclerView

abstract class BaseEpoxyFragment : BaseFragment() {
    lateinit var recyclerView: EpoxyRecyclerView

    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Lazy, so epoxyController() runs once, on first use in onCreate, after the subclass is fully
     * constructed.
     */
    protected val epoxyController: MvRxEpoxyController by lazy { epoxyController() }

    /**
     * These helpers find views through view, so they silently do nothing before onCreateView or
     * after the view is destroyed.
     */
    fun setRootBackgroundColor(colorRes: Int) {
        view?.findViewById<LinearLayout>(R.id.ll_root)?.setBackgroundColor(resources.getColor(colorRes))
    }

    protected fun clearBottomViews() {
        view?.findViewById<LinearLayout>(R.id.ll_bottom_root)?.removeAllViews()
    }

    protected fun addBottomView(view: View) {
        this.view?.findViewById<LinearLayout>(R.id.ll_bottom_root)?.addView(view)
    }

    abstract fun epoxyController(): MvRxEpoxyController

    /**
     * recyclerView is set in onViewCreated, so calling this before then throws.
     */
    override fun invalidate() {
        recyclerView.requestModelBuild()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        epoxyController.onRestoreInstanceState(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View = inflater.inflate(R.layout.fragment_base_epoxy, container, false)

    override fun onDestroyView() {
        epoxyController.cancelPendingModelBuild()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        epoxyController.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView.setController(epoxyController)
        // Pull-to-refresh starts disabled; subclasses may enable it through swipeRefreshLayout.
        swipeRefreshLayout.isEnabled = false
    }
}
