/*
 * Shows a signature row with a title and either a status text or the signature image, and opens a
 * signing screen through ARouter when clicked. The host sets the public fields, calls
 * resolvePhotoPath, then calls updateView and setupClickListeners. While attached to a window, the
 * row listens on RxBus for SignatureDoneEvent. The signing screen is given this row's viewId, and
 * an event carrying that id becomes a PhotoInfo passed to the listener.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.rxbus.SignatureDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.SignResultItemBinding
import cn.nordalix.util.common.FileUtils
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.UUID

class BasicSignatureRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Random per instance, so several rows on one screen each receive only their own results; it
     * is sent as VIEW_ID and compared with event.viewId.
     */
    private val viewId = UUID.randomUUID().toString()
    /**
     * Inflation attaches the layout to this row on first access, so the row stays empty until a
     * method such as setTitle or updateView uses the binding.
     */
    private val viewBinding: SignResultItemBinding by lazy {
        SignResultItemBinding.bind(LinearLayout.inflate(context, R.layout.view_basic_signature, this))
    }
    private var subscription: Disposable? = null
    /**
     * Set only by resolvePhotoPath; opening the signing screen before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoSavePath: String
    private var photoUri: String? = null

    @JvmField
    var bizKey: String = ""
    @JvmField
    var resourceType: Int = 0
    @JvmField
    var resourceBizType: Int = 0
    /**
     * canSign and canEdit are only compared with true, so null acts as false, except in
     * startSignActivity, where a null canEdit is sent as true.
     */
    @JvmField
    var canSign: Boolean? = false
    @JvmField
    var canEdit: Boolean? = false
    @JvmField
    var photoInfo: PhotoInfo? = null
    @JvmField
    var listener: SignatureListener? = null

    init {
        orientation = VERTICAL
        setPadding(
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            paddingTop, resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingBottom
        )
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    /**
     * Paired with onDetachedFromWindow so the bus subscription lives only while the row is
     * attached; a reattached row subscribes again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeToSignatureEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribeSignatureEvents()
    }

    private fun subscribeToSignatureEvents() {
        // Only events carrying this row's view id belong to it
        subscription = RxBus.getInstance()
            .toObservable(SignatureDoneEvent::class.java)
            .subscribe(Consumer { event ->
                if (event.viewId == viewId) {
                    notifySignatureListener(event.md5, event.path)
                }
            }, BasicSignatureRowErrorHandler())
    }

    private fun unsubscribeSignatureEvents() {
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
                subscription = null
            }
        }
    }

    /**
     * The local photoInfo shadows the field, which is left unchanged here; with no listener the
     * result is dropped.
     */
    private fun notifySignatureListener(md5: String, path: String) {
        if (listener != null) {
            val photoInfo = PhotoInfo()
            photoInfo.md5 = md5
            photoInfo.path = path
            photoInfo.showType = 2
            listener!!.onSignatureDone(photoInfo)
        }
    }

    fun setTitle(title: CharSequence?) {
        viewBinding.tvTitle.text = title
    }

    /**
     * Call after changing photoInfo or canSign. With a photo, the delete button is hidden again
     * and the image comes from path if it is a regular file, else from url, else a placeholder.
     * Without a photo, canSign true shows please_sign, and false or null shows not_input.
     */
    fun updateView() {
        if (photoInfo != null) {
            viewBinding.tvResult.visibility = View.GONE
            viewBinding.llSign.visibility = View.VISIBLE
            viewBinding.ivDelete.visibility = View.GONE
            if (FileUtils.isRegularFile(photoInfo!!.path)) {
                ImageLoader.loadFilePath(context, photoInfo!!.path, viewBinding.igSign)
            } else if (!TextUtils.isEmpty(photoInfo!!.url)) {
                ImageLoader.loadUrl(context, photoInfo!!.url, viewBinding.igSign)
            } else {
                ImageLoader.loadPlaceholder(context, viewBinding.igSign)
            }
        } else {
            viewBinding.llSign.visibility = View.GONE
            viewBinding.tvResult.visibility = View.VISIBLE
            viewBinding.tvResult.text =
                resources.getString(if (canSign == true) R.string.please_sign else R.string.not_input)
        }
    }

    /**
     * Arrow visibility is fixed at this call, while the handlers read canSign, canEdit and
     * photoInfo at click time; nothing opens unless context is an Activity.
     */
    fun setupClickListeners() {
        viewBinding.ivArrow.visibility = if (canSign == true) View.VISIBLE else View.GONE
        setOnClickListener {
            if (canSign == true && context is Activity) {
                startSignActivity(context as Activity)
            }
        }
        // Editable rows reopen the signing screen; otherwise an existing photo opens in the media
        // gallery as a one-item list starting at index 0.
        viewBinding.igSign.setOnClickListener {
            if (context is Activity) {
                if (canEdit == true) {
                    startSignActivity(context as Activity)
                } else if (photoInfo != null) {
                    val photoInfos = ArrayList<PhotoInfo>()
                    photoInfos.add(photoInfo!!)
                    CameraHelper.openMediaGallery(context as Activity, 0, photoInfos, false)
                }
            }
        }
        // Long press toggles the delete button while editing is allowed
        viewBinding.igSign.setOnLongClickListener {
            if (canEdit == true) {
                if (viewBinding.ivDelete.visibility == View.VISIBLE) {
                    viewBinding.ivDelete.visibility = View.GONE
                } else {
                    viewBinding.ivDelete.visibility = View.VISIBLE
                }
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
        viewBinding.ivDelete.setOnClickListener {
            listener?.onDeleteClicked()
        }
    }

    /**
     * Set bizKey, resourceType and resourceBizType first, since the save directory is built from
     * them.
     */
    fun resolvePhotoPath() {
        photoSavePath = FileDirs.getResourceDir(context, bizKey, resourceType, resourceBizType);
        photoUri = TakePhotoHelper.buildTempImagePath(context, photoSavePath)
    }

    fun setStarsVisible(visible: Boolean) {
        viewBinding.imageStars.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The current signature path is added only when it is non-empty; VIEW_ID lets a later
     * SignatureDoneEvent be matched back to this row.
     */
    private fun startSignActivity(activity: Activity) {
        val bundle = Bundle()
        bundle.putString("PATH", photoSavePath)
        if (!TextUtils.isEmpty(photoInfo?.path)) {
            bundle.putString("SIGN_PATH", photoInfo?.path)
        }
        bundle.putBoolean("IS_CAN_EDIT", canEdit ?: true)
        bundle.putString("VIEW_ID", viewId)
        ARouter.getInstance()
            .build("/publicui/activity/sign")
            .with(bundle)
            .navigation(activity, 133)
    }

    interface SignatureListener {
        fun onSignatureDone(photoInfo: PhotoInfo)
        fun onDeleteClicked()
    }
}
