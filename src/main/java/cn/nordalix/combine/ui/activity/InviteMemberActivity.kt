/*
 * Creates and shares a member invitation for the organization passed in the launching intent. On
 * start it asks InvitationViewModel to generate an invitation. A failed generation offers a retry
 * dialog; a successful one shows ShareInvitationFragment with the invitation URL. The switch
 * mirrors invitationActive, and when the user toggles it, it calls fetchInvitation with the
 * invitation id and the new state, showing a toast if that fails.
 */
package cn.nordalix.combine.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.InvitationViewModel
import cn.nordalix.combine.entity.OrgCrumb
import cn.nordalix.combine.ui.fragment.ShareInvitationFragment
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import kotlinx.android.synthetic.main.combine_activity_invite_member.*

class InviteMemberActivity : BaseTitleActivity() {
    // True only while the switch is set from invitationActive, so that programmatic change is not
    // sent back to the view model.
    private var updatingSwitch: Boolean = false

    private val organization: OrgCrumb by lazy {
        // Requires the extra written by launch; without it the cast fails on first access.
        intent.getSerializableExtra("organization_crumb") as OrgCrumb
    }

    private val inviteViewModel: InvitationViewModel by lazy {
        ViewModelProviders.of(this).get(InvitationViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_invite_member)
        initViews()
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.combine_invite_member)
        tv_organization_name.text = organization.name

        switch_invitation_state.setOnCheckedChangeListener { _, isChecked ->
            if (!updatingSwitch) {
                // Toggles made before an invitation is loaded are ignored.
                inviteViewModel.invitation?.let {
                    inviteViewModel.fetchInvitation(this, it.id, isChecked)
                }
            }
        }

        inviteViewModel.generating.observe(this, { success ->
            if (!success) {
                // Not cancelable, so the user must either retry with the same org_id and level or
                // leave the screen.
                AlertDialog.Builder(this)
                    .setMessage(R.string.operate_fail_and_try_again_or_not)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        inviteViewModel.generateInvitation(this, organization.org_id, organization.level)
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> finish() }
                    .setCancelable(false)
                    .show()
            } else {
                showShareFragment()
            }
        })
        inviteViewModel.invitationActive.observe(this, { isOpen ->
            // Reflect the loaded state without triggering the change listener
            updatingSwitch = true
            switch_invitation_state.setChecked(isOpen)
            updatingSwitch = false
        })
        inviteViewModel.fetched.observe(this, { success ->
            if (!success) {
                ToastUtil.showToast(this, R.string.do_unsuccessfully)
            }
        })

        // Called after the observers are registered; the generating result then drives the rest of
        // the screen.
        inviteViewModel.generateInvitation(this, organization.org_id, organization.level)
    }

    private fun showShareFragment() {
        // Nothing is shown when the view model has no URL.
        inviteViewModel.invitationUrl?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment_container,
                    ShareInvitationFragment.newInstance(it, organization.name)
                )
                .commit()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {
        fun launch(context: Context, organization: OrgCrumb) {
            val intent = Intent(context, InviteMemberActivity::class.java)
            intent.putExtra("organization_crumb", organization)
            context.startActivity(intent)
        }
    }
}
