/*
 * Shows one statistics issue and its description logs as a read-only screen. When the view is
 * created, the fragment starts watching the view model's loading flag, which shows or hides a
 * loading dialog. It then calls loadIssueLog, which fetches the issue through the view model. The
 * success callback converts timestamp fields, keeps the issue and logs in fields, and calls
 * updateIssueDetail, which pushes derived display values into view-model setters. epoxyController
 * rebuilds the rows from that state. There are two playback managers, one for the issue's
 * description audio and one for log audio, and starting the description audio stops the log audio.
 * A failed fetch opens a dialog whose confirm button retries the load.
 */
package cn.nordalix.building.ui.fragment.issue

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.building.R
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.data.area.IssueHelper
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import cn.nordalix.building.domain.statistics.StatisticsIssueLog
import cn.nordalix.building.ui.activity.issue.StatisticsIssueDetailActivity
import cn.nordalix.building.ui.epoxy.vm.StatisticsIssueDetailViewModel
import cn.nordalix.building.ui.fragment.dialog.PlanLayerDialogFragment
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicColorSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueCheckItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueIdItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicPersonItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.mvrx.fragmentViewModel
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView
import com.nordalix.audiorecordsdk.manager.PlaybackManager
import common.base.constant.BaseConstant
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener

class StatisticsIssueDetailFragment: BaseEpoxyFragment() {

    /**
     * Assigned only by the fetch success callback, so it is null until the first load succeeds.
     */
    private var issueLog: StatisticsIssueLog? = null
    private var descLogs: List<StatisticsDescLog>? = null
    /**
     * Copied from the issue's pos_x and pos_y. The position counts as marked only when both values
     * are positive, and both are passed to the plan layer dialog.
     */
    private var posX: Int = 0
    private var posY: Int = 0
    /**
     * Read directly by epoxyController, not through view-model state. It decides whether the
     * repair-time and repairer rows are built, so a change only shows once a later state update
     * rebuilds the controller.
     */
    private var issueStatus: Int = 0
    /**
     * Handed over by the description audio row in onManagerReady. Until then it is null and
     * stopAudio only clears the notify flag.
     */
    private var audioManager: PlaybackManager? = null
    private var logAudioManager: PlaybackManager? = null
    /**
     * Passed unchanged as the photo title of the picture row.
     */
    private val moduleName = "gongcheng"

    /**
     * MvRx view model scoped to this fragment. It holds the state the controller renders and
     * performs the fetch.
     */
    private val statisticsViewModel: StatisticsIssueDetailViewModel by fragmentViewModel()

