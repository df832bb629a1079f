/*
 * Function over IssueDetailState that writes picked users into the edited custom person field and
 * saves the issue. For the customPersonInfo key equal to the fragment's fieldKey, it stores the
 * handler's user ids with a comma-joined list of names, then saves that field. The returned map
 * has only Unit keys, so the work is done by these side effects.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import kotlin.jvm.internal.Ref

internal class UserAssignmentMapper(
    private val handler: ActivityResultHandler,
    private val userInfo: Ref.ObjectRef<List<UserInfo>>
) : (IssueDetailState) -> Map<Unit, Pair<String, String>> {
    override fun invoke(state: IssueDetailState): Map<Unit, Pair<String, String>> {
        // Map keys are unique, so the write and the save happen at most once per call; with no
        // matching key nothing is written or saved.
        return state.customPersonInfo.mapKeys { entry ->
            // Store the picked users for the edited field and save the issue
            if (handler.fragment.fieldKey == entry.key) {
                // Reads userInfo.element at call time; users named x and y give "x,y", and an
                // empty list gives an empty string.
                state.customPersonInfo[handler.fragment.fieldKey] = Pair(
                    handler.userIds, TextUtils.join(",", userInfo.element.map { it.name })
                )
                // Sends only this field's entry, MapInfo(fieldKey, userIds); activity!! throws if
                // the fragment is detached.
                handler.fragment.issueDetailViewModel.saveIssue(
                    handler.fragment.activity!!, handler.fragment,
                    handler.fragment.issueUuid, handler.fragment.issueGroupId, handler.fragment.jobClsId,
                    handler.fragment.projectId, customFieldInfo = arrayListOf(
                        MapInfo(
                            handler.fragment.fieldKey, handler.userIds
                        )
                    )
                )
            }
        }
    }
}
