/*
 * Shows a task's photos in a grid, lets the user select some, and passes the selection to one of
 * three actions: opening the dispatch screen with their md5 values, deleting them through the
 * presenter, or saving their files to the album on a background thread. Setup runs in
 * onViewCreated, which must create the presenter before initView builds the adapter and before the
 * first loadPhotos call, because both are lateinit. The presenter answers through the
 * PhotoDispatchView callbacks, where showPhotos replaces the adapter list and refreshes the start
 * button's count.
 */
package cn.nordalix.polling.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BaseConstant
import common.base.util.display.DensityUtil
import cn.nordalix.bizcore.util.MediaSaveHelper
import cn.nordalix.polling.R
import cn.nordalix.polling.entity.vo.PhotoDisplayVO
import cn.nordalix.polling.mvp.photo.PhotoDispatchPresenter
import cn.nordalix.polling.mvp.photo.PhotoDispatchPresenterImpl
import cn.nordalix.polling.mvp.photo.PhotoDispatchView
import cn.nordalix.polling.ui.activity.IssueDispatchActivity
import cn.nordalix.polling.adapter.PhotoDisplayAdapter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PhotoDisplayFragment : BaseFragment(), PhotoDispatchView {

    companion object {
        private val TAG = PhotoDisplayFragment::class.java.simpleName
        /**
         * Sets both the grid column count and each cell's width; for example, a 1080 px wide
         * screen gives 270 px cells.
         */
        private var spanCount = 4
        /**
         * Checked only when the start button is tapped, so more photos can be selected than this
         * limit.
         */
        var maxSelectCount = 20
            private set
    }

    private lateinit var presenter: PhotoDispatchPresenter
    private var rootView: View? = null
    /**
     * Read once, on first access; without arguments it falls back to BaseConstant.INVALID_ID.
     */
    private val taskIdLazy = lazy { if (arguments != null) arguments!!.getLong("TASK_ID") else BaseConstant.INVALID_ID }
    private val taskId by taskIdLazy

    private lateinit var adapter: PhotoDisplayAdapter

    /**
     * Holds the running album save, so a repeated save or view teardown can dispose it.
     */
    private var saveDisposable: Disposable? = null

    private fun initPresenter() {
        val activity = hostActivity
        setPresenter(PhotoDispatchPresenterImpl(activity, this))
    }

    private fun initView() {
        // This width goes to the adapter, which uses it for cell sizing.
        val spaceWidth = DensityUtil.getScreenWidth(hostActivity) / spanCount
        adapter = PhotoDisplayAdapter(spaceWidth)
        adapter.setEmptyView(layoutInflater.inflate(R.layout.layout_empty_list_hint, null))
        adapter.run {
            addChildClickViewIds(R.id.iv_photo, R.id.cb_select)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_photo -> {
                        // The gallery receives every photo's path, not only the selected ones, and
                        // opens at the tapped position.
                        val photos = adapter.data as List<PhotoDisplayVO>
                        TakePhotoHelper
                                .openPhotoGallery(hostActivity, false, position,
                                        ArrayList(photos.map { it.path }))
                    }
                    R.id.cb_select -> {
                        // The count is recomputed from adapter.getSelectedPhotos() on each
                        // checkbox tap.
                        updateStartButton()
                    }
                }
            }
        }
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv_photo)
        recyclerView.layoutManager = GridLayoutManager(hostActivity, spanCount)
        recyclerView.adapter = adapter
        view!!.findViewById<Button>(R.id.tv_start).setOnClickListener {
            // The dispatch screen identifies photos by md5 rather than by file path.
            val selectedPhotos = adapter.getSelectedPhotos().map { it.photoDispatch.md5 }
            when {
                selectedPhotos.isEmpty() -> ToastUtil.showToast(
                        hostActivity,
                        R.string.polling_please_select_photo
                )
                // For example, with 21 photos selected and a limit of 20, this shows the limit
                // message and the screen does not start.
                selectedPhotos.size > maxSelectCount -> ToastUtil.showFormattedToast(hostActivity, getString(R.string.polling_max_select_photo, maxSelectCount))
                else -> IssueDispatchActivity.start(
                        hostActivity,
                        taskId,
                        ArrayList<String>().apply {
                            addAll(selectedPhotos)
                        }
                )
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun updateStartButton() {
        val selectedPhotos = adapter.getSelectedPhotos()
        // The button text gets the current selected count, for example 3 when three photos are
        // checked.
        view!!.findViewById<Button>(R.id.tv_start).text = getString(R.string.polling_start_classify, selectedPhotos.size)
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(hostActivity)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showPhotos(result: List<PhotoDisplayVO>) {
        adapter.setList(result)
        updateStartButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the list only for request 106 with result 11; any other combination leaves it as
        // it is.
        when (requestCode) {
            106 -> {
                when (resultCode) {
                    11 -> {
                        getPageName().loadPhotos(taskId)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is reused when the fragment's view is recreated, but onViewCreated
        // still reruns initPresenter and initView, so the adapter and presenter are rebuilt each
        // time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.polling_fragment_photo_display, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        initView()

        getPageName().loadPhotos(taskId)
    }

    /**
     * Disposing before super keeps a late save result from touching the adapter or the dialog
     * after the view is gone.
     */
    override fun onDestroyView() {
        saveDisposable?.dispose()
        saveDisposable = null
        super.onDestroyView()
    }

    /**
     * Deletes the selected photos by md5 through the presenter, and the success toast is shown
     * right after that call is made.
     */
    fun reportPageView() {
        val selectedPhotos = adapter.getSelectedPhotos()
        val selectedPhotosMd5 = selectedPhotos.map { it.photoDispatch.md5 }
        if (selectedPhotosMd5.isEmpty()) {
            ToastUtil.showToast(activity, R.string.polling_please_select_photo)
        } else {
            getPageName().deletePhotos(taskId, selectedPhotosMd5)
            ToastUtil.showToast(hostActivity, R.string.oper_success)
        }
    }

    /**
     * Copies the selected files to the album off the main thread and reports the result back on
     * the main thread.
     */
    fun markPageStart() {
        val selectedPhotos = adapter.getSelectedPhotos()
        val selectedPhotosPath = selectedPhotos.map { it.path }
        if (selectedPhotosPath.isEmpty()) {
            ToastUtil.showToast(activity, R.string.polling_please_select_photo)
        } else {
            LoadingDialog.getInstance().show(hostActivity)
            // Cancels any earlier save, so only one subscription is kept at a time.
            saveDisposable?.dispose()
            saveDisposable = Single.create<String>({
                // The string returned by savePhotosToAlbum is shown as the saved path in the
                // success toast.
                it.onSuccess(MediaSaveHelper.savePhotosToAlbum(hostActivity, selectedPhotosPath))
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        adapter.clearSelections()
                        ToastUtil.showFormattedToast(hostActivity, getString(R.string.photo_save_successfully_and_path_is, it))
                        LoadingDialog.getInstance().dismiss()
                    },{
                        // On failure, as on success, the selections are cleared and the dialog is
                        // dismissed.
                        adapter.clearSelections()
                        LoadingDialog.getInstance().dismiss()
                        ToastUtil.showToast(hostActivity, R.string.photo_save_photo_failed)
                        it.printStackTrace()
                    })
        }
    }


    fun setPresenter(presenter: PhotoDispatchPresenter) {
        this.presenter = presenter
    }

    /**
     * Returns the presenter that every loadPhotos and deletePhotos call here goes through.
     */
    fun getPageName(): PhotoDispatchPresenter {
        return presenter
    }
}
