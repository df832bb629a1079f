/*
 * Shows the group, and for some invitation types the team, named in a scanned invitation, and lets
 * the user send a join request. The caller passes the Invitation and a request string as extras.
 * onCreate reads them before initView fills the labels. The request button sends the request
 * string through UrlTokenViewModel and, on success, opens RequestWaitingActivity. When that screen
 * returns under code 119, its result is mapped, set as this screen's result, and this screen
 * finishes.
 */
package cn.nordalix.combine.ui.activity.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.entity.biz.Invitation
import cn.nordalix.bizcore.helper.PaymentTypeHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.UrlTokenViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity

class GroupInfoActivity : BaseTitleActivity() {

    private var invitation: Invitation? = null
    private var invitationRequest: String? = null

    private val viewModel: UrlTokenViewModel by lazy {
        ViewModelProviders.of(this).get(UrlTokenViewModel::class.java)
    }

    companion object Starter {
        /**
         * Request code 23 is the one SelectGroupActivity checks in its onActivityResult, where it
         * passes this screen's result up.
         */
        fun start(activity: Activity, invitation: Invitation, invitationRequest: String) {
            val intent = Intent(activity, GroupInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("invitation", invitation)
            bundle.putSerializable("invitation_request", invitationRequest)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 23)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_group_info)
        loadInvitation()
        initView()
    }

    private fun loadInvitation() {
        // as? yields null when the extra is missing or is not an Invitation, and initView then
        // leaves the labels unfilled.
        invitation = intent.getSerializableExtra("invitation") as? Invitation
        invitationRequest = intent.getStringExtra("invitation_request")
    }

    private fun initView() {
        setToolbarTitleRes(R.string.combine_group_info_request_title)

        // Copied to a local val so the smart cast to non-null holds; the mutable property could
        // not be smart-cast.
        val invitation = invitation
        if (invitation != null) {
            if (!TextUtils.isEmpty(invitation.group_name)) {
                (findViewById<TextView>(R.id.tv_group_info)).text = invitation.group_name
            }
            // The team label stays hidden when type is 1 or org_name is empty; otherwise it shows
            // the name after a dash, e.g. "Alpha" becomes "-Alpha".
            if (invitation.type != 1 && !TextUtils.isEmpty(invitation.org_name)) {
                (findViewById<TextView>(R.id.tv_team_info)).text = "-" + invitation.org_name
                (findViewById<TextView>(R.id.tv_team_info)).visibility = View.VISIBLE
            }
        }

        (findViewById<Button>(R.id.btn_request)).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            // A null request string is sent as empty text. On success the default payment type is
            // set before the waiting screen opens; on failure the message, or empty text, is
            // toasted for a long duration.
            viewModel.fetchWithToken(this, invitationRequest ?: "", {
                PaymentTypeHelper.setDefaultPaymentType()
                RequestWaitingActivity.start(this)
            }, {
                ToastUtil.showToastWithDuration(
                    this, it ?: "", Toast.LENGTH_LONG
                )
            })
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 119 is the code RequestWaitingActivity.start uses, so only results from that screen
        // close this one.
        if (requestCode == 119) {
            // 14 and 15 are passed on as they are, any other result counts as success
            val finishResultCode = if (resultCode == 14 || resultCode == 15) {
                resultCode
            } else {
                Activity.RESULT_OK
            }
            setResult(finishResultCode)
            finish()
        }
    }
}
