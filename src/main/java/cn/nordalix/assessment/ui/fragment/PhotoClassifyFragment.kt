/*
 * Shows one task's photos for one category planning as a grid and opens a gallery viewer when a
 * photo is tapped. newInstance packs the task id and category planning into the arguments, which
 * the lazy properties read on first use. When the view is created, the grid and adapter are built
 * and an observer pushes each list from the view model's photoDisplayList into the adapter. Then
 * the task and the photos are loaded.
 */
package cn.nordalix.assessment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import cn.nordalix.assessment.R
import cn.nordalix.assessment.binding.FragmentPhotoClassifyBinding
import cn.nordalix.assessment.biz.vm.PhotoClassifyViewModel
import cn.nordalix.assessment.adapter.PhotoDisplayAdapter
import cn.nordalix.bizcore.db.dataobject.assessment.CategoryPlanning
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.fragment.BaseFragment
import common.base.util.keyboard.KeyboardUtils

class PhotoClassifyFragment : BaseFragment() {

    /**
     * Created on first access and scoped to this fragment, so every call here uses the same view
     * model.
     */
    private val photoClassifyViewModel: PhotoClassifyViewModel by lazy {
        ViewModelProviders.of(this).get(PhotoClassifyViewModel::class.java)
    }
    /**
     * Set only between onCreateView and onDestroyView, so the !! reads below assume the view
     * exists.
     */
    private var binding: FragmentPhotoClassifyBinding? = null
    private val taskId: Long by lazy {
        // Needs arguments set as newInstance does, or the !! throws.
        arguments!!.getLong("TASK_ID")
    }
    private val categoryPlanning: CategoryPlanning by lazy {
        arguments!!.getSerializable("category_planning") as CategoryPlanning
    }
    private lateinit var mAdapter: PhotoDisplayAdapter

    companion object {
        fun newInstance(taskId: Long, categoryPlanning: CategoryPlanning): PhotoClassifyFragment {
            val bundle = Bundle()
            bundle.putLong("TASK_ID", taskId)
            bundle.putSerializable("category_planning", categoryPlanning)
            val fragment = PhotoClassifyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun setupRecyclerView() {
        //按每行照片数平分屏幕宽度
        val photoWidth = (KeyboardUtils.getScreenWidth(hostActivity) / PhotoLibraryFragment.spanCount)
        mAdapter = PhotoDisplayAdapter(photoWidth, selectable = false)
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(emptyView)
        mAdapter.addChildClickViewIds(R.id.iv_photo)
        mAdapter.setOnItemChildClickListener(com.chad.library.adapter.base.listener.OnItemChildClickListener { adapter, view, position ->
            adapter as PhotoDisplayAdapter
            if (view.id == R.id.iv_photo) {
                // The gallery gets all paths in adapter order, so the tapped position indexes the
                // same photo.
                TakePhotoHelper.openPhotoGallery(hostActivity, false, position, ArrayList(adapter.data.map { it.path }))
            }
        })

        binding!!.rvPhoto.layoutManager = GridLayoutManager(hostActivity, PhotoLibraryFragment.spanCount)
        binding!!.rvPhoto.adapter = mAdapter
        // Bound to the view lifecycle, so the observer stops after onDestroyView and is added
        // again when the view is rebuilt.
        photoClassifyViewModel.photoDisplayList.observe(viewLifecycleOwner, Observer{
            mAdapter.setList(it)
        })
    }

    override fun onCreateView(inflater: LayoutInflater , container: ViewGroup? , savedInstanceState: Bundle?): View? {
        binding = FragmentPhotoClassifyBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun getPageName(): String {
        return categoryPlanning.root_category_key
    }

    fun loadPhotos() {
        photoClassifyViewModel.loadPhotosByCategory(this, taskId, categoryPlanning)
    }

    override fun onViewCreated(view: View , savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the adapter and registers the observer before any loading starts.
        setupRecyclerView()
        photoClassifyViewModel.loadTask(taskId)
        loadPhotos()
    }

}
