/*
 * Base fragment whose subclasses fill a list. onCreateView inflates a fixed layout and gives its
 * rv_list RecyclerView a vertical LinearLayoutManager. Only after that does it call initData, so
 * subclass code in initData can rely on recyclerView being set.
 */
package cn.nordalix.widget.crumbview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.widget.R

/**
 * Level and items are fixed at construction; subclasses read them and the list view.
 */
abstract class BaseBreadCrumbFragment<T>(protected val level: Int, protected val items: List<T>) : Fragment() {

    /**
     * Null until onCreateView runs initRecyclerView.
     */
    protected var recyclerView: RecyclerView? = null
    private var viewCache: HashMap<Any, Any?>? = null

    private fun initRecyclerView(rootView: View) {
        // Throws if the layout has no rv_list view or if that view is not a RecyclerView.
        recyclerView = rootView.findViewById<View>(R.id.rv_list) as RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's XML layout params are not kept; the inflater
        // passed in is not used.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_base_bread_crumb_fragment, null)
        activity?.supportFragmentManager
        initRecyclerView(rootView = rootView)
        initData()
        return rootView
    }

    abstract fun initData()



}
