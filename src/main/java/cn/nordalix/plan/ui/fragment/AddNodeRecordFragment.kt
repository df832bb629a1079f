/*
 * Builds a form for adding a record to a plan node: a status picker, a description field and a
 * photo row, all drawn from AddNodeRecordViewModel state, plus a bottom submit button. When the
 * view is created, it reads the project id, node id and record type from the host activity's
 * intent. It hands the type and project to the view model and loads the project setting. That
 * setting then decides whether photos can be edited and which fields submission requires.
 * Submitting takes the current state, checks it against the setting, saves a PlanNodeRecord
 * through NodeRecordService, starts the attachment upload and closes the host activity with the
 * new record's uuid.
 */
package cn.nordalix.plan.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.plan.R
import cn.nordalix.plan.biz.service.NodeRecordService
import cn.nordalix.plan.upload.FileResourceManager
import cn.nordalix.plan.ui.activity.AddNodeRecordActivity
import cn.nordalix.plan.ui.epoxy.vm.AddNodeRecordState
import cn.nordalix.plan.ui.epoxy.vm.AddNodeRecordViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.media.MediaConfig
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter

class AddNodeRecordFragment : BaseEpoxyFragment() {

    /**
     * Both ids keep the invalid sentinel until gatherArguments runs. They also keep it when the
     * activity is null or the intent lacks the extra.
     */
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var nodeId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Chooses which config flag gates photo editing, which validation setting applies and which
     * empty-status toast is shown.
     */
    private var addRecordType: Int = 0

    /**
     * Resolved through ARouter when the fragment instance is constructed, before any view exists.
     */
    private val nodeRecordService: NodeRecordService =
        ARouter.getInstance().navigation(NodeRecordService::class.java)

