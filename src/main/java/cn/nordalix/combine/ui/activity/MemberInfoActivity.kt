/*
 * Shows one organization member's name, phone, email and roles from the launch intent, and lets a
 * caller with permission change roles or remove the member. Launcher.start packs the extras and
 * starts the screen for a result, and the lazy fields read them back on first use. setupViews
 * wires clicks to MemberRoleViewModel and observes its loading, rolesLoaded and removeSuccess
 * LiveData. A finished role load opens the role dialog, and a successful removal or role change
 * sets RESULT_OK so the launching screen can refresh.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.MemberRoleViewModel
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.combine.entity.OrgUserWithRole
import cn.nordalix.combine.ui.fragment.SelectOrgRoleDialogFragment
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.PhoneUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import kotlinx.android.synthetic.main.combine_activity_member_info.*

class MemberInfoActivity : BaseTitleActivity() {
    // The cast fails if the extra is missing or has another type, so the screen must be started
    // through Launcher.start.
    private val userWithRole by lazy {
        intent.getSerializableExtra("user_with_role") as OrgUserWithRole
    }
    // Falls back to BizConstant.LONG_INVALID_NUMBER when no id was passed.
    private val orgId by lazy {
        intent.getLongExtra("organization_id", BizConstant.LONG_INVALID_NUMBER)
    }
    // Defaults to level 1, and the level is forwarded unchanged to role loading, removal and the
    // role dialog.
    private val orgLevel by lazy { intent.getIntExtra("org_level", 1) }
    private val hasPermission by lazy { intent.getBooleanExtra("has_permission", false) }
    private val userRoleViewModel by lazy { ViewModelProviders.of(this)[MemberRoleViewModel::class.java] }

    // Shows the shared LoadingDialog while the view model reports loading and dismisses it when
    // loading ends.
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading) {
            LoadingDialog.getInstance().show(this)
        } else {
            LoadingDialog.getInstance().dismiss()
        }
    }

    companion object Launcher {
        fun start(activity: Activity, userWithRole: OrgUserWithRole, orgId: Long, orgLevel: Int, hasPermission: Boolean) {
            val intent = Intent(activity, MemberInfoActivity::class.java)
            intent.putExtra("user_with_role", userWithRole)
            intent.putExtra("organization_id", orgId)
            intent.putExtra("org_level", orgLevel)
            intent.putExtra("has_permission", hasPermission)
            // The caller's onActivityResult sees request code 17, with RESULT_OK set after a
            // removal or a role change.
            activity.startActivityForResult(intent, 17, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_member_info)
        setupViews()
    }

    private fun setupViews() {
        setToolbarTitleText(getString(R.string.combine_member_info))
        tv_user_name.text = userWithRole.user.real_name

        // A number gets a dial icon on the right, and setBounds is needed because
        // setCompoundDrawables draws with the drawable's bounds rather than its intrinsic size.
        // Without a number, "none" is shown and any icon is cleared.
        if (!userWithRole.user.mobile.isBlank()) {
            tv_phone_number.text = userWithRole.user.mobile
            val drawable = resources.getDrawable(R.mipmap.ic_dial_phone)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_phone_number.setCompoundDrawables(null, null, drawable, null)
        } else {
            tv_phone_number.text = getString(R.string.none)
            tv_phone_number.setCompoundDrawables(null, null, null, null)
        }

        if (!userWithRole.user.email.isBlank()) {
            tv_email.text = userWithRole.user.email
        } else {
            tv_email.text = getString(R.string.none)
        }

        displayRoles(userWithRole.roles)

        // The listener is set whether or not a number exists, so the blank check is repeated here
        // to skip dialing.
        tv_phone_number.setOnClickListener { _ ->
            if (!userWithRole.user.mobile.isBlank()) {
                PhoneUtils.callPhone(this, userWithRole.user.mobile)
            }
        }
        if (hasPermission) {
            tv_role_name.setOnClickListener { _ ->
                userRoleViewModel.loadRoles(this, orgLevel)
            }
        } else {
            // Without permission the role text gets no click handler and loses its trailing
            // drawable.
            tv_role_name.setCompoundDrawables(null, null, null, null)
        }

        if (hasPermission) {
            btn_remove_member.setOnClickListener {
                val dialog = AlertDialog.Builder(this@MemberInfoActivity)
                dialog.setMessage(R.string.combine_hint_confirm_remove_member)
                // Removal only starts after confirmation, and its outcome arrives through
                // removeSuccess below.
                dialog.setPositiveButton(R.string.ok) { _, _ ->
                    userRoleViewModel.removeMember(this@MemberInfoActivity, userWithRole.user.id, orgId, orgLevel)
                }
                dialog.setNegativeButton(R.string.cancel, null)
                dialog.show()
            }
        } else {
            btn_remove_member.visibility = View.GONE
        }

        userRoleViewModel.loading.observe(this@MemberInfoActivity, loadingObserver)
        // Observers tied to this activity's lifecycle deliver only while it is started and are
        // removed when it is destroyed.
        userRoleViewModel.rolesLoaded.observe(this@MemberInfoActivity, Observer { isLoaded ->
            if (isLoaded) {
                showRoleDialog()
            }
        })
        // On success the previous screen is told through RESULT_OK before closing, and on failure
        // the screen stays open with a toast.
        userRoleViewModel.removeSuccess.observe(this@MemberInfoActivity, Observer { isSucceed ->
            if (isSucceed) {
                this@MemberInfoActivity.setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastUtil.showToast(this@MemberInfoActivity, R.string.do_unsuccessfully)
            }
        })
    }

    private fun showRoleDialog() {
        // The dialog receives the roles just loaded into the view model together with the current
        // member and organization.
        val dialog = SelectOrgRoleDialogFragment(
                userRoleViewModel.roles,
                userWithRole,
                orgId,
                orgLevel,
                object : SelectOrgRoleDialogFragment.OnRolesSelectedListener {
                    override fun onRolesSelected(orgRoles: List<OrgRole>) {
                        // 角色修改后，修改显示信息
                        userWithRole.roles = orgRoles
                        displayRoles(userWithRole.roles)
                        // 角色修改后，将状态同步到上一页面
                        setResult(RESULT_OK)
                    }
                }
        )
        dialog.show(supportFragmentManager.beginTransaction(), SelectOrgRoleDialogFragment.TAG_NAME)
    }

    private fun displayRoles(roles: List<OrgRole>) {
        // Role names are passed to ListUtils.join with ";" as the separator.
        tv_role_name.text = ListUtils.join(";", roles.map { it.role_name })
    }

    // Returns false for the base-class statistics switch.
    override fun isStatisticsDisabled(): Boolean {
        return false
    }

}
