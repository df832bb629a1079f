/*
 * A form row that shows selected photos in a five-column grid and lets the user take or pick more.
 * While attached to a window it listens on RxBus for TakePhotoDoneEvent and handles only events
 * whose viewId matches this row's random rowId, so several rows on one screen don't take each
 * other's results. The add tile launches TakePhotoHelper with a temporary path. The returned
 * CameraResult becomes PhotoInfo items that are added to MediaAdapter and reported through
 * PhotoListListener; any voice text is sent to AuditTextListener. prepareSavePaths must run before
 * the add tile is tapped or a result arrives, because both read lateinit paths.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.rxbus.TakePhotoDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.UUID

class BasicAddPhotoRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_data, null)
    private var mediaAdapter: MediaAdapter? = null
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Random for each instance; it is sent with the camera launch and compared with each event's
     * viewId.
     */
    private val rowId = UUID.randomUUID().toString()
    @JvmField
    var resourceType = 0
    @JvmField
    var resourceBizType = 0
    @JvmField
    var projectId: Long = 0
    @JvmField
    var fileDir: String = ""
    @JvmField
    var photoListener: PhotoListListener? = null
    @JvmField
    var auditTextListener: AuditTextListener? = null
    @JvmField
    var categoryId: Int = 0
    @JvmField
    var canEdit: Boolean = true
    @JvmField
    var title: String? = ""
    /**
     * Nullable; refreshTitle adds the at-least hint only when this is non-null and above zero.
     */
    @JvmField
    var minPhotoNum: Int? = 0
    /**
     * Its addEnabled decides whether an empty list shows the empty view, and its maxCount limits
     * how many more photos the camera may return.
     */
    @JvmField
    var mediaConfig = MediaConfig()

    /**
     * Both paths are set only by prepareSavePaths; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoSavePath: String
    private lateinit var tempPhotoPath: String

    private var takePhotoSubscription: Disposable? = null

    init {
        inflate(context, R.layout.view_basic_add_photo, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        val tvTitle = emptyView.findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(R.string.pic_empty_data)
    }

    /**
     * Subscribing here and disposing in onDetachedFromWindow ties the event listener to window
     * attachment, so a detached row receives no results.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeTakePhotoEvent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribeTakePhotoEvent()
    }

    private fun subscribeTakePhotoEvent() {
        takePhotoSubscription = RxBus.getInstance().toObservable(TakePhotoDoneEvent::class.java)
                .subscribe(Consumer<TakePhotoDoneEvent> { event ->
                    if (event.viewId == rowId) {
                        onCameraResult(event.cameraResult)
                    }
                }, PrintErrorConsumer())
    }

    private fun unsubscribeTakePhotoEvent() {
        // Returns early if the row never subscribed or the subscription is already disposed.
        if (null == takePhotoSubscription || takePhotoSubscription!!.isDisposed) {
            return
        }

        takePhotoSubscription?.dispose()
        takePhotoSubscription = null
    }

    fun refreshTitle() {
        // Example: title "Site photos" with minPhotoNum 3 gives that title followed by the
        // at-least text formatted with 3; a null title uses the default take-or-select text
        // instead.
        if (minPhotoNum != null && minPhotoNum!! > 0) {
            (findCachedView(R.id.tv_title) as TextView).text =
                    (title ?: resources.getString(R.string.take_photo_or_select_photo)) + String.format(resources.getString(R.string.at_least_photo_num), minPhotoNum)
        } else {
            (findCachedView(R.id.tv_title) as TextView).text = title ?: resources.getString(R.string.take_photo_or_select_photo)
        }
    }

    fun setPhotoInfos(photoInfoList: List<PhotoInfo>) {
        if (mediaAdapter == null) {
            initMediaAdapter()
        }
        // With adding disabled and no photos, the grid is cleared and the empty view is shown;
        // otherwise the add tile stays as the visual cue.
        if (!mediaConfig.addEnabled && ListUtils.isEmpty(photoInfoList)) {
            mediaAdapter?.data?.clear()
            mediaAdapter?.setEmptyView(emptyView)
            mediaAdapter?.notifyDataSetChanged()

        } else {
            // Skips the rebuild when the given list equals the current selection; otherwise it
            // clears the selection and adds each info again through updateItem.
            if (photoInfoList != mediaAdapter?.selectedItems) {
                mediaAdapter?.clearSelection()
                for (info in photoInfoList) {
                    mediaAdapter?.updateItem(info)
                }
                mediaAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun initMediaAdapter() {
        val context = context
        if (mediaAdapter == null) {
            // Starts with no photos; they arrive later through setPhotoInfos or camera results.
            mediaAdapter = MediaAdapter(mediaConfig, emptyList())
            (findCachedView(R.id.rv_photo) as RecyclerView).layoutManager = GridLayoutManager(context, 5)
            // Tapping a photo opens the gallery viewer at that position, but only when the row's
            // context is an Activity.
            mediaAdapter?.selectListener = CameraLaunchCallback(context)

            mediaAdapter?.actionListener = object : MediaAdapter.MediaActionListener {
                override fun onAddClick(mediaAdapter: MediaAdapter) {
                    if (context is Activity) {
                        val projectName = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(projectId)
                        // Remaining capacity: for example, maxCount 9 with 4 selected lets the
                        // camera return at most 5.
                        val selectedNum = mediaConfig.maxCount - mediaAdapter.selectedItems.size
                        TakePhotoHelper.startTakePhoto(context, projectName, projectId, fileDir, canEdit,
                                SyncPreferences.getInstance().isAutoSaveTakePicture,
                                photoPath = tempPhotoPath, viewId = this@BasicAddPhotoRow.rowId, maxPhotoNum = selectedNum)
                    }
                }

                // Reports the adapter's current selection after a delete tap; the position is not
                // used here.
                override fun onDeleteClick(mediaAdapter: MediaAdapter, position: Int) {
                    photoListener?.onPhotoListChanged(mediaAdapter.selectedItems)
                }
            }
            (findCachedView(R.id.rv_photo) as RecyclerView).adapter = mediaAdapter
        }
    }

    fun prepareSavePaths() {
        // The save directory depends on fileDir, resourceType and resourceBizType, so set those
        // fields before calling this.
        photoSavePath = FileDirs.getResourceDir(context, fileDir, resourceType, resourceBizType)
        tempPhotoPath = TakePhotoHelper.buildTempImagePath(context, photoSavePath)
    }

    private class CameraLaunchCallback(private val context: Context) : MediaAdapter.MediaSelectListener {
        override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
            if (context is Activity) {
                CameraHelper.openMediaGallery(context, position, mediaInfoList)
            }
        }
    }

    fun setStarsVisible(visible: Boolean) {
        findCachedView(R.id.image_stars).let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun onCameraResult(cameraResultList: CameraResult) {
        val context = context
        // An app-album result can hold several photos; otherwise a single photo is built. Both
        // cases are built against photoSavePath.
        if (cameraResultList.isAppAlbum) {
            val photoInfoList = CameraHelper.toPhotoInfoList(context, cameraResultList, photoSavePath)
            for (info in photoInfoList) {
                mediaAdapter?.updateItem(info)
            }
        } else {
            val photoInfo = CameraHelper.toPhotoInfo(context, cameraResultList, photoSavePath)
            mediaAdapter?.updateItem(photoInfo)
        }
        // 拍照后，将语音转换成的文本传给监听者
        if (!TextUtils.isEmpty(cameraResultList.auditToText)) {
            auditTextListener?.onAuditTextChanged(cameraResultList.auditToText ?: "")
        }
        // Reports the whole selection, or an empty list if the adapter has not been created yet.
        photoListener?.onPhotoListChanged(mediaAdapter?.selectedItems ?: listOf())
    }

    private fun findCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cacheView = viewCache!![viewId]
        if (null == cacheView) {
            cacheView = this.findViewById(viewId)
            viewCache!![viewId] = cacheView
        }

        return cacheView!!
    }

    interface AuditTextListener {
        fun onAuditTextChanged(auditText: String)
    }

    interface PhotoListListener {
        fun onPhotoListChanged(photoInfoList: List<PhotoInfo>)
    }

    /**
     * Error handler for the bus subscription that only prints the stack trace of the error.
     */
    private class PrintErrorConsumer : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