    companion object {
        private val tag = StatisticsIssueDetailFragment::class.java.simpleName

        // Returns the fragment's simple class name.
        fun getTag(): String {
            return tag
        }

        // Packs the three values under the bundle keys that the lazy properties below read back.
        fun newInstance(taskId : Long, categoryCls : Int, uuid : String): StatisticsIssueDetailFragment {
            val fragment = StatisticsIssueDetailFragment()
            val args = Bundle()
            args.putLong("TASK_ID", taskId)
            args.putInt("CATEGORY_CLS", categoryCls)
            args.putString("ISSUE_UUID", uuid)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each argument is read the first time it is used, in loadIssueLog. The constant or empty
     * fallback applies only when the fragment has no arguments bundle.
     */
    private val taskId by lazy { arguments?.getLong("TASK_ID") ?: BaseConstant.DEFAULT_LONG }
    private val categoryCls by lazy { arguments?.getInt("CATEGORY_CLS") ?: BaseConstant.DEFAULT_INT }
    private val uuid by lazy { arguments?.getString("ISSUE_UUID") ?: "" }

    /**
     * Turns the fetched issue into display values. For example, pos_x = 120 and pos_y = 0 gives
     * the "no mark" tip, because both must be above zero. updateDescLogs runs after the let block,
     * so it is still called when issueLog is null.
     */
    private fun updateIssueDetail() {
        issueLog?.let {
            statisticsViewModel.setIdStr(it.id.toString())
            issueStatus = it.status
            statisticsViewModel.setDesc(it.content)

            (activity as? StatisticsIssueDetailActivity)?.setupHeader(issueStatus, statisticsViewModel.getOverdueDays(it))

            statisticsViewModel.setCheckItemWholePath(statisticsViewModel.buildIssuePathName(it))
            statisticsViewModel.setAreaPath(ListUtils.join("-", it.area_path_name))

            posX = it.pos_x
            posY = it.pos_y
            if (posX > 0 && posY > 0) {
                statisticsViewModel.setTileTip(getString(R.string.building_had_mark))
            } else {
                statisticsViewModel.setTileTip(getString(R.string.building_no_mark))
            }

            // 展示整改负责人
            if (!TextUtils.isEmpty(it.repairer_name)) {
                // A display-only User that carries just an id taken from the clock and the
                // repairer's name, enough for the person row to render it.
                val repairerUser = User().apply {
                    id = System.currentTimeMillis()
                    real_name = it.repairer_name
                }
                statisticsViewModel.setRepairerUserList(arrayListOf(repairerUser))
            }

            // 展示普通整改人
            if (!ListUtils.isEmpty(it.repairer_follower_names)) {
                val repairFollowerUserList = mutableListOf<User>()
                it.repairer_follower_names.forEach {
                    val users = User().apply {
                        id = System.currentTimeMillis()
                        real_name = it
                    }
                    repairFollowerUserList.add(users)
                }

                statisticsViewModel.setRepairFollowerUserList(repairFollowerUserList)
            }

            // 展示整改时间
            val endOn = it.plan_end_on
            // A null or zero deadline leaves the repair time string at whatever the state already
            // held.
            if (endOn != null && endOn != 0L) {
                val deadline = IssueHelper.getInstance().formatDeadline(it.status, endOn)
                statisticsViewModel.setRepairTimeStr(deadline)
            }
            // Highlighting depends only on status 20. The row's colour switches on it in
            // epoxyController.
            statisticsViewModel.setRepairTimeHighLine(issueStatus == 20)

        }

        updateDescLogs(descLogs)
    }

    /**
     * Without a network, it shows the no-network dialog and returns without asking the view model
     * for anything.
     */
    private fun loadIssueLog() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(context)
            return
        }

        // The first lambda receives the issue and its description logs. The second receives the
        // BizException of a failed fetch.
        statisticsViewModel.fetchIssueDetail(taskId, categoryCls, uuid, { log, logList ->
            issueLog = log
            // The converter's result is not assigned, so it works on the objects passed in. It
            // runs before updateIssueDetail so that formatDeadline reads plan_end_on already
            // converted to millis.
            TimestampConverter.toMillis(StatisticsIssueLog::class.java, issueLog, "plan_end_on")
            descLogs = logList
            TimestampConverter.toMillis(StatisticsDescLog::class.java, descLogs)
            updateIssueDetail()

        }, {
            showLoadError(it)
        })
    }

    /**
     * Maps each description log uuid to its expanded state. It is refilled by updateDescLogs and
     * handed to the view model, and the controller treats a missing uuid as expanded.
     */
    private val expandMap = hashMapOf<String, Boolean>()