    private val addNodeRecordViewModel: AddNodeRecordViewModel by fragmentViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ids and record type must be read before the submit button can save anything, since
        // saveRecord writes projectId and nodeId into the record.
        gatherArguments()
        initBottomLayout()
    }

    override fun epoxyController(): MvRxEpoxyController {
       // The block runs again on every state change and re-adds all models, so the fixed ids keep
       // the rows stable between rebuilds.
       return simpleController(addNodeRecordViewModel) { addNodeLogState ->
            add(BasicSpaceModel().setIdString("top_space"))

            // The status items depend on nodeId and the loaded project setting. Picking one writes
            // its type into state, and recordStatus also sets the text color.
            add(BasicSelectItemRowModel()
                .id("status")
                .hint(getString(addNodeRecordViewModel.getTitleRes()))
                .items(
                        addNodeRecordViewModel.buildStatusItems(
                                context!!,
                                nodeId,
                                addNodeLogState.projectSetting
                        )
                )
                .textColor(addNodeLogState.recordStatus)
                .clickable(true)
                .listener(object :BasicSelectItemRow.IdSelectListener{
                    override fun onIdSelected(type: Int) {
                        addNodeRecordViewModel.setRecordState(type)
                    }

                }))

            add(BasicEditTextRowModel()
                    .key("desc")
                    .titleRes(addNodeRecordViewModel.getDescriptionRes())
                    .onDescriptionChanged {
                        addNodeRecordViewModel.setDescription(it)
                    })

            add(BasicAddPhotoRowModel()
                    .apply {
                        id("add_photo")
                        config(MediaConfig().apply {
                            addEnabled = true
                            itemSize = 50
                            maxCount = 5
                        })
                        setPhotoCount(1)
                        val configInfo = addNodeLogState.projectSetting?.config_info
                        // If no config is loaded, setEditable is never called and the row keeps
                        // its own default. Otherwise, editing is disabled when the matching flag
                        // is true. For example, type 2 with isAudit_pic_setting false stays
                        // editable, and any type other than 1 or 2 is never editable.
                        if (configInfo != null) {
                            // 1: submit record, 2: audit record
                            setEditable(!when (addRecordType) {
                                1 -> configInfo.isManage_pic_setting
                                2 -> configInfo.isAudit_pic_setting
                                else -> true
                            })
                        }

                        setPhotoTitle("plan")
                        resourceType(1)
                        resourceBizType(5)
                        setPhotoList(addNodeLogState.photoInfoList)
                        setPhotoId(projectId)
                        // The listener receives the whole remaining list, not just the deleted
                        // item, so the state list is replaced outright.
                        setOnPhotoDeleteListener(object :BasicAddPhotoRow.PhotoListListener{
                            override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
                                addNodeRecordViewModel.setPhotoInfoList(photoInfoList)
                            }
                        })
                    })

            // The loading dialog follows state.showDialog on every rebuild. It is shown while the
            // flag is set and dismissed once it clears.
            if (addNodeLogState.showDialog) {
                LoadingDialog.getInstance().show(context)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        }
    }

    private fun gatherArguments() {
        projectId = activity?.intent?.getLongExtra(
            "PROJECT_ID",
            BizConstant.LONG_INVALID_NUMBER
        ) ?: BizConstant.LONG_INVALID_NUMBER
        nodeId = activity?.intent?.getLongExtra(
            "NODE_ID",
            BizConstant.LONG_INVALID_NUMBER
        ) ?: BizConstant.LONG_INVALID_NUMBER
        // A missing extra falls back to 1. The type becomes 0 only when the activity or its intent
        // is null.
        addRecordType =
            activity?.intent?.getIntExtra("ADD_RECORD_TYPE", 1) ?: 0
        addNodeRecordViewModel.setRecordType(addRecordType)
        // The non-null assertion on context throws if the fragment is detached at this point.
        addNodeRecordViewModel.loadProjectSetting(context!!,  projectId)
        // Forces a rebuild so the models are built with the ids just read.
        invalidate()

    }

    private fun initBottomLayout() {
        val bottomLayout =
            LayoutInflater.from(context).inflate(R.layout.layout_bottom_btn, null)
        val btnBottom = bottomLayout.findViewById<Button>(R.id.btn_bottom)
        btnBottom.setText(R.string.submit)
        btnBottom.setOnClickListener {
            // withState reads the newest state snapshot at click time, so the check sees the
            // latest status, description and photos.
            withState(addNodeRecordViewModel) {
                checkAndSave(it)
            }
        }
        addBottomView(bottomLayout)
    }

    private fun checkAndSave(state: AddNodeRecordState) {
        if (ClickThrottle.isFastClick()) return

        // A status of 0 means nothing was picked. This blocks saving only for types 1 and 2; other
        // types go on to the field checks.
        if (state.recordStatus == 0) {
            if (addRecordType == 1) {
                ToastUtil.showToast(context, R.string.plan_node_detail_record_status_empty_tip)
                return
            } else if (addRecordType == 2) {
                ToastUtil.showToast(context, R.string.plan_node_detail_audit_status_empty_tip)
                return
            }

        }

        val projectSetting = state.projectSetting
        val config = projectSetting?.config_info
        // Without a loaded config, no field checks run and the record is saved as it is.
        if (config != null) {
            val isPhotoListEmpty: Boolean = state.photoInfoList.isEmpty()
            val isDescriptionEmpty: Boolean = state.description.isEmpty()
            var checkType = 0

            when (addRecordType) {
                1 -> {
                    checkType = config.manage_setting
                }
                2 -> {
                    checkType = config.audit_setting
                }
                else -> {
                    //默认不需要做校验
                }
            }

            // Setting 1 needs a photo or a description, 2 needs both (photos checked first), 3
            // needs photos and 4 needs a description. Any other value, including 0, checks
            // nothing. For example, type 1 with manage_setting 2, one photo and an empty
            // description shows the description toast.
            when (checkType) {
                1 -> {
                    if (isPhotoListEmpty && isDescriptionEmpty) {
                        ToastUtil.showFormattedToast(context, getString(R.string.plan_node_detail_desc_or_photo_tip))
                        return
                    }
                }
                2 -> {
                    if (isPhotoListEmpty) {
                        ToastUtil.showToast(context, R.string.plan_node_detail_photo_empty_tip)
                        return
                    }
                    if (isDescriptionEmpty) {
                        ToastUtil.showToast(context, R.string.plan_node_detail_desc_empty_tip)
                        return
                    }
                }
                3 -> {
                    if (isPhotoListEmpty) {
                        ToastUtil.showToast(context, R.string.plan_node_detail_photo_empty_tip)
                        return
                    }
                }
                4 -> {
                    if (isDescriptionEmpty) {
                        ToastUtil.showToast(context, R.string.plan_node_detail_desc_empty_tip)
                        return
                    }
                }
            }
        }

        saveRecord(state)

    }

    private fun saveRecord(state:AddNodeRecordState) {
        // Holds the md5s in photo order. The map call is used only for its side effect of filling
        // this list.
        val photoMd5List = mutableListOf<String>()
        if (state.photoInfoList.isNotEmpty()) {
            state.photoInfoList.map {
                photoMd5List.add(it.md5)
            }
            // Photo infos are stored before the record that refers to them by md5.
            FileResourceManager.savePhotoInfos(state.photoInfoList)
        }


        // The same uuid tags the saved record and is returned to the host activity.
        val uuid = StringUtil.generateUuid()
        PlanNodeRecord().apply {
            this.uuid = uuid
            project_id = projectId
            node_id = nodeId
            val loginInfo = UserPreferences.getInstance()
            recorder_id = loginInfo.userId
            recorder_name = loginInfo.displayName
            // The three separate now() calls may give slightly different times.
            record_time = DateUtil.now()
            create_at = DateUtil.now()
            update_at = DateUtil.now()
            type = state.recordStatus
            desc = state.description
            attachment_md5s = photoMd5List
            upload_flag = 1
        }.also {
            // The record is saved locally first, then queued for upload as a single-item list
            // under this project.
            nodeRecordService.saveRecord(it)
            FileResourceManager.uploadAttachments(arrayListOf(it), projectId)
        }
        // If the host is not an AddNodeRecordActivity, nothing finishes, though the record has
        // already been saved and queued for upload.
        val activity = activity as? AddNodeRecordActivity
        activity?.finishWithRecordUuid(uuid)

    }


}
