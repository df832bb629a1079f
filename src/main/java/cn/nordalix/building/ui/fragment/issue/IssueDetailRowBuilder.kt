/*
 * Turns an IssueDetailState and the fragment's status, issue and project settings into Epoxy
 * models, adding them to the controller in screen order, so each call rebuilds the whole list from
 * the current state. Row clicks go back to the fragment, either through lambdas or through
 * listener and callback objects that get this builder and reach the fragment through its fragment
 * property. The two audio rows hand the playback managers they create to fragment fields through
 * OnManagerListener callbacks. Rows are shown or hidden by status, by the current user, and by
 * which lists in the state are null or empty.
 */
package cn.nordalix.building.ui.fragment.issue

import android.text.TextUtils
import androidx.core.content.ContextCompat
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.building.R
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.data.area.UserHelper
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicButtonRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicColorSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueCheckItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPersonItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController
import com.nordalix.audiorecordsdk.manager.PlaybackManager

/**
 * Builds the rows of the issue detail screen (IssueDetailFragment) from an IssueDetailState, in
 * screen order: check item, photos, description with its audio, memo audio, area, position mark,
 * repair deadline, repairer and followers, the project's custom fields, the delete button of an
 * unsynced issue, and the issue log.
 *
 * The fields that change the issue's handling (area, mark, deadline, people, custom fields) are
 * open while the issue waits for a repairer or for the repair (status 20 or 30); a status-10 issue
 * (recorded without a problem) has no deadline or people rows.
 */
class IssueDetailRowBuilder(val fragment: IssueDetailFragment) {

