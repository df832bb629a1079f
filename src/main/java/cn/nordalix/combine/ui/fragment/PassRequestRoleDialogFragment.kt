/*
 * Shows a multi-choice list of org roles and, on confirm, sends the checked role ids with the join
 * request's id to JoinViewModel.joinProject. onCreateDialog builds the list and a checkedStates
 * list that lines up by index with allRoleList. The list's item callback keeps that state current,
 * and both the confirm handler and collectSelectedRoles read it. onStart registers the view-model
 * observers and takes over the positive button.
 */
package cn.nordalix.combine.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.JoinViewModel
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog

/**
 * Lets the user pick org roles for a join request. The dialog closes only after the view model
 * returns the updated request. A dialog the system re-creates (after a rotation, or in a restored
 * process) has neither the roles, the request nor the listener and closes itself.
 */
class PassRequestRoleDialogFragment(
    private val allRoleList: List<OrgRole> = emptyList(),
    private val joinRequest: JoinRequest? = null,
    private val listener: OnRequestPassedListener? = null
) : DialogFragment() {

    /**
     * Receives the request object emitted by the view model after the update, not the one passed
     * to the constructor.
     */
    interface OnRequestPassedListener {
        fun onRequestPassed(joinRequest: JoinRequest)
    }

    companion object {
        private val TAG = PassRequestRoleDialogFragment::class.java.simpleName
        val TAG_NAME: String
            get() = TAG
    }

    /**
     * Holds one entry per role in allRoleList, in the same order, and is rebuilt as all false each
     * time the dialog is created.
     */
    private var checkedStates: MutableList<Boolean> = mutableListOf()

    private val updateRequestViewModel: JoinViewModel by lazy {
        ViewModelProviders.of(this).get(JoinViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()

        // onStart can run several times for one instance, so the old observers are dropped first.
        // Otherwise each start would add another observer, and the listener would be called once
        // per start.
        updateRequestViewModel.loading.removeObservers(this)
        updateRequestViewModel.joinRequest.removeObservers(this)
        updateRequestViewModel.loading.observe(this, Observer { isLoading ->
            if (isLoading) LoadingDialog.getInstance().show(context)
            else LoadingDialog.getInstance().dismiss()
        })

        // Null values are ignored, so only a returned request calls the listener and closes the
        // dialog.
        updateRequestViewModel.joinRequest.observe(this, Observer { updatedJoinRequest ->
            updatedJoinRequest?.let {
                listener?.onRequestPassed(updatedJoinRequest)
                dialog?.dismiss()
            }
        })

        // The button exists only after super.onStart has shown the dialog, so it is looked up here
        // rather than in onCreateDialog.
        dialog?.let { dialog ->
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                collectSelectedRoles().let { selectedRoles ->
                    if (selectedRoles.isEmpty()) {
                        ToastUtil.showFormattedToast(context, getString(R.string.combine_at_least_select_one_role))
                    } else {
                        val requestId = joinRequest!!.id
                        val process = 1
                        // Maps checked indices to role ids. For example, roles with ids 5, 7 and 9
                        // and checkedStates [false, true, true] give [7, 9].
                        val roleIds: MutableList<Long> = allRoleList
                            .mapIndexedNotNull { idx, role ->
                                if (checkedStates[idx]) role.role_id
                                else null
                            }
                            .toMutableList()
                        updateRequestViewModel.joinProject(activity!!, requestId, process, roleIds)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) {
            dismiss()
        }
        val roleNames: List<String> = mutableListOf<String>()
            .apply {
                allRoleList.forEach {
                    this.add(it.role_name)
                }
            }
        // Nothing starts checked, so confirming at once shows the at-least-one-role toast.
        checkedStates = MutableList(allRoleList.size) { false }
        return AlertDialog.Builder(context)
            .setTitle(R.string.combine_select_role)
            .setMultiChoiceItems(roleNames.toTypedArray(), checkedStates.toBooleanArray()) { _: DialogInterface, checkedItem: Int, isChecked: Boolean ->
                checkedStates[checkedItem] = isChecked
            }
            .setNegativeButton(R.string.cancel, null)
            // The button's click handling is replaced in onStart so the dialog stays open until the request succeeds
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create()
    }

    /**
     * Returns the checked roles in allRoleList order; an empty result stops the request from being
     * sent.
     */
    private fun collectSelectedRoles(): MutableList<OrgRole> =
        mutableListOf<OrgRole>().apply {
            allRoleList.forEachIndexed { idx, role ->
                if (checkedStates[idx]) {
                    this.add(role)
                }
            }
        }
}
