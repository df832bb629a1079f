/*
 * Shows an organization invitation on one flip card, with a QR code of the share URL on one face
 * and a text message containing that URL on the other. The URL and organization name come in as
 * fragment arguments set by newInstance and are read lazily on first use. After the layout is
 * inflated, onViewCreated calls initViews, which fills both faces and wires their buttons. The QR
 * bitmap is built on an IO thread while a loading dialog is shown. Image actions hand ShareHelper
 * a block that saves the ll_qr_code_with_hint view, and text actions send whatever string the link
 * hint view currently shows.
 */
package cn.nordalix.combine.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import common.base.util.display.DensityUtil

import cn.nordalix.bizbase.util.ClipboardHelper
import cn.nordalix.bizbase.util.share.SystemShare
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizbase.util.share.UmengShare
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.QrCodeSaver
import cn.nordalix.publicui.util.ShareHelper
import cn.nordalix.util.common.QrCodeUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.combine_fragment_share_invitation.*

class ShareInvitationFragment : BaseFragment() {

    // Falls back to an empty string when there are no arguments or the key is absent, for example
    // when the fragment was created without newInstance.
    private val shareUrl by lazy {
        arguments?.getString(SHARE_URL_PAGE_NAME) ?: ""
    }
    private val orgName by lazy {
        arguments?.getString(ORGANIZATION_NAME) ?: ""
    }

    private fun initViews() {
        initQrCodeView()
        initInvitationLinkView()
    }

    private fun initQrCodeView() {
        tv_invitation_qr_code_hint.text = getString(R.string.combine_invitation_qr_code_hint, orgName)
        LoadingDialog.getInstance().show(context)
        // 异步生成二维码
        val subscriber = Single.create<Bitmap> {
            // 120 dp is converted to pixels for the current screen density, and the same value is
            // used for width and height, so the bitmap is square.
            val size = DensityUtil.dp2px(context, 120f)
            it.onSuccess(
                    QrCodeUtil.encodeQrBitmap(shareUrl, size, size)
            )
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // bindToLifecycle ends the subscription with the fragment's lifecycle, and doFinally
        // dismisses the loading dialog after success, error or disposal, so the dialog does not
        // stay open.
        subscriber.bindToLifecycle(this).doFinally {
            LoadingDialog.getInstance().dismiss()
        }.subscribe(
                Consumer {
                    iv_invitation_qr_code.setImageBitmap(it)
                },
                Consumer<Throwable> {
                    // Failures are only printed, so the image view keeps whatever it showed
                    // before.
                    it.printStackTrace()
                }
        )
        // 二维码翻面
        iv_qr_code_flip_switch.setOnClickListener {
            // Both faces have a switch that calls the same flipTheView, so each click turns the
            // card over.
            flip_view_card.flipTheView()
        }
        // 保存二维码图片
        tv_save_qr_code.setOnClickListener {
            // ShareHelper receives the save block instead of an image and decides when to run it.
            ShareHelper.saveImage(context!!, this){
                QrCodeSaver.saveInvitationQrCode(ll_qr_code_with_hint)
            }

        }
        // 微信分享图片
        tv_share_qr_code_to_weixin.setOnClickListener {
            ShareHelper.shareImageByWeixin(activity!!, this){
                QrCodeSaver.saveInvitationQrCode(ll_qr_code_with_hint)
            }
        }
        // 更多分享图片
        tv_qr_code_more_share.setOnClickListener {
            ShareHelper.shareImageBySystem(activity!!, this){
                QrCodeSaver.saveInvitationQrCode(ll_qr_code_with_hint)
            }
        }
    }

    // The link message combines the user's display name, the organization name and the URL. The
    // copy and share buttons read this text back instead of rebuilding it.
    private fun initInvitationLinkView() {
        // 文案
        tv_invitation_link_hint.text = getString(
                R.string.combine_invitation_url_hint,
                UserPreferences.getInstance().displayName,
                orgName,
                shareUrl
        )
        // 翻面
        iv_link_flip_switch.setOnClickListener {
            flip_view_card.flipTheView()
        }
        // 分享
        tv_link_copy.setOnClickListener {
            // Copies the whole message, not only the URL.
            ClipboardHelper.copyToClipboard(context!!, getLinkText())
            ToastUtil.showToast(context, R.string.copy_succeed)
        }
        tv_link_share_to_weixin.setOnClickListener {
            UmengShare.shareText(activity!!, getLinkText())
        }
        tv_link_more_share.setOnClickListener {
            SystemShare.shareText(activity!!, getLinkText())
        }
    }

    // Returns the text currently shown in the view, so it always matches what the user sees.
    private fun getLinkText(): String {
        return tv_invitation_link_hint.text.toString()
    }

    companion object Factory {

        private const val SHARE_URL_PAGE_NAME = "share_url"
        private const val ORGANIZATION_NAME = "organization_name"

        /**
         * Stores both values under the private keys that the lazy properties read.
         */
        fun newInstance(shareUrl: String, orgName: String): ShareInvitationFragment {
            val bundle = Bundle().apply {
                putString(SHARE_URL_PAGE_NAME, shareUrl)
                putString(ORGANIZATION_NAME, orgName)
            }
            return ShareInvitationFragment().apply { arguments = bundle }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToRoot leaves adding the view to the fragment manager.
        return inflater.inflate(R.layout.combine_fragment_share_invitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
