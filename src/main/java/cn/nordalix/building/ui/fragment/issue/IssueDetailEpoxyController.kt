/*
 * Builds the rows of an issue detail screen into a given Epoxy controller from a
 * NoticeIssueDetailState, reading strings, status, project id and the loaded detail from the
 * fragment. Rows are added in a fixed order: id, check item, optional photos, description audio,
 * memo audio, area and tile position, then the deadline and people rows that depend on status, a
 * grey spacer, and the log entries. Each interactive row gets a listener built from this object
 * and the same state, so callbacks see the state the rows were drawn from. Fixed string ids let
 * Epoxy match rows between builds.
 */
package cn.nordalix.building.ui.fragment.issue

import android.text.TextUtils
import androidx.core.content.ContextCompat
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.R
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicColorSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueCheckItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueIdItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPersonItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController

/**
 * Not an EpoxyController itself; the fragment is the only source of resources, status and loaded
 * issue data, so it must be attached when buildModels runs.
 */
class IssueDetailEpoxyController(val fragment: NoticeIssueDetailFragment) {

    /**
     * Expected to run inside the given controller's own model-building pass, since Epoxy accepts
     * added models only then; every call rebuilds the full list from the state.
     */
    fun buildModels(controller: EpoxyController, state: NoticeIssueDetailState) {
        BasicIssueIdItemViewModel().apply {
            id("issue_id")
            // A null idStr is replaced by an empty string before it is placed into the formatted
            // label.
            setName(String.format(fragment.resources.getString(R.string.show_issue_id), state.idStr ?: ""))
        }.addTo(controller)

        // Always marked as not the last item, because further rows always follow it.
        BasicIssueCheckItemViewModel()
                .key("check_item")
                .isLastItem(false)
                .nameTitle(fragment.getString(R.string.building_check_item))
                .resultText(state.checkItemWholePath)
                .addTo(controller)

        // Photos are view-only here, and the row is left out when there are none.
        if (!ListUtils.isEmpty(state.photoInfoList)) {
            BasicAddPhotoRowModel().apply {
                id("picture")
                setHint(fragment.getString(R.string.building_issue_picture))
                setPhotoCount(3)
                setPhotoTitle(fragment.moduleName)
                setMaxCount(1)
                setMinCount(1)
                // Turns off adding through the media config as well as the row flags below, so the
                // list only displays existing photos.
                config(MediaConfig().apply {
                    addEnabled = false
                    itemSize = 50
                    maxCount = 5
                })
                setEditable(false)
                setShowAddButton(false)
                // A missing project id falls back to 0L instead of null.
                projectId(fragment.projectId ?: 0L)
                setPhotoList(state.photoInfoList)
                setOnPhotoDeleteListener(AddPhotoListener(this@IssueDetailEpoxyController, state))
            }.addTo(controller)
        }

        // The description row shows the text field with state.desc and uses a play listener, not a
        // record listener.
        ListenedAudioRowModel().apply {
            id("issue_desc")
            setTitle(fragment.getString(R.string.building_issue_desc))
            setMaxAudioNum(5)
            setShowEditText(true)
            setAudioInfoList(state.audioInfoList)
            setDescription(state.desc)
            // The needNotify flags are read from state per row, so the description, memo and log
            // audio refresh separately.
            setNeedNotifyUI(state.needNotifyAudioUI)
            setOnManagerListenerImpl(NoticeAudioManagerListener(this@IssueDetailEpoxyController, state))
            audioChangeListener = AudioPlayListener(this@IssueDetailEpoxyController, state)
        }.addTo(controller)

        // Unlike the description row, the memo row records new audio.
        ListenedAudioRowModel().apply {
            id("issue_bwl")
            setTitle(fragment.getString(R.string.building_memo))
            setAudioClickable(true)
            setShowEditText(false)
            setMaxAudioNum(5)
            setAudioInfoList(state.memoAudioInfoList)
            setNeedNotifyUI(state.needNotifyMemoAudioUI)
            setOnManagerListenerImpl(AudioRecordManagerListener(this@IssueDetailEpoxyController, state))
            setAddAudioListenerImpl(NoticeRecordAudioClickListener(this@IssueDetailEpoxyController, state))
            audioChangeListener = AudioListListener(this@IssueDetailEpoxyController, state)
        }.addTo(controller)

        BasicIssueItemViewModel().apply {
            id("area")
            setNameTitle(fragment.getString(R.string.building_issue_area))
            setResultText(state.areaPath)
            setClickable(false)
        }.addTo(controller)

        // The plan opens only when the loaded issue has a drawing.
        BasicIssueItemViewModel().apply {
            id("tile")
            setNameTitle(fragment.getString(R.string.building_tile_position))
            setResultText(state.tileTip)
            // With no loaded detail or an empty drawing_url, isEmpty is true and the row is not
            // clickable.
            setClickable(!TextUtils.isEmpty(fragment.issueDetail?.issue?.drawing_url))
            setListener(ActionClickListener(this@IssueDetailEpoxyController, state))
        }.addTo(controller)

        // The deadline and the people may be changed while the issue waits for a repairer or for
        // the repair (20 or 30), once the detail has loaded. A status-10 issue has none of them.
        val editable = (fragment.issueStatus == 30 || fragment.issueStatus == 20) && fragment.issueDetail != null
        // For example, status 20 with the detail loaded shows these rows as editable; status 40
        // shows them read-only; status 10 hides them.
        if (fragment.issueStatus != 10) {
            BasicIssueItemViewModel().apply {
                id("repair_time")
                setNameTitle(fragment.getString(R.string.building_corrective_time))
                setResultText(state.repairTimeStr)
                // The deadline is drawn in red when repairTimeHighLine is set, else in the normal
                // result colour.
                setResultTextColor(if (state.repairTimeHighLine) R.color.base_red_1 else R.color.issue_field_result_input_done)
                setClickable(editable)
                // The editable flag goes to the listener as well as to setClickable, so the
                // listener also knows whether changes are allowed.
                setListener(PrimaryClickListener(this@IssueDetailEpoxyController, state, editable))
            }.addTo(controller)
        }

        // The 14dp grey spacer is added for every status, even when no people rows follow it.
        BasicColorSpaceModel()
                .id("space_1")
                .heightInDp(14f)
                .spaceColor(ContextCompat.getColor(fragment.requireContext(), R.color.base_bg_grey_1))
                .addTo(controller)

        if (fragment.issueStatus != 10) {
            BasicPersonItemViewModel()
                    .id("leader_repairer")
                    .showDivider(false)
                    .title(fragment.getString(R.string.building_leader_repairer))
                    .users(state.repairUserList)
                    .enabled(editable)
                    .onClickListener(SecondaryClickListener(this@IssueDetailEpoxyController, state, editable))
                    .addTo(controller)

            BasicPersonItemViewModel()
                    .id("repairer_follower")
                    .showDivider(false)
                    .title(fragment.getString(R.string.building_common_repairer))
                    .users(state.repairFollowerUserList)
                    .enabled(editable)
                    .onClickListener { fragment.showFollowerRoleDialog() }
                    .addTo(controller)
        }

        // The log section appears when the detail carries a log list, even an empty one.
        val logs = state.issueLogList ?: return
        // The title is added once before the loop, so an empty log list still shows it with no
        // entries.
        BasicTextViewModel().apply {
            id("log_title")
            setTitle(fragment.resources.getString(R.string.building_issue_log_title))
            setTextSizeInSp(16f)
            setTextColorInt(ContextCompat.getColor(fragment.requireContext(), R.color.issue_field_result_input_done))
        }.addTo(controller)
        for (descLog in logs) {
            // Each id is built from the log uuid; an entry with no expandMap value is shown
            // expanded, and a null photo list becomes empty.
            BasicIssueLogItemRowModel()
                    .id("log_${descLog.uuid}")
                    .isExpand(state.expandMap[descLog.uuid] ?: true)
                    .senderName(descLog.sender_name)
                    .clientCreateAt(descLog.client_create_at)
                    .desc(descLog.desc)
                    .photoInfoList(fragment.noticeIssueDetailViewModel.buildPhotoInfoList(descLog) ?: emptyList<PhotoInfo>())
                    .needNotifyUI(state.needNotifyLogAudioUI)
                    .addTo(controller)
        }
    }
}
