/*
 * Shows a multi-choice dialog of role names, pre-checks roles whose ids appear in the parsed
 * projectId string, and reports the checked roles to the listener when OK is pressed.
 * onCreateDialog rebuilds checkedStates from userRoles, the item callback updates it in place, and
 * the OK handler reads it back by position. Cancel closes the dialog without calling the listener.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.biz.UserRoleInProject
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.ListUtils

class SelectUserRoleDialogFragment(
    private val userRoles: List<UserRoleInProject>,
    private val projectId: String?,
    private val listener: OnRolesSelectedListener
) : DialogFragment() {

    companion object {
        val TAG: String = SelectUserRoleDialogFragment::class.java.simpleName
    }

    // Checked state of each role, by its position in userRoles
    private var checkedStates: MutableList<Boolean> = ArrayList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val roleNameList = mutableListOf<String>()
        for (role in userRoles) {
            roleNameList.add(role.role_name)
        }

        val currentRoleIds = SqlUtils.parseLongIds(projectId)

        // One entry per role in userRoles order, so the dialog's index maps straight to userRoles;
        // e.g. parsed ids [3] with roles 2 and 3 gives [false, true].
        checkedStates = userRoles.map {
            currentRoleIds.contains(it.role_id)
        }.toMutableList()

        val builder = AlertDialog.Builder(context)
        builder.setTitle("")
            .setMultiChoiceItems(
                roleNameList.toTypedArray(),
                checkedStates.toBooleanArray()
            ) { _, which, isChecked ->
                checkedStates[which] = isChecked
            }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val checkedList = mutableListOf<UserRoleInProject>()
                for ((index, role) in userRoles.withIndex()) {
                    if (checkedStates[index]) {
                        checkedList.add(role)
                    }
                }

                // Ids are joined with commas and names with semicolons, both in userRoles order;
                // with nothing checked the listener is still called, with joins of empty lists.
                val roleIds = ListUtils.join(",", checkedList.map { it.role_id })
                val roleNames = ListUtils.join(";", checkedList.map { it.role_name })
                listener.onRolesSelected(roleIds, roleNames)
            }

        return builder.create()
    }

    interface OnRolesSelectedListener {
        fun onRolesSelected(roleIds: String, roleNames: String)
    }
}
