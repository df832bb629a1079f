/*
 * Lets the user change which org roles a member holds, with the member's current roles checked at
 * the start. The choice is sent through MemberRoleViewModel.updateRoles with the member's user id,
 * orgId and requestType. The view model comes from the activity, and its loading and updateSuccess
 * values are observed once in onCreate. A true update result reports the checked roles to the
 * listener and closes the dialog, while a false one shows a failure toast and leaves the dialog
 * open. onStart takes over the positive button, so only a non-empty selection starts the update.
 */
package cn.nordalix.combine.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.MemberRoleViewModel
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.combine.entity.OrgUserWithRole
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog

class SelectOrgRoleDialogFragment(
    private val allRoleList: List<OrgRole>,
    // 参与者信息，当 userWithRole.roles 与 allRoleList 有相同项目时，将默认选中
    private val userWithRole: OrgUserWithRole,
    private val orgId: Long,
    private val requestType: Int,
    private val listener: OnRolesSelectedListener
) : DialogFragment() {

    interface OnRolesSelectedListener {
        fun onRolesSelected(roles: List<OrgRole>)
    }

    companion object {
        private val TAG = SelectOrgRoleDialogFragment::class.java.simpleName
        val TAG_NAME: String
            get() = TAG
    }

    /**
     * Lines up by index with allRoleList; the list's item callback writes it, and
     * collectSelectedRoles reads it.
     */
    private var checkedStates: MutableList<Boolean> = mutableListOf()

    private val userRoleViewModel: MemberRoleViewModel by lazy {
        // Scoped to the activity, so its values outlive this dialog and are seen by every observer
        // using the same activity.
        ViewModelProviders.of(activity!!).get(MemberRoleViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate, which runs once per fragment instance, so each observer is added
        // only once.
        userRoleViewModel.loading.observe(this, Observer { isLoading ->
            if (isLoading) LoadingDialog.getInstance().show(context)
            else LoadingDialog.getInstance().dismiss()
        })

        userRoleViewModel.updateSuccess.observe(this, Observer { isUpdateSucceed ->
            if (isUpdateSucceed) {
                // The reported roles are read again from checkedStates when the result arrives.
                val roles = collectSelectedRoles()
                listener.onRolesSelected(roles)
                dialog?.dismiss()
            } else {
                ToastUtil.showToast(context, R.string.do_unsuccessfully)
            }
        })
    }

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                collectSelectedRoles().let { selectedRoles ->
                    if (selectedRoles.isEmpty()) {
                        ToastUtil.showFormattedToast(context, getString(R.string.combine_at_least_select_one_role))
                    } else {
                        // collectSelectedRoles is called again here and yields the same roles as
                        // selectedRoles.
                        userRoleViewModel.updateRoles(activity!!, userWithRole.user.id, collectSelectedRoles(), orgId, requestType)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val roleNames: List<String> = mutableListOf<String>()
            .apply {
                allRoleList.forEach {
                    this.add(it.role_name)
                }
            }
        // Pre-checks by role id. For example, allRoleList ids 5, 7 and 9 and a member holding 7
        // give [false, true, false].
        val selectedRoleIds = userWithRole.roles.map { it.role_id }
        checkedStates = MutableList(allRoleList.size) { selectedRoleIds.contains(allRoleList[it].role_id) }
        return AlertDialog.Builder(context)
            .setTitle(R.string.combine_select_role)
            .setMultiChoiceItems(roleNames.toTypedArray(), checkedStates.toBooleanArray()) { _: DialogInterface, checkedItem: Int, isChecked: Boolean ->
                checkedStates[checkedItem] = isChecked
            }
            .setNegativeButton(R.string.cancel, null)
            // The button's click handling is replaced in onStart so the dialog stays open until the update succeeds
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create()
    }

    private fun collectSelectedRoles(): MutableList<OrgRole> =
        mutableListOf<OrgRole>().apply {
            allRoleList.forEachIndexed { idx, role ->
                if (checkedStates[idx]) {
                    this.add(role)
                }
            }
        }
}