    /**
     * A fast repeat click is dropped. An issue without drawing_md5 shows a toast instead of the
     * dialog. Otherwise an Area is built from the issue's project, area and drawing fields and
     * opened with the current status and marked position.
     */
    private fun showPlanLayer() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        issueLog!!.let {
            if (it.drawing_md5.isNullOrEmpty()) {
                ToastUtil.showToast(context, R.string.building_can_not_find_plan_file)
                return
            }

            val area = Area()
            area.project_id = it.project_id
            area.id = it.area_id
            area.path = it.area_path_and_id
            area.drawing_md5 = it.drawing_md5
            val planLayerDialogFragment = PlanLayerDialogFragment.newInstance(area, issueStatus, posX, posY)
            planLayerDialogFragment.show(childFragmentManager, PlanLayerDialogFragment.TAG)
        }
    }

    /**
     * Stops both players and clears both notify flags in the view-model state.
     */
    private fun stopAllAudio() {
        stopAudio()
        stopLogAudio()
    }

    private fun stopAudio() {
        audioManager?.stopAll()
        statisticsViewModel.setNeedNotifyAudioUI(false)
    }

    private fun stopLogAudio() {
        logAudioManager?.stopAll()
        statisticsViewModel.setNeedNotifyLogAudioUI(false)
    }

    /**
     * Public way to stop all audio; it simply delegates to stopAllAudio.
     */
    fun releaseAudio() {
        stopAllAudio()
    }

    /**
     * A null or empty list leaves the previous log list and expand map untouched. Given logs [a,
     * b], the map becomes {a: true, b: true}. The first log alone supplies the photos and audio
     * shown in the top rows.
     */
    private fun updateDescLogs(logs: List<StatisticsDescLog>?) {
        if (!ListUtils.isEmpty(logs)) {
            statisticsViewModel.setIssueLogList(logs)
            expandMap.clear()
            logs?.forEach {
                expandMap[it.uuid] = true
            }
            // 默认展开全部
            statisticsViewModel.setExpandMap(expandMap)
        }

        // getOrNull(0) gives null for an empty list, so the block is skipped. Photos are set only
        // when both the URL list and the built list are non-empty.
        logs?.getOrNull(0)?.run {
            if (!ListUtils.isEmpty(media_url_list)) {
                val photoInfoList = statisticsViewModel.buildPhotoInfoList(this)
                if (!ListUtils.isEmpty(photoInfoList)) {
                    statisticsViewModel.setPhotoInfoList(photoInfoList!!.toMutableList())
                }
            }

            // Audio is set only when the built list is non-empty; otherwise the earlier audio
            // state stays.
            val audioInfoList = statisticsViewModel.buildAudioInfoList(this)
            if (!ListUtils.isEmpty(audioInfoList)) {
                statisticsViewModel.setAudioInfoList(audioInfoList?.toMutableList())
            }
        }
    }

    /**
     * The loading observer is tied to viewLifecycleOwner, so it stops with the view. loadIssueLog
     * runs on every view creation, including after the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No row takes focus: the screen only shows the issue.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        statisticsViewModel.getLoading().observe(viewLifecycleOwner, Observer {
            if (it == true) {
                LoadingDialog.getInstance().show(context)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        loadIssueLog()
    }

    /**
     * Rebuilt from the view-model state. Rows run top to bottom: id, check item, photos,
     * description, area, tile position, repair time, spacer, repairers and log list.
     */
    override fun epoxyController(): MvRxEpoxyController = simpleController(statisticsViewModel) { state ->
        BasicIssueIdItemViewModel().apply {
            id("issue_id")
            // A null idStr is formatted as an empty string rather than the text "null".
            setName(String.format(resources.getString(R.string.show_issue_id), state.idStr ?: ""))
        }.addTo(this)

        BasicIssueCheckItemViewModel()
                .key("check_item")
                .isLastItem(false)
                .nameTitle(getString(R.string.building_check_item))
                .resultText(state.checkItemWholePath)
                .addTo(this)

        // The photo row is added only when the first desc log produced photos; they are view-only.
        if (!ListUtils.isEmpty(state.photoInfoList)) {
            BasicAddPhotoRowModel().apply {
                id("picture")
                setHint(getString(R.string.building_issue_picture))
                setPhotoCount(3)
                setPhotoTitle(moduleName)
                setMaxCount(1)
                setMinCount(1)
                config(MediaConfig().apply {
                    addEnabled = false
                    itemSize = 50
                    maxCount = 5
                })
                setEditable(false)
                setShowAddButton(false)
                setPhotoList(state.photoInfoList)
            }.addTo(this)
        }

        // Description row with text and audio. Its player manager is kept so that stopAudio can
        // reach it. Starting playback here stops log audio first, so only one player runs at a
        // time.
        ListenedAudioRowModel().apply {
            id("issue_desc")
            setTitle(getString(R.string.building_issue_desc))
            setMaxAudioNum(5)
            setShowEditText(true)
            setAudioInfoList(state.audioInfoList)
            setDescription(state.desc)
            setNeedNotifyUI(state.needNotifyAudioUI)
            setOnManagerListenerImpl(object : BasicIssueEditTextWithAudioRow.OnManagerListener {
                override fun onManagerReady(audioManager: PlaybackManager) {
                    this@StatisticsIssueDetailFragment.audioManager = audioManager
                }
            })
            audioChangeListener = object : BaseMyMp3RecyclerView.OnAudioChangeListener {
                override fun onPlay() {
                    stopLogAudio()
                    statisticsViewModel.setNeedNotifyAudioUI(true)
                }

                // Changes to the audio list are ignored because the screen is view-only.
                override fun onAudioListChanged(audioInfoList: List<AudioInfo>) {
                }
            }
        }.addTo(this)

        BasicIssueItemViewModel().apply {
            id("area")
            setNameTitle(getString(R.string.building_issue_area))
            setResultText(state.areaPath)
            setClickable(false)
        }.addTo(this)

        // The plan opens only when the issue has a drawing.
        BasicIssueItemViewModel().apply {
            id("tile")
            setNameTitle(getString(R.string.building_tile_position))
            setResultText(state.tileTip)
            setClickable(!TextUtils.isEmpty(issueLog?.drawing_url))
            setListener { showPlanLayer() }
        }.addTo(this)

        // The repair-time row, like the two repairer rows below, is left out entirely while
        // issueStatus is 10.
        if (issueStatus != 10) {
            BasicIssueItemViewModel().apply {
                id("repair_time")
                setNameTitle(getString(R.string.building_corrective_time))
                setResultText(state.repairTimeStr)
                // Red when the status is 20; otherwise the normal result colour.
                setResultTextColor(if (state.repairTimeHighLine) R.color.base_red_1 else R.color.issue_field_result_input_done)
                setClickable(false)
            }.addTo(this)
        }

        BasicColorSpaceModel()
                .id("space_1")
                .heightInDp(14f)
                .spaceColor(ContextCompat.getColor(requireContext(), R.color.base_bg_grey_1))
                .addTo(this)

        if (issueStatus != 10) {
            BasicPersonItemViewModel()
                    .id("leader_repairer")
                    .showDivider(false)
                    .title(getString(R.string.building_leader_repairer))
                    .users(state.repairUserList)
                    .enabled(false)
                    .addTo(this)
            BasicPersonItemViewModel()
                    .id("repairer_follower")
                    .showDivider(false)
                    .title(getString(R.string.building_common_repairer))
                    .users(state.repairFollowerUserList)
                    .enabled(false)
                    .addTo(this)
        }

        // A null list means no non-empty log list has reached the state yet, so neither the title
        // nor any log rows are added.
        val issueLogList = state.issueLogList
        if (issueLogList != null) {
            BasicTextViewModel().apply {
                id("log_title")
                setTitle(resources.getString(R.string.building_issue_log_title))
                setTextSizeInSp(16f)
                setTextColorInt(ContextCompat.getColor(requireContext(), R.color.issue_field_result_input_done))
            }.addTo(this)

            // Each row id comes from the log uuid, which keeps epoxy rows stable across rebuilds.
            // Photos are rebuilt per log on every pass, with an empty list as the fallback.
            issueLogList.forEach { log ->
                BasicIssueLogItemRowModel()
                        .id("log_${log.uuid}")
                        .isExpand(state.expandMap[log.uuid] ?: true)
                        .senderName(log.sender_name)
                        .clientCreateAt(log.client_create_at)
                        .desc(log.desc)
                        .photoInfoList(statisticsViewModel.buildPhotoInfoList(log) ?: emptyList<PhotoInfo>())
                        .needNotifyUI(state.needNotifyLogAudioUI)
                        .addTo(this)
            }
        }
    }

    /**
     * Confirm starts a new load before dismissing the dialog. Cancel only dismisses it and leaves
     * the screen without data.
     */
    private fun showLoadError(e: BizException) {
        BizExceptionHelper.showExceptionDialog(activity, e, object : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                loadIssueLog()
                dialog.dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
