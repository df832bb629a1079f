/*
 * Supports sharing an issue. It renders a scroll view to an image file, keeps a flag for whether
 * to show the invitation QR code, reports the share to the server, and requests an invitation
 * link. The link request drives invitationLoading and invitationUrl: loading is cleared in every
 * outcome, and an empty url is posted on failure.
 */
package cn.nordalix.collaboration.biz.vm

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.util.common.BitmapUtils
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ShareIssueViewModel : ViewModel() {
    val invitationLoading = MutableLiveData<Boolean>()
    val invitationUrl = MutableLiveData<String>()

    companion object {
        private const val SHOW_INVITATION_QR_CODE = "collaboration_share_issue_is_show_invitation_qr_code"
    }

    /**
     * Draws the scroll view's content over the toolbar end color and writes it to a fixed name in
     * the temp directory, so each call overwrites the previous file. The bitmap is then recycled,
     * and only the path is returned.
     */
    fun saveIssueScreenshot(scrollView: NestedScrollView): String {
        val bitmap = BitmapUtils.getBitmapFromView(scrollView, scrollView.context.resources.getColor(R.color.toolbar_v3_end_color))
        val file = FileDirs.getTmpDir(scrollView.context) + "temp_share_issue"
        BitmapUtils.saveBitmap(bitmap, file)
        BitmapUtils.recycle(bitmap)
        return file
    }

    fun isInvitationQrCodeShown(): Boolean {
        // Defaults to true when the flag has never been set.
        return SharedPrefs.getInstance().getUserBoolean(SHOW_INVITATION_QR_CODE, true)
    }

    fun setInvitationQrCodeShown(isShown: Boolean) {
        SharedPrefs.getInstance().putUserBoolean(SHOW_INVITATION_QR_CODE, isShown)
    }

    /**
     * Fire-and-forget: a null issue is ignored, the response is discarded, errors are only
     * printed, and the call is not tied to a lifecycle.
     */
    fun syncIssue(issue: CollaborationIssue?) {
        if (issue != null) {
            CollaborationSyncApi.getInstance().shareIssue(issue.job_cls_id, issue.project_id, issue.uuid, Schedulers.io())
                    .subscribe(ShareIssueNoOpConsumer, ShareIssueErrorPrinter)
        }
    }

    fun generateInvitation(lifecycleOwner: LifecycleOwner, issueRelatedType: Long) {
        invitationLoading.postValue(true)
        CommonBizHttpService.getInstance().generateInvitation(issueRelatedType, 99, Schedulers.io())
                .bindToLifecycle(lifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs after success or error, so the loading flag is cleared either way.
                    invitationLoading.postValue(false)
                }
                .subscribe({
                    invitationUrl.postValue(it.gen_invitation_url)
                }, {
                    it.printStackTrace()
                    // An empty url tells observers that the request failed.
                    invitationUrl.postValue("")
                })
    }
}
