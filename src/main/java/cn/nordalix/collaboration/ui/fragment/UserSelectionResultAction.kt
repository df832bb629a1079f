/*
 * Turns a user-picker result into UserInfo entries for the field whose key the fragment holds,
 * then saves the issue. It runs against an IssueDetailState snapshot. It finds the field
 * definition, blocks an empty selection on a required field with a toast, and updates the matching
 * view-model info. It then calls saveIssue with only the changed ids. Auditor and recipient keys
 * have their own setters, and every other key goes through the custom person map.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.util.common.ToastUtil
import com.airbnb.mvrx.withState

/**
 * Applies a user-picker result to the field whose key is fragment.currentFieldKey.
 */
class UserSelectionResultAction(private val fragment: IssueDetailFragment,
                                                         private val userIds: String?,
                                                         private val userList: ArrayList<User>)
    : Function1<IssueDetailState, Unit> {
    override fun invoke(issueState: IssueDetailState) {
        // If no field matches the current key, isMust falls back to false, so the field is treated
        // as optional.
        val field = issueState.issueFieldList?.issue_fields?.firstOrNull { it.key == fragment.currentFieldKey }
        val isMust = field?.isMust_fill_in_value ?: false
        val fileName = if (field != null) field.custom_name else ""

        val userInfo: List<UserInfo>
        // TextUtils.isEmpty is true for a null or empty id string. For a required field this shows
        // a toast naming the field and returns before anything is saved.
        if (TextUtils.isEmpty(userIds)) {
            if (isMust) {
                ToastUtil.showFormattedToast(fragment.context,
                        fragment.resources.getString(R.string.collaboration_issue_field_must_not_empty, fileName))
                return
            }
            // An optional field that was cleared gets a list with one default-constructed
            // UserInfo.
            userInfo = listOf(UserInfo())
        } else {
            // Names and mobiles come from userList, not from userIds. Each User is copied into a
            // new UserInfo.
            userInfo = userList.map { u ->
                UserInfo().apply {
                    id = u.id
                    name = u.real_name
                    mobile = u.mobile
                }
            }
        }

        // Each branch updates the view model first, then calls saveIssue with the raw userIds
        // string for that field.
        when (fragment.currentFieldKey) {
            "auditor_ids" -> {
                // Auditor sections are built with a context, so the `!!` throws if the fragment is
                // not attached.
                fragment.issueDetailViewModel.setAuditInfo(SelectRouter.toPersonSectionsWithStatus(fragment.context!!, userInfo))
                fragment.issueDetailViewModel.saveIssue(
                        fragment.activity!!,
                        fragment,
                        fragment.issueUuid,
                        fragment.issueGroupId,
                        fragment.jobClsId,
                        fragment.projectId,
                        auditorIds = userIds)
            }
            "recipient_ids" -> {
                fragment.issueDetailViewModel.setRecipientInfo(SelectRouter.toPersonSections(userInfo))
                fragment.issueDetailViewModel.saveIssue(
                        fragment.activity!!,
                        fragment,
                        fragment.issueUuid,
                        fragment.issueGroupId,
                        fragment.jobClsId,
                        fragment.projectId,
                        recipientIds = userIds)
            }
            else -> {
                // Custom person field: store the chosen users and submit them
                withState(fragment.issueDetailViewModel) {
                    // Only the entry whose key equals the current field key is written and saved.
                    // A key not already in customPersonInfo is left unchanged, and no save
                    // happens.
                    it.customPersonInfo.mapValues { m ->
                        if (m.key == fragment.currentFieldKey) {
                            // Stores the ids, or an empty string when they are null, paired with
                            // the users' names joined by commas. For example, names A and B give
                            // "A,B".
                            it.customPersonInfo[fragment.currentFieldKey] = kotlin.Pair<String, String>(userIds ?: "", userInfo.joinToString(",") { it.name })
                            // Only this one key and ids pair is sent, so saveIssue receives just
                            // the changed custom field.
                            val mapInfoList = arrayListOf<MapInfo>(MapInfo(fragment.currentFieldKey, userIds))
                            val activity = fragment.activity!!
                            fragment.issueDetailViewModel.saveIssue(
                                    activity,
                                    fragment,
                                    fragment.issueUuid,
                                    fragment.issueGroupId,
                                    fragment.jobClsId,
                                    fragment.projectId,
                                    customFieldInfo = mapInfoList)
                        }
                    }
                }
            }
        }
    }
}