    /**
     * Model ids are fixed strings or are built from setting ids and log uuids, so the same issue
     * gives the same ids on every rebuild, and Epoxy can match models across rebuilds.
     */
    fun buildModels(controller: EpoxyController, state: IssueDetailState) {
        val status = fragment.status
        // For example, status 20 or 30 gives open = true, while status 10, 40 or any other value
        // gives false, so the area, deadline, people and custom-field rows are built with
        // clickable or enabled set to false.
        val open = status == 20 || status == 30

        // The check item row is clickable in every status, unlike the area row below.
        BasicIssueCheckItemViewModel()
                .key("check_item")
                .isLastItem(false)
                .nameTitle(fragment.getString(R.string.building_check_item))
                .resultText(state.checkItemWholePath)
                .clickable(true)
                .listener { fragment.showCheckItem() }
                .addTo(controller)

        // The photo row is built only when the state has photos, and it is display only: adding is
        // disabled, the add button is hidden and editing is off.
        if (!ListUtils.isEmpty(state.photoInfoList)) {
            BasicAddPhotoRowModel().apply {
                id("photos")
                setHint(fragment.getString(R.string.building_issue_picture))
                setPhotoCount(3)
                setPhotoTitle("gongcheng")
                setMaxCount(1)
                setMinCount(1)
                config(MediaConfig().apply {
                    addEnabled = false
                    itemSize = 50
                    maxCount = 5
                })
                setPhotoList(state.photoInfoList)
                setEditable(false)
                setShowAddButton(false)
                projectId(fragment.currentProjectId)
            }.addTo(controller)
        }

        // The description row is read-only because neither its text nor its audio is clickable;
        // when the row reports its playback manager ready, the manager is stored in the fragment's
        // loadingDisposable.
        BasicIssueEditTextWithAudioRowModel().apply {
            id("issue_desc")
            setTitle(fragment.getString(R.string.building_issue_desc))
            setShowEditText(true)
            setDescription(state.desc)
            setDescClickable(false)
            setAudioClickable(false)
            setMaxAudioNum(5)
            setAudioInfoList(state.audioInfoList)
            setNeedNotifyUI(state.needNotifyAudioUI)
            setOnManagerListenerImpl(object : BasicIssueEditTextWithAudioRow.OnManagerListener {
                override fun onManagerReady(audioManager: PlaybackManager) {
                    fragment.loadingDisposable = audioManager
                }
            })
        }.addTo(controller)

        // New memo audio may be recorded in any status; it is saved with the issue.
        BasicIssueEditTextWithAudioRowModel().apply {
            id("issue_memo")
            setTitle(fragment.getString(R.string.building_memo))
            setShowEditText(false)
            setAudioClickable(true)
            setMaxAudioNum(5)
            setAudioInfoList(state.memoAudioInfoList)
            setNeedNotifyUI(state.needNotifyMemoAudioUI)
            setOnManagerListenerImpl(object : BasicIssueEditTextWithAudioRow.OnManagerListener {
                override fun onManagerReady(audioManager: PlaybackManager) {
                    // The memo row's playback manager goes to pendingDisposable, a different
                    // fragment field from the one the description row uses.
                    fragment.pendingDisposable = audioManager
                }
            })
            // Every add-audio event goes to fragment.recordMemoAudio(), and all four callback
            // arguments are ignored.
            setAddAudioListenerImpl { _, _, _, _ -> fragment.recordMemoAudio() }
        }.addTo(controller)

        BasicIssueItemViewModel().apply {
            id("area")
            setNameTitle(fragment.getString(R.string.building_issue_area))
            setResultText(state.areaPath)
            setClickable(open)
            setListener { fragment.selectArea() }
        }.addTo(controller)

        // The position mark text comes from the fragment rather than the state, and this row stays
        // clickable in every status.
        BasicIssueItemViewModel().apply {
            id("tile")
            setNameTitle(fragment.getString(R.string.building_tile_position))
            setResultText(fragment.markText)
            setClickable(true)
            setListener { fragment.showPlanLayer() }
        }.addTo(controller)

        // A status-10 issue skips the deadline row, so the grey spacer below follows the position
        // row directly.
        if (status != 10) {
            BasicIssueItemViewModel().apply {
                id("repair_time")
                setNameTitle(fragment.getString(R.string.building_corrective_time))
                setResultText(state.repairTimeStr)
                // An overdue deadline is drawn in red.
                setResultTextColor(if (state.repairTimeHighLine) R.color.base_red_1 else R.color.issue_field_result_input_done)
                setClickable(open)
                setListener { fragment.selectPlanDate() }
                setIsLastItem(true)
            }.addTo(controller)
        }

        // The grey spacer is added in every status.
        BasicColorSpaceModel()
                .id("space_1")
                .heightInDp(14f)
                .spaceColor(ContextCompat.getColor(fragment.requireContext(), R.color.base_bg_grey_1))
                .addTo(controller)

        if (status != 10) {
            // The listener receives open as its flag, but its onClick only calls
            // fragment.leaderRepairer() without reading it; open reaches the row itself through
            // enabled.
            BasicPersonItemViewModel()
                    .id("leader_repairer")
                    .showDivider(false)
                    .title(fragment.getString(R.string.building_leader_repairer))
                    .users(state.repairUserList)
                    .enabled(open)
                    .onClickListener(LeaderRepairerClickListener(this, state, open))
                    .addTo(controller)

            BasicPersonItemViewModel()
                    .id("repairer_follower")
                    .showDivider(false)
                    .title(fragment.getString(R.string.building_common_repairer))
                    .users(state.repairFollowerUserList)
                    .enabled(open)
                    .onClickListener(CommonRepairerClickListener(this, state, open))
                    .addTo(controller)
        }

        // One row is added per project issue setting, and its value is display only (isEdit
        // false); ids include setting.id, so two settings with the same id would give duplicate
        // model ids.
        for (setting in fragment.projectIssueSettings()) {
            BasicIssueEditTextRowModel().apply {
                id("custom_setting_${setting.id}")
                title(setting.value)
                resultText(customSettingValue(setting, state))
                isEdit(false)
                clickable(open)
                listener(CustomSettingClickCallback<BasicIssueEditTextRowModel, BasicIssueEditTextRow>(
                        setting, this@IssueDetailRowBuilder, controller, state))
            }.addTo(controller)
        }

        // Only an issue not yet synced, and only by its sender, can be deleted.
        val issue = fragment.issue
        if (issue != null && !issue.sync_flag
                && ObjectUtil.isEqual(UserPreferences.getInstance().getUserId(), issue.sender_id)) {
            BasicButtonRowModel()
                    .id("delete")
                    .buttonTitle(fragment.getString(R.string.delete))
                    .buttonTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.base_red_1))
                    .listener { fragment.confirmDelete() }
                    .addTo(controller)
        }

        val logs = state.issueLogList
        // A null log list adds neither the title nor any rows, while an empty list adds only the
        // title.
        if (logs != null) {
            BasicTextViewModel().apply {
                id("log_title")
                setTitle(fragment.getString(R.string.building_issue_log_title))
                setTextSizeInSp(16f)
                setTextColorInt(ContextCompat.getColor(fragment.requireContext(), R.color.issue_field_result_input_done))
            }.addTo(controller)

            for (log in logs) {
                // A log without a sender_id, or whose user is not found locally, shows an empty
                // sender name.
                val senderName = log.sender_id?.let { UserHelper.getInstance().loadUser(it)?.real_name } ?: ""
                // customDesc is shown whenever it is non-empty; otherwise the plain desc is shown.
                val desc = if (!TextUtils.isEmpty(log.customDesc)) log.customDesc else log.desc
                BasicIssueLogItemRowModel()
                        .id("log_${log.uuid}")
                        // Every log starts expanded (initData maps each uuid to true).
                        .isExpand(state.expandMap[log.uuid] ?: true)
                        .senderName(senderName)
                        .clientCreateAt(log.client_create_at)
                        .desc(desc)
                        .photoInfoList(logPhotos(log.attachment_md5_list))
                        .needNotifyUI(state.needNotifyLogAudioUI)
                        .addTo(controller)
            }
        }
    }

    /**
     * Only these four keys have values in the state, and a setting with any other s_key gets null
     * result text; for example, PROJ_POTENTIAL_RISK_NAME shows state.potentialRisk.
     */
    private fun customSettingValue(setting: BuildingProjCustomSetting, state: IssueDetailState): String? =
            when (setting.s_key) {
                "PROJ_ISSUE_REASON_NAME" -> state.issueReasonStr
                "PROJ_ISSUE_SUGGEST_NAME" -> state.issueSuggest
                "PROJ_POTENTIAL_RISK_NAME" -> state.potentialRisk
                "PROJ_PREVENTIVE_ACTION_NAME" -> state.preventiveActionDetail
                else -> null
            }

    /**
     * Turns a comma-separated md5 list into photos: "a1,,b2" splits into "a1", "" and "b2", and
     * the filter keeps "a1" and "b2". Null or empty input returns an empty list without calling
     * FileResourceManager, so the !! below only ever sees a non-null string.
     */
    private fun logPhotos(md5s: String?): List<PhotoInfo> {
        if (TextUtils.isEmpty(md5s)) {
            return emptyList()
        }
        return FileResourceManager.getInstance().getPhotoInfos(md5s!!.split(",").filter { it.isNotEmpty() })
    }
}
