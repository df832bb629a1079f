/*
 * Shows a task's photos in a grid of equal-width cells, using a PhotoLibraryViewModel shared at
 * activity scope. Once the view exists, initViews builds the adapter and registers observers, then
 * loadPhotos is requested for the task id from the arguments. The need_sync argument picks the
 * data source. When true, the grid shows localPhotos and a visible sync button that counts
 * selected items; otherwise it shows remotePhotos and the button is hidden. The current selection
 * feeds both upload, through the sync button, and deletion, which asks for confirmation first.
 */
package cn.nordalix.assessment.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import cn.nordalix.assessment.R
import cn.nordalix.assessment.binding.FragmentPhotoDisplayBinding
import cn.nordalix.assessment.biz.vm.PhotoLibraryViewModel
import cn.nordalix.assessment.adapter.PhotoDisplayAdapter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

class PhotoLibraryFragment : BaseFragment() {

    private var _viewBinding: FragmentPhotoDisplayBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val viewBinding get() = _viewBinding!!
    private lateinit var mAdapter: PhotoDisplayAdapter

    /**
     * Obtained from the activity, so fragments of the same activity share this instance and its
     * LiveData.
     */
    private val photoLibraryViewModel: PhotoLibraryViewModel by lazy {
        ViewModelProviders.of(activity!!).get(PhotoLibraryViewModel::class.java)
    }
    /**
     * ILLEGAL_ID applies only when there is no arguments bundle; a bundle without the key yields
     * getLong's default of 0.
     */
    private val mTaskId: Long by lazy {
        arguments?.getLong("TASK_ID") ?: BizConstant.ILLEGAL_ID
    }
    private val needSync: Boolean by lazy {
        arguments?.getBoolean("need_sync") ?: false
    }

    companion object {
        private val TAG = PhotoLibraryFragment::class.java.simpleName
        /**
         * Used by initViews for both the cell width and the GridLayoutManager span, which keeps
         * cells filling each row exactly.
         */
        var spanCount = 4
            private set

        /**
         * These keys must match the ones read by the mTaskId and needSync delegates.
         */
        fun newInstance(taskId: Long, needSync: Boolean): PhotoLibraryFragment {
            val args = Bundle()
            args.putLong("TASK_ID", taskId)
            args.putBoolean("need_sync", needSync)
            val fragment = PhotoLibraryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _viewBinding = FragmentPhotoDisplayBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Runs after initViews, so the adapter and observers exist before loaded data is
        // delivered.
        photoLibraryViewModel.loadPhotos(mTaskId)
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped here to avoid holding the
        // old hierarchy.
        _viewBinding = null
        super.onDestroyView()
    }

    // Asks for confirmation, then removes the selected photos from the task
    fun deleteSelectedPhotos() {
        // The hashes are captured now, so the dialog removes exactly what was selected when it
        // opened. mAdapter must already be initialised by initViews.
        val selectedMd5s = mAdapter.selectedPhotos.map { it.photoItem.md5 }
        if (selectedMd5s.isEmpty()) {
            ToastUtil.showToast(activity, R.string.assessment_please_select_photo)
        } else {
            AlertDialog.Builder(activity!!)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.assessment_hint_delete_photo)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        photoLibraryViewModel.removePhotos(mTaskId, selectedMd5s)
                        // The toast shows as soon as removePhotos is called, not when its outcome
                        // is known.
                        ToastUtil.showToast(hostActivity, R.string.oper_success)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun updateSyncButtonText() {
        val selectedPhotos = mAdapter.selectedPhotos
        // For example, three checked photos format the count 3 into the button label.
        viewBinding.tvStart.text = getString(R.string.assessment_start_sync_photo, selectedPhotos.size)
    }

    private fun initViews() {
        // Each grid cell takes an equal share of the screen width
        val itemWidth = DensityUtil.getScreenWidth(hostActivity) / spanCount
        mAdapter = PhotoDisplayAdapter(itemWidth, needSync)
        val photoEmpty: View = layoutInflater.inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(photoEmpty)
        // Only these two child views raise the item-child callback below.
        mAdapter.addChildClickViewIds(R.id.iv_photo, R.id.cb_select)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val photoAdapter = adapter as PhotoDisplayAdapter
                when (view.id) {
                    R.id.iv_photo -> {
                        // The gallery gets every path plus the tapped position, so it opens on
                        // that photo and the others can be browsed.
                        val photos = ArrayList(photoAdapter.data.map {
                            it.path
                        })
                        TakePhotoHelper.openPhotoGallery(hostActivity, false, position, photos)
                    }

                    // Re-reads the adapter's selection so the button count follows each checkbox
                    // tap.
                    R.id.cb_select -> updateSyncButtonText()
                }
            }
        })
        viewBinding.rvPhoto.layoutManager = GridLayoutManager(hostActivity, spanCount)
        viewBinding.rvPhoto.adapter = mAdapter

        if (needSync) {
            // Tied to viewLifecycleOwner, so each recreated view registers fresh observers and
            // stale ones are removed.
            photoLibraryViewModel.localPhotos.observe(viewLifecycleOwner, Observer { photos ->
                mAdapter.setList(photos)
                // A newly delivered list may change what is selected, so the count is recomputed.
                updateSyncButtonText()
            })
        } else {
            photoLibraryViewModel.remotePhotos.observe(viewLifecycleOwner, Observer { photos ->
                mAdapter.setList(photos)
            })
        }

        photoLibraryViewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                // messageResId is read when loading turns true; with none set, the dialog shows
                // without a custom message.
                if (photoLibraryViewModel.messageResId == null) {
                    LoadingDialog.getInstance().show(hostActivity)
                } else {
                    LoadingDialog.getInstance().showWithResource(hostActivity, photoLibraryViewModel.messageResId!!, false)
                }
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        if (needSync) {
            viewBinding.tvStart.visibility = View.VISIBLE
        } else {
            viewBinding.tvStart.visibility = View.GONE
        }

        viewBinding.tvStart.setOnClickListener {
            val selectedLists = mAdapter.selectedPhotos.map {
                it.photoItem.md5
            }
            // The same empty-selection guard as deleteSelectedPhotos, so no upload starts with an
            // empty list.
            if (selectedLists.isEmpty()) {
                ToastUtil.showFormattedToast(hostActivity, getString(R.string.assessment_please_select_photo))
            } else {
                photoLibraryViewModel.uploadPhotos(mTaskId, selectedLists)
            }
        }

        photoLibraryViewModel.errorMessage.observe(viewLifecycleOwner, Observer { message ->
            message?.let { ToastUtil.showFormattedToast(context, message) }
        })
    }
}
