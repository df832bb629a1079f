/*
 * Shows a list of projects grouped into sections, with a search box, and reports the project the
 * user taps to a host-supplied listener. The view is built once per fragment instance. The
 * presenter is created first, then the list and search box are wired, and then an initial load is
 * asked for. Results arrive through showProjectSections, both from the presenter as
 * ProjectSectionView and from the search stream. The host sets shouldFilter and callback on the
 * fragment, and the optional list of project ids comes from the arguments that newInstance writes.
 */
package cn.nordalix.publicui.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.publicui.R
import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import cn.nordalix.publicui.projectsection.ProjectSectionPresenter
import cn.nordalix.publicui.projectsection.ProjectSectionPresenterImpl
import cn.nordalix.publicui.projectsection.ProjectSectionView
import cn.nordalix.publicui.ui.adapter.ProjectSectionAdapter
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.util.keyboard.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SelectProjectFragment : BaseFragment(), ProjectSectionView {

    /**
     * Null when newInstance got a null list, because the key is then never put, or when the
     * fragment has no arguments.
     */
    private val filterProjectIdList: ArrayList<Long>? by lazy {
        arguments?.getSerializable("project_id_array_list") as? ArrayList<Long>
    }
    private var rootView: View? = null
    private lateinit var mAdapter: ProjectSectionAdapter

    /**
     * Read on every load and every search, so set it before onCreateView if the first load should
     * already use it.
     */
    var shouldFilter: Boolean = false
    var callback: ProjectSelectListener? = null
    lateinit var mPresenter: ProjectSectionPresenter

    interface ProjectSelectListener {
        fun onProjectSelected(project: Project)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so later onCreateView calls return the same view without
        // creating a second presenter or rewiring listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_project, container, false)
            // Must come before initView, which ends in loadProjects and uses mPresenter; the other
            // order would throw on the uninitialized lateinit.
            attachPresenter()
            initView()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun attachPresenter() {
        mPresenter = ProjectSectionPresenterImpl(this)
    }

    private fun initView() {
        mAdapter = ProjectSectionAdapter(null)

        // Header rows are ignored; a project row is passed to the callback and the soft keyboard
        // is closed.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val sectionData = adapter.getItem(position) as ProjectSection
            if (!sectionData.isHeader()) {
                callback?.onProjectSelected(sectionData.project!!)
                KeyboardUtils.hideSoftInput(context, rootView)
            }
        }

        val recyclerView: RecyclerView? = rootView?.findViewById(R.id.rv_project_list)

        recyclerView?.apply {
            addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.titleType).build())
            layoutManager = LinearLayoutManager(recyclerView.context)
            adapter = mAdapter
        }

        rootView?.findViewById<ClearableEditText>(R.id.et_search)?.apply {
            // textChanges also emits the current text on subscribe, so an empty-keyword search
            // runs alongside loadProjects.
            RxTextView.textChanges(this)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .switchMap { keyword -> Observable.just(mPresenter.searchProjectSections(keyword.toString(), shouldFilter, filterProjectIdList)).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle<List<ProjectSection>>(this@SelectProjectFragment)
                    .subscribe(object : Observer<List<ProjectSection>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(projectSectionList: List<ProjectSection>) {
                            showProjectSections(projectSectionList)
                        }

                        // An error ends the subscription, so later text changes produce no further
                        // results.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                    })
        }

        loadProjects()
    }

    fun loadProjects() {
        mPresenter.loadProjectSections(shouldFilter, filterProjectIdList)
    }

    /**
     * Replaces the whole adapter contents with a mutable copy of the given list.
     */
    override fun showProjectSections(data: List<ProjectSection>) {
        mAdapter.setNewData(data.toMutableList())
    }

    companion object {
        fun newInstance(filterProjectIdList: ArrayList<Long>?): SelectProjectFragment {
            val fragment = SelectProjectFragment()
            val arg = Bundle()
            // Skipping the put leaves filterProjectIdList null, while arguments are still set to a
            // possibly empty bundle.
            if (filterProjectIdList != null) {
                arg.putSerializable("project_id_array_list", filterProjectIdList)
            }
            fragment.arguments = arg
            return fragment
        }
    }
}
