/*
 * Shows a task's photos in a grid of SPAN_COUNT columns, backed by an activity-scoped
 * PhotoLibraryViewModel, in one of two modes set by the need_sync argument. In sync mode it lists
 * unsynced photos, shows a start button whose label counts the selected photos, and passes the
 * selected photos' md5 values to uploadPhotos. Otherwise it lists synced photos and hides the
 * button. Tapping a photo opens a gallery over every listed path, a loading dialog follows the
 * uploading flag, and error messages appear as toasts.
 */
package cn.nordalix.routing.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import cn.nordalix.routing.R
import cn.nordalix.routing.adapter.PhotoSelectAdapter
import cn.nordalix.routing.biz.vm.PhotoLibraryViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper as UtilX
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import kotlinx.android.synthetic.main.routing_fragment_photo_display.*

class PhotoLibraryFragment : BaseFragment() {

    companion object {

        private val TAG = PhotoLibraryFragment::class.java.simpleName

        /**
         * mTaskId and needSync read these arguments back lazily under the keys "TASK_ID" and
         * "need_sync", so the keys here must match theirs.
         */
        fun newInstance(taskId: Long, needSync: Boolean): PhotoLibraryFragment {
            val bundle = Bundle()
            bundle.putLong("TASK_ID", taskId)
            bundle.putBoolean("need_sync", needSync)
            val fragment = PhotoLibraryFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Both the grid column count and the cell width use this value, so they stay in step; for
         * example, a 1080 px screen divided by 4 gives 270 px cells.
         */
        private var SPAN_COUNT = 4
    }

    // Because the ViewModel is scoped to the host activity, other fragments in that activity share
    // this instance and its LiveData, and activity!! throws if this is first read while detached.
    private val photoLibraryViewModel: PhotoLibraryViewModel by lazy { ViewModelProviders.of(activity!!).get(PhotoLibraryViewModel::class.java) }
    // DEFAULT_ID_VALUE is used only when there is no arguments bundle at all; a bundle without the
    // key gives getLong's default of 0.
    private val mTaskId: Long by lazy { arguments?.getLong("TASK_ID") ?: BizConstant.DEFAULT_ID_VALUE }
    private val needSync: Boolean by lazy { arguments?.getBoolean("need_sync") ?: false }

    private var rootView: View? = null
    private lateinit var mAdapter: PhotoSelectAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and returned again on later calls, so after a view is
        // destroyed, initViews runs again on the same View.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.routing_fragment_photo_display, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // A load is requested on every view creation, after initViews has registered the
        // observers.
        photoLibraryViewModel.loadPhotos(mTaskId)
    }

    private fun initViews() {
        // Each grid cell takes an equal share of the screen width
        val cellWidth = DensityUtil.getScreenWidth(hostActivity) / SPAN_COUNT

        mAdapter = PhotoSelectAdapter(cellWidth, needSync)
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(emptyView)
        mAdapter.addChildClickViewIds(R.id.iv_photo, R.id.cb_select)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val photoSelectAdapter: PhotoSelectAdapter = adapter as PhotoSelectAdapter

                when (view.id) {
                    R.id.iv_photo -> {

                        // The gallery receives every path in the current list, with the tapped
                        // position as its start index, so the user can page through all photos.
                        val photoPathList = photoSelectAdapter.data.map { it.path }
                        UtilX.openPhotoGallery(hostActivity, false, position, ArrayList(photoPathList))
                    }
                    R.id.cb_select -> {
                        // Refreshes the count in the button label after a checkbox click.
                        refreshSyncButton()
                    }
                }
            }

        })

        rv_photo.layoutManager = GridLayoutManager(hostActivity, SPAN_COUNT)
        rv_photo.adapter = mAdapter

        if (needSync) {
            // These observers are bound to viewLifecycleOwner, so they are removed when the view
            // is destroyed and are not duplicated when initViews runs again.
            photoLibraryViewModel.unsyncedPhotos.observe(viewLifecycleOwner, Observer {
                mAdapter.setList(it)
                // Keeps the count label in step each time a new unsynced list arrives.
                refreshSyncButton()
            })
        } else {
            photoLibraryViewModel.syncedPhotos.observe(viewLifecycleOwner, Observer { mAdapter.setList(it) })
        }

        photoLibraryViewModel.uploading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                // uploadStatus is read only when the flag changes: if it is null, a plain dialog
                // is shown, otherwise its resource is shown.
                if (photoLibraryViewModel.uploadStatus == null) {
                    LoadingDialog.getInstance().show(hostActivity)
                } else {
                    LoadingDialog.getInstance().showWithResource(hostActivity, photoLibraryViewModel.uploadStatus!!, false)
                }
            } else {
                LoadingDialog.getInstance()
                        .dismiss()
            }
        })
        if (needSync) {
            tv_start.visibility = View.VISIBLE
        } else {
            tv_start.visibility = View.GONE
        }
        tv_start.setOnClickListener {
            val selectedPhotoList = mAdapter.getSelectedPhotos()
            val md5List = selectedPhotoList.map { it.photoItem.md5 }


            // An empty selection shows a toast instead of calling uploadPhotos.
            if (md5List.isEmpty()) {
                ToastUtil.showFormattedToast(hostActivity, getString(R.string.routing_please_select_photo))
            } else {
                photoLibraryViewModel.uploadPhotos(mTaskId, md5List)
            }
        }
        photoLibraryViewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                ToastUtil.showFormattedToast(context, it)
            }
        })
    }

    @SuppressLint("StringFormatMatches")
    private fun refreshSyncButton() {
        val selectedPhotoList = mAdapter.getSelectedPhotos()

        // The selected count fills the string's format argument; for example, three checked photos
        // put 3 into the label.
        tv_start.text = getString(R.string.routing_start_sync_photo, selectedPhotoList.size)
    }

    // When photos are selected, this asks for confirmation and then deletes them by md5. It reads
    // mAdapter, so it must run only after initViews, or the lateinit access throws.
    fun reportPageView() {
        val selectedPhotoList = mAdapter.getSelectedPhotos()
        val md5List = selectedPhotoList.map { it.photoItem.md5 }


        if (md5List.isEmpty()) {
            ToastUtil.showToast(activity, R.string.routing_please_select_photo)
        } else {
            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle(R.string.hint)
            builder.setMessage(R.string.routing_hint_delete_photo)
            builder.setPositiveButton(R.string.ok) { _, _ ->
                photoLibraryViewModel.deletePhotos(mTaskId, md5List)
                // The success toast appears right after deletePhotos is called, without waiting
                // for any result.
                ToastUtil.showToast(hostActivity, R.string.oper_success)
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            builder.show()
        }
    }
}
