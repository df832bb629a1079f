package cn.nordalix.building.ui.fragment.issue

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicColorSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueCheckItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueIdItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPersonItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.epoxy.EpoxyController
import com.nordalix.audiorecordsdk.c.PlaybackManager
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView
import common.base.util.log.Logger
import java.util.ArrayList

/**
 * Builds the issue detail screen's list rows from the fragment and a NoticeIssueDetailState. Row
 * order here is the order shown on screen.
 */
class IssueDetailEpoxyController(val fragment: NoticeIssueDetailFragment) {

    /**
     * Adds every row to the controller on each build. Several rows are dropped when issueStatus is
     * 10, and the log section is dropped when issueLogList is null.
     */
    fun buildModels(controller: EpoxyController, state: NoticeIssueDetailState) {
        // Stops views inside the list rows, such as the description edit text, from taking focus.
        fragment.recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // A null idStr is formatted as an empty id rather than the text "null".
        BasicIssueIdItemViewModel()
                .idString("issue_id")
                .name(
                        String.format(fragment.resources.getString(cn.nordalix.building.R.string.show_issue_id),
                                state.idStr ?: ""))
                .addTo(controller)

        BasicIssueCheckItemViewModel()
                .key("check_item")
                .isLastItem(false)
                .nameTitle(fragment.getString(cn.nordalix.building.R.string.building_check_item))
                .resultText(state.checkItemWholePath)
                .addTo(controller)

        // The photo row is added only when there is at least one photo; a null or empty list adds
        // no photo row.
        if (!ListUtils.isEmpty(state.photoInfoList)) {
            val photosModel =
                    BasicAddPhotoRowModel().apply {
                        title("picture")
                        onMediaSelectListener(
                                MediaConfig().apply {
                                    // Photos here are view-only: adding is disabled, and the
                                    // selector is capped at 5 items of size 50.
                                    isAddEnabled = false
                                    itemSize = 50
                                    maxCount = 5
                                })
                        hint(fragment.getString(cn.nordalix.building.R.string.building_issue_picture))
                        photoCount(3)
                        photoTitle(fragment.moduleName)
                        maxCount(1)
                        minCount(1)
                        photoList(state.photoInfoList)
                        photoId(fragment.projectId)
                        onAddPhotoListener(
                                AddPhotoListener(this@IssueDetailEpoxyController,
                                        state))
                    }
            controller.add(photosModel)
        }

        // This row and the memo row below share a model type and are told apart by their titleText
        // keys, "issue_desc" and "issue_bwl".
        BasicIssueEditTextWithAudioRowModel()
                .titleText("issue_desc")
                .title(fragment.getString(cn.nordalix.building.R.string.building_issue_desc))
                .maxAudioNum(5)
                .showEditText(true)
                .audioInfoList(state.audioInfoList)
                .description(state.desc)
                .needNotifyUI(state.needNotifyAudioUI)
                .onManagerListener(NoticeAudioManagerListener(this@IssueDetailEpoxyController, state))
                .listener(AudioPlayListener(this@IssueDetailEpoxyController, state))
                .addTo(controller)

        // Unlike the description row, the memo row has clickable audio and a listener for
        // recording new audio.
        BasicIssueEditTextWithAudioRowModel()
                .titleText("issue_bwl")
                .title(fragment.getString(cn.nordalix.building.R.string.building_memo))
                .audioClickable(true)
                .maxAudioNum(5)
                .audioInfoList(state.memoAudioInfoList)
                .needNotifyUI(state.needNotifyMemoAudioUI)
                .onManagerListener(AudioRecordManagerListener(this@IssueDetailEpoxyController, state))
                .addAudioListener(NoticeRecordAudioClickListener(this@IssueDetailEpoxyController, state))
                .listener(AudioListListener(this@IssueDetailEpoxyController, state))
                .addTo(controller)

        // The area row is built but kept hidden.
        BasicIssueItemViewModel()
                .title("area")
                .selected(true)
                .visible(false)
                .hint(fragment.getString(cn.nordalix.building.R.string.building_issue_area))
                .subtitle(state.areaPath)
                .addTo(controller)

        BasicIssueItemViewModel()
                .title("tile")
                .visible(false)
                .hint(fragment.getString(cn.nordalix.building.R.string.building_tile_position))
                .subtitle(state.tileTip)
                .apply {
                    // The tile row is enabled only when issueDetail is loaded and its issue has a
                    // non-empty drawing_url. A missing detail, issue or URL leaves the row
                    // disabled.
                    val noticeIssue = fragment.issueDetail?.issue
                    val drawingUrl = fragment.issueDetail?.let {
                        noticeIssue?.drawing_url
                    }
                    enabled(!TextUtils.isEmpty(drawingUrl))

                }
                .clickListener(ActionClickListener(this@IssueDetailEpoxyController, state))
                .addTo(controller)

        // corrective fields are editable only for status 20 or 30 once data is loaded
        val isCorrectiveTimeClickable =
                (fragment.issueStatus == 30
                        || fragment.issueStatus == 20)
                        && fragment.issueDetail != null
        // Status 10 shows no corrective time row; the two repairer rows below follow the same
        // rule.
        if (fragment.issueStatus != 10) {
            BasicIssueItemViewModel()
                    .title("repair_time")
                    .selected(true)
                    .visible(true)
                    .badgeCount(
                            if (state.repairTimeHighLine) cn.nordalix.building.R.color.base_red_1 else cn.nordalix.building.R.color.issue_field_result_input_done)
                    .hint(fragment.getString(cn.nordalix.building.R.string.building_corrective_time))
                    .subtitle(state.repairTimeStr)
                    .enabled(isCorrectiveTimeClickable)
                    .clickListener(
                            PrimaryClickListener(
                                    this@IssueDetailEpoxyController, state, isCorrectiveTimeClickable))
                    .addTo(controller)
        }

        // A 14dp grey gap separating the issue fields from the people and log sections.
        BasicColorSpaceModel()
                .id("space_1")
                .heightInDp(14f)
                .spaceColor(fragment.resources.getColor(cn.nordalix.building.R.color.base_bg_grey_1))
                .addTo(controller)

        if (fragment.issueStatus != 10) {
            BasicPersonItemViewModel()
                    .id("leader_repairer")
                    .showDivider(false)
                    .title(fragment.getString(cn.nordalix.building.R.string.building_leader_repairer))
                    .users(state.repairUserList)
                    .enabled(isCorrectiveTimeClickable)
                    .onClickListener(View.OnClickListener {
                        state.onPersonModelClick()
                    })
                    .addTo(controller)
        }

        if (fragment.issueStatus != 10) {
            BasicPersonItemViewModel()
                    .id("repairer_follower")
                    .showDivider(false)
                    .title(fragment.getString(cn.nordalix.building.R.string.building_common_repairer))
                    .users(state.repairFollowerUserList)
                    .enabled(isCorrectiveTimeClickable)
                    .onClickListener(View.OnClickListener {
                        fragment.showFollowerRoleDialog()
                    })
                    .addTo(controller)
        }

        // The log section appears only when issueLogList is non-null. An empty list still shows
        // the title, with no entries under it.
        state.issueLogList
                ?.let {
                    BasicTextViewModel()
                            .text("log_title")
                            .secondaryText(
                                    fragment.resources.getString(cn.nordalix.building.R.string.building_issue_log_title))
                            .textSize(16f)
                            .textColor(
                                    ContextCompat.getColor(
                                            fragment.context!!,
                                            cn.nordalix.building.R.color.issue_field_result_input_done))
                            .addTo(controller)

                    // Each log row is keyed by its uuid, so rows keep their identity when the list
                    // changes.
                    it.forEachIndexed { index, descLog ->
                        BasicIssueLogItemRowModel()
                                .summary("log_${descLog.uuid}")
                                .isEditable(
                                        state.expandMap.get(descLog.uuid))
                                .onAudioManagerListener(
                                        object :
                                                BasicIssueLogItemRow.OnAudioManagerListener {
                                            override fun onManagerReady(manager: PlaybackManager) {
                                                fragment.photoSubscription = manager
                                            }
                                        })
                                .callback({ model, parentView, clickedView, position ->
                                    fragment.descLogUuidMap[descLog.uuid] =
                                            !model.isExpand!!
                                    // The toggled expand flag is written to the fragment's map and
                                    // then stored through the view model. The callback throws if
                                    // the model's isExpand is null.
                                    fragment.noticeIssueDetailViewModel.setExpandMap(
                                            fragment.descLogUuidMap)
                                    // Rebuilding rebinds the rows so the new expand state can be
                                    // drawn.
                                    controller.requestModelBuild()
                                })
                                .onIssuePhotoClickListener(
                                        object :
                                                BasicIssueLogItemRow.OnIssuePhotoClickListener {
                                            override fun onPhotoClick(mediaInfoList: ArrayList<PhotoInfo>, i: Int) {
                                                // An empty photo list shows a load-failure toast
                                                // instead of opening the gallery.
                                                if (!ListUtils.isEmpty(mediaInfoList)) {
                                                    CameraHelper.openMediaGallery(
                                                            fragment.activity!!, i, mediaInfoList)
                                                } else {
                                                    ToastUtil.showFormattedToast(fragment.context, fragment.getString(cn.nordalix.building.R.string.loading_photo_failed))
                                                }
                                            }
                                        })
                                .mediaLoadListener(
                                        object : MediaAdapter.MediaLoadListener {
                                            // Each photo is wrapped in a one-item list because
                                            // uploadPhotoInfos takes a list.
                                            override fun onLoaded(mediaInfo: PhotoInfo) {
                                                val photoInfoList =
                                                        ArrayList<PhotoInfo>()
                                                photoInfoList.add(mediaInfo)
                                                FileResourceManager.getInstance()
                                                        .uploadPhotoInfos(photoInfoList)
                                            }

                                            override fun onLoadFailed(
                                                    url: String,
                                                    throwable: Throwable
                                            ) {
                                                // A failed media load is only logged, and the row
                                                // gets no other signal.
                                                Logger.error(throwable.message)
                                            }
                                        })
                                .onAudioChangeListener(
                                        object :
                                                BaseMyMp3RecyclerView.OnAudioChangeListener {
                                            // Starting playback in a log row cancels the issue and
                                            // description subscriptions and marks audio as
                                            // playing.
                                            override fun onPlay() {
                                                fragment.stopIssueAudio()
                                                fragment.stopDescAudio()
                                                fragment.noticeIssueDetailViewModel.setNeedNotifyLogAudioUI(true)
                                            }
                                            override fun onAudioListChanged(updateAudioList: MutableList<out AudioInfo>?) {
                                                //do nothing
                                            }
                                        })
                                .required(state.needNotifyLogAudioUI)
                                .title(descLog.sender_name)
                                .content(descLog.desc)
                                .time(descLog.client_create_at)
                                .photoInfos(fragment.noticeIssueDetailViewModel.buildPhotoInfoList(descLog))
                                .audioInfos(fragment.noticeIssueDetailViewModel.buildAudioInfoList(descLog))
                                .addTo(controller)

                    }
                }
    }


}
