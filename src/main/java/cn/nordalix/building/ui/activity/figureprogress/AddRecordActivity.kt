/*
 * Collects and saves one progress record for a project: a status, a stage (check item), an area,
 * an optional point on the area's drawing, recipients, up to five photos and a description.
 * onCreate reads the project id and asks the presenter for the project setting. The setting
 * arrives in onProjectSettingLoaded, which stores it and may pre-fill the recipients. Each picker
 * opens another screen, and onActivityResult writes the chosen value into fields and labels; a new
 * stage clears the area and the point, and a new area clears the point. checkInputsAndSave
 * validates in a fixed order, then saveRecord builds a FigureRecord, passes it to
 * figureRecordService and finishes with result code 10. Leaving by back finishes with code 9,
 * after a confirmation if anything was entered.
 */
package cn.nordalix.building.ui.activity.figureprogress

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import common.base.constant.BizConstant

import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecipients
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.building.R
import cn.nordalix.building.biz.presenter.figureprogress.FigureProjectSettingPresenter
import cn.nordalix.building.biz.presenter.figureprogress.FigureProjectSettingPresenterImpl
import cn.nordalix.building.biz.presenter.figureprogress.FigureProjectSettingView
import cn.nordalix.building.biz.service.figureprogress.FigureAreaSettingService
import cn.nordalix.building.biz.service.figureprogress.FigureRecordService
import cn.nordalix.building.data.area.AreaManager
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.data.area.UserHelper
import cn.nordalix.building.ui.AreaSelectWithTypeActivity
import cn.nordalix.building.ui.activity.SelectCheckItemActivity3
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.building_activity_figure_progress_add_record.*

class AddRecordActivity : TitleActivity(), FigureProjectSettingView {

    // Directory for camera temp files and saved photos. onAddClick and the request-102 result
    // handler both use it, so photos taken and photos imported land in the same place.
    private val photoSavePath: String by lazy {
        FileDirs.getResourceDir(this, "gongcheng", 1, 5)
    }
    // Created in initData before the setting is requested; its results come back through the
    // FigureProjectSettingView callbacks below.
    lateinit var mPresenter: FigureProjectSettingPresenter
    private val figureRecordService = ARouter.getInstance().navigation(FigureRecordService::class.java)
    private val figureAreaSettingService = ARouter.getInstance().navigation(FigureAreaSettingService::class.java)
    // Null until onProjectSettingLoaded runs. While it is null, record_setting matches no branch
    // in checkInputsAndSave, the ban list sent to the area picker is empty, and onAddClick passes
    // true as the negated record_pic_setting.
    private var projectSetting: FigureProjectSetting? = null

    // Stays BizConstant.LONG_INVALID_NUMBER if the launching intent carries no PROJECT_ID.
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER

    private var photoAdapter: PhotoAdapter2? = null

    // 0 until a status is picked. showStatusDialog stores the picked index plus one, so doing,
    // delay and finish become 1, 2 and 3.
    private var checkStatus = 0

    // Required by goToSelectPlan and by checkInputsAndSave. It is set by the request-12 result and
    // reset to null when a new stage is chosen.
    private var mSelectArea: Area? = null

    // Point on the area's drawing, with 0,0 meaning none is chosen. It is cleared whenever the
    // stage or the area changes, so a point never outlives its drawing.
    private var posX = 0
    private var posY = 0

    // Rebuilt on each add click, so only the most recent camera launch can be read back when
    // result 102 arrives.
    private var cameraPath = ""

    // Both come from the stage picker. When the picker returns a category without an item,
    // checkItemKey stays empty, so the area picker and saving both stop with the stage tip.
    private var categoryKey = ""
    private var checkItemKey = ""

    // Comma-joined form of the recipient ids. It is rebuilt together with recipientList in the
    // request-2 result and in onProjectSettingLoaded.
    private var recipientUserIds: String = ""
    private val recipientList = ArrayList<FigureRecipients>()

    companion object {
        // Launched with request code 23, so the caller receives result 10 and RECORD_UUID after a
        // save, or result 9 when the user leaves.
        fun start(activity: Activity, projectId: Long) {
            val intent = Intent(activity, AddRecordActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            activity.startActivityForResult(intent, 23)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_figure_progress_add_record)
        initData()
        initViews()
    }

    private fun initData() {
        // Must be read before loadProjectSetting, which is called with it on the next lines.
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        mPresenter = FigureProjectSettingPresenterImpl(this, this)
        mPresenter.loadProjectSetting(projectId)
    }

    private fun initViews() {
        setToolbarTitleText(resources.getString(R.string.building_figure_add_record_progress))
        // At most five photos, shown as one row through the 5-column grid set on rv_record_photo
        // below.
        val config = PhotoConfig().apply {
            addEnabled = true
            itemSize = 50
            maxCount = 5
        }
        photoAdapter = PhotoAdapter2(config, ArrayList()).apply {
            selectListener = object : PhotoAdapter2.PhotoSelectListener {
                override fun onItemClick(photoInfos: List<PhotoInfo>, position: Int) {
                    // Opens the gallery at the tapped index, with the paths of all current photos
                    // in adapter order.
                    TakePhotoHelper.openPhotoGallery(this@AddRecordActivity, false, position, ArrayList(photoInfos.map { it.path }))
                }
            }
            actionListener = object : PhotoAdapter2.PhotoActionListener {
                override fun onAddClick(basePhotoAdapter: PhotoAdapter2) {
                    cameraPath = TakePhotoHelper.buildTempImagePath(this@AddRecordActivity, photoSavePath)
                    val projectName = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(projectId)
                    val count = photoAdapter?.selectedItems?.size ?: 0
                    // The last argument is the remaining capacity. With 3 photos already chosen,
                    // it is 5 - 3 = 2.
                    TakePhotoHelper.startTakePhoto(this@AddRecordActivity,
                            projectName,
                            projectId,
                            "gongcheng",
                            !(projectSetting?.record_pic_setting ?: false),
                            SyncPreferences.getInstance().isAutoSaveTakePicture,
                            null,
                            1,
                            cameraPath,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            5 - count)
                }

                override fun onDeleteClick(basePhotoAdapter: PhotoAdapter2, position: Int) {
                    // Shows the photo tip again once the list is empty. The request-102 handler
                    // hides it when photos exist.
                    if (photoAdapter?.selectedItems?.isEmpty() == true) {
                        tv_record_photo_tip?.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The hint is drawn in the secondary text colour while focused and in black otherwise.
        edit_desc?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                edit_desc?.setHintTextColor(ContextCompat.getColor(this, R.color.theme_secondary_text))
            } else {
                edit_desc?.setHintTextColor(ContextCompat.getColor(this, R.color.black))
            }
        }
        rv_record_photo.adapter = photoAdapter
        rv_record_photo.layoutManager = GridLayoutManager(this, 5)
        ll_status?.setOnClickListener {
            showStatusDialog()
        }
        ll_stage?.setOnClickListener {
            goToSelectCheckItem()
        }
        ll_area?.setOnClickListener {
            goToSelectArea()
        }
        ll_tile?.setOnClickListener {
            goToSelectPlan()
        }
        ll_notice?.setOnClickListener {
            goToSelectRecipients()
        }
        btn_save?.setOnClickListener {
            checkInputsAndSave()
        }
    }

    private fun goToSelectArea() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // The allowed area types depend on the chosen check item, so the stage has to be picked
        // first.
        if (TextUtils.isEmpty(checkItemKey)) {
            ToastUtil.showFormattedToast(this, resources.getString(R.string.building_figure_add_record_stage_first_tip))
            return
        }

        val areaIds = figureAreaSettingService.getAreaTypes(checkItemKey)
        // ban_area_ids is sent as a JSON array of longs. It becomes an empty string when the
        // setting or its list is null.
        val banAreaIds = projectSetting?.ban_area_ids?.let {
            JsonUtils.getGson().toJson(it, object : TypeToken<List<Long>>() {}.type)
        } ?: ""
        AreaSelectWithTypeActivity.start(this, projectId, ArrayList(areaIds), banAreaIds)
    }

    private fun goToSelectCheckItem() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Needs projectSetting to be loaded. Nothing opens until onProjectSettingLoaded has
        // given a non-null setting.
        val setting = projectSetting ?: return
        val intent = Intent(this, SelectCheckItemActivity3::class.java)
        intent.putExtra("CATEGORY_KEY", setting.root_category_id)
        intent.putExtra("SHOW_THIS_LEVEL", false)
        startActivityForResult(intent, 18)
    }

    private fun goToSelectRecipients() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Stops only when a setting is loaded and its viewer list exists but is empty. A null
        // viewer or an unloaded setting lets the picker open.
        if (projectSetting != null
                && projectSetting?.viewer != null
                && projectSetting?.viewer?.isEmpty() == true) {
            ToastUtil.showFormattedToast(this, resources.getString(R.string.building_figure_add_record_recipients_empty))
            return
        }
        val listSelect = ArrayList<SelectPersonTagInfo>()
        val listTag = ArrayList<String>()
        // The picker gets a single tag holding the project id and the current recipientUserIds;
        // its result returns as request 2.
        listTag.add(projectId.toString())
        listSelect.add(SelectPersonTagInfo("", listTag))
        val bundle = Bundle()
        bundle.putString("USER_IDS", recipientUserIds)
        bundle.putBoolean("IS_MULTIPLE", true)
        bundle.putString("NAME", resources.getString(R.string.building_figure_add_record_recipients))
        bundle.putString("PATH", "/building/service/select/recipient")
        bundle.putSerializable("LIST", listSelect)

        ARouter.getInstance().build("/publicui/activity/select_person").with(bundle).navigation(this, 2)
    }

    private fun goToSelectPlan() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        if (mSelectArea == null) {
            ToastUtil.showFormattedToast(this, getString(R.string.building_figure_add_record_area_first_tip))
            return
        }
        // Reloads the area from AreaManager to read its drawing_md5. Without a drawing there is no
        // point to choose.
        val planArea = AreaManager.getInstance().loadArea(mSelectArea!!.id)
        if (TextUtils.isEmpty(planArea.drawing_md5)) {
            ToastUtil.showToast(this, R.string.building_no_plan)
            return
        }
        val intent = Intent(this, PlanCheckActivity::class.java)
        intent.putExtra("CATEGORY_CLS", 34)
        intent.putExtra("EDITABLE", true)
        intent.putExtra("AREA_ID", mSelectArea!!.id)
        // Sends the current point along; the chosen point returns as request 22.
        intent.putExtra("pos_x", posX)
        intent.putExtra("pos_y", posY)
        startActivityForResult(intent, 22)
    }

    private fun saveRecord() {
        // Attachment md5s follow the adapter's order, and the same photo list is handed to
        // uploadPhotoInfos before the record is built.
        val attachmentMd5s = ArrayList<String>()
        val photoInfos = photoAdapter?.selectedItems
        if (photoInfos != null) {
            for (photoInfo in photoInfos) {
                attachmentMd5s.add(photoInfo.md5)
            }
            FileResourceManager.getInstance().uploadPhotoInfos(photoInfos)
        }

        val record = FigureRecord()
        val uuid = StringUtil.generateUuid()
        record.uuid = uuid
        record.project_id = projectId
        record.check_item_key = checkItemKey
        record.check_item_name = tv_stage?.text?.toString()
        // The category prefix comes from categoryKey, which the stage result sets together with
        // checkItemKey.
        record.category_path_and_key = CategoryManager.getInstance().getCategoryPathPrefix(categoryKey)
        record.drawing_md5 = mSelectArea?.drawing_md5 ?: ""
        record.pos_x = posX
        record.pos_y = posY
        // The 0 and empty fallbacks cannot apply after checkInputsAndSave, which blocks saving
        // while mSelectArea is null.
        record.area_id = mSelectArea?.id ?: 0
        var areaPathAndId = mSelectArea?.buildAreaPathAndId()
        // Adds a leading slash when missing, so "12/34" is stored as "/12/34".
        if (areaPathAndId != null && !areaPathAndId.startsWith("/")) {
            areaPathAndId = "/$areaPathAndId"
        }
        record.area_path_and_id = areaPathAndId
        record.area_name = mSelectArea?.name

        // Stored from the label, which holds the full area name written by the request-12 result.
        record.area_path_name = tv_area?.text?.toString()
        record.check_at = DateUtil.now()
        record.checker_id = UserPreferences.getInstance().userId
        record.checker_name = UserPreferences.getInstance().displayName
        record.check_status = checkStatus
        record.attachment_md5s = attachmentMd5s
        record.desc = edit_desc.text.toString()
        // recipients is parsed from the comma string and recipients_name reuses the list built
        // alongside it, so both describe the same users.
        record.recipients = parseIdList(recipientUserIds)
        record.recipients_name = recipientList
        record.upload_flag = 1
        figureRecordService.saveRecord(record)
        val intent = Intent()
        intent.putExtra("RECORD_UUID", uuid)
        // Result 10 with RECORD_UUID tells the caller which record was just stored.
        setResult(10, intent)
        finish()
    }

    // Returns true at the first photo, description, or non-empty picker label. onBackPressed uses
    // it to decide whether to ask before leaving.
    private fun hasUnsavedInput(): Boolean {
        // 照片
        val photoInfos = photoAdapter?.selectedItems
        if (photoInfos != null && !photoInfos.isEmpty()) {
            return true
        }
        // 描述
        val desc = edit_desc?.text?.toString()
        if (!TextUtils.isEmpty(desc)) {
            return true
        }
        // 进度状态
        if (tv_status?.text != null && tv_status.text.isNotEmpty()) {
            return true
        }
        // 阶段
        if (tv_stage?.text != null && tv_stage.text.isNotEmpty()) {
            return true
        }
        // 区域
        if (tv_area?.text != null && tv_area.text.isNotEmpty()) {
            return true
        }
        // 计划
        if (tv_plan?.text != null && tv_plan.text.isNotEmpty()) {
            return true
        }
        // 通知人
        if (tv_notice?.text != null && tv_notice.text.isNotEmpty()) {
            return true
        }

        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ids come back as a comma string and are matched to local users. The id string is then
        // rebuilt from the users found, so an id with no local user is dropped; for example,
        // "5,7,9" with 9 unknown becomes "5,7".
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                val assignratesBundle = data?.extras
                val users: String = assignratesBundle?.getString("USER_IDS") ?: ""
                val recipientsUserList = UserHelper.getInstance().queryUsersByIds(SqlUtils.parseLongIds(users))
                val userNames = UserHelper.getInstance().joinUserRealNames(recipientsUserList)

                val idList = ArrayList<Long>()
                idList.addAll(recipientsUserList.map { it.id })
                recipientUserIds = TextUtils.join(",", idList)
                recipientList.clear()
                for (user in recipientsUserList) {
                    val figureRecipients = FigureRecipients()
                    figureRecipients.id = user.id
                    figureRecipients.name = user.real_name
                    recipientList.add(figureRecipients)
                }

                tv_notice?.text = userNames
            }
        } else if (requestCode == 12) {// 选择区域
            if (resultCode == Activity.RESULT_OK) {
                // When the new drawing differs from the old one, the point is cleared. The lines
                // after this block also clear it, so every new area starts with no point.
                val newSelectedArea = data?.getSerializableExtra("area") as Area
                if (mSelectArea != null) {
                    val planArea = AreaManager.getInstance().loadArea(mSelectArea!!.id)
                    val newMd5 = newSelectedArea.drawing_md5
                    val oldMd5 = planArea.drawing_md5
                    if (newMd5 != oldMd5) {
                        posX = 0
                        posY = 0
                        tv_plan?.text = ""
                    }
                }
                mSelectArea = newSelectedArea
                tv_area?.text = AreaManager.getInstance().getFullAreaName(newSelectedArea.id)
                tv_plan?.text = ""
                posX = 0
                posY = 0
            }
        } else if (requestCode == 18) { // 选择巡检项
            if (resultCode == Activity.RESULT_OK) {
                val resultData = data!!
                // The stage label uses the full check item name when an item was chosen, and falls
                // back to the category path when only a category was chosen.
                categoryKey = resultData.getStringExtra("CATEGORY_KEY") ?: ""
                val checkItemKeyResult = resultData.getStringExtra("CHECK_ITEM_KEY")
                val stageName: String
                if (!TextUtils.isEmpty(checkItemKeyResult)) {
                    val checkItem = CheckItemManager.getInstance().getCheckItemFullName(checkItemKeyResult)
                    stageName = checkItem
                } else {
                    val category = CategoryManager.getInstance().getCategoryPath(categoryKey)
                    stageName = category
                }

                tv_stage?.text = stageName
                checkItemKey = checkItemKeyResult ?: ""

                // The area and the point depend on the stage, so both are cleared for the new one.
                tv_area?.text = ""
                mSelectArea = null
                tv_plan?.text = ""
                posX = 0
                posY = 0
            }
        } else if (requestCode == 22) { // 选择桩号
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields BizConstant.INTEGER_INVALID_NUMBER. Null data yields 0
                // through the elvis fallbacks.
                val xTemp = data?.getIntExtra("pos_x", BizConstant.INTEGER_INVALID_NUMBER)
                val yTemp = data?.getIntExtra("pos_y", BizConstant.INTEGER_INVALID_NUMBER)
                posX = xTemp ?: 0
                posY = yTemp ?: 0
                tv_plan?.text = resources.getString(R.string.building_figure_add_record_plan_selected)
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                val photoInfo: PhotoInfo?
                val cameraResult = data?.getParcelableExtra<Parcelable>("camera_result") as? CameraResult
                // With no CameraResult, or one not from the app album, the single photo at
                // cameraPath is saved. Otherwise every photo in the result is converted and added.
                if (cameraResult == null || !cameraResult.isAppAlbum) {
                    photoInfo = TakePhotoHelper.savePhotoInfo(this, cameraPath, photoSavePath, null)
                    photoAdapter?.updateItem(photoInfo)
                } else {
                    val photoInfos = CameraHelper.toPhotoInfoList(this, cameraResult, photoSavePath)
                    photoInfos.map {
                        photoAdapter?.updateItem(it)
                    }
                }
                // Hides the tip once at least one photo is present.
                if (photoAdapter?.selectedItems?.isNotEmpty() == true) {
                    tv_record_photo_tip?.visibility = View.GONE
                }
            }
        }
    }

    // Splits on commas and stops at the first entry that is not a number, keeping the ids already
    // read; "4,x,6" gives [4]. An empty string gives an empty list.
    private fun parseIdList(idListStr: String): List<Long> {
        val listIds = ArrayList<Long>()
        if (!TextUtils.isEmpty(idListStr)) {
            try {
                for (key in idListStr.split(",")) {
                    listIds.add(key.toLong())
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return listIds
    }

    // With nothing entered, it finishes at once with code 9. Otherwise it asks for confirmation,
    // and only OK finishes with code 9.
    override fun onBackPressed() {
        if (!hasUnsavedInput()) {
            setResult(9)
            finish()
            return
        }
        val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(R.string.hint)
        builder.setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            setResult(9)
            finish()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun checkInputsAndSave() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // record_setting decides what content is required: 1 needs a photo or a description, 2
        // needs both, 3 a photo, 4 a description. Any other value or null needs neither.
        val hasPhoto = photoAdapter?.selectedItems?.isNotEmpty() ?: false
        val hasDesc = !TextUtils.isEmpty(edit_desc?.text?.toString())
        val fillType = projectSetting?.record_setting
        when (fillType) {
            1 -> {
                if (!hasPhoto && !hasDesc) {
                    ToastUtil.showFormattedToast(this, getString(R.string.building_safety_desc_or_photo_tip))
                    return
                }
            }
            2 -> {
                if (!hasPhoto) {
                    ToastUtil.showFormattedToast(this, getString(R.string.building_safety_photo_tip))
                    return
                }
                if (!hasDesc) {
                    ToastUtil.showFormattedToast(this, getString(R.string.building_safety_desc_tip))
                    return
                }
            }
            3 -> {
                if (!hasPhoto) {
                    ToastUtil.showFormattedToast(this, getString(R.string.building_safety_photo_tip))
                    return
                }
            }
            4 -> {
                if (!hasDesc) {
                    ToastUtil.showFormattedToast(this, getString(R.string.building_safety_desc_tip))
                    return
                }
            }
        }

        // 进度状态
        if (tv_status?.text != null && tv_status.text.isEmpty()) {
            ToastUtil.showFormattedToast(this, getString(R.string.building_figure_add_record_select_status_tip))
            return
        }

        // After content and status come the stage and then the area. The first missing one stops
        // the save with its own toast.
        if (TextUtils.isEmpty(checkItemKey)) {
            ToastUtil.showFormattedToast(this, resources.getString(R.string.building_figure_add_record_stage_first_tip))
            return
        }
        if (mSelectArea == null) {
            ToastUtil.showFormattedToast(this, getString(R.string.building_figure_add_record_area_first_tip))
            return
        }
        saveRecord()
    }

    private fun showStatusDialog() {
        // The array order is what maps the picked index to checkStatus 1, 2 and 3.
        val progressStatusList = arrayOf(resources.getString(R.string.building_figure_status_doing),
                resources.getString(R.string.building_figure_status_delay),
                resources.getString(R.string.building_figure_status_finish))
        val builder = AlertDialog.Builder(this).setTitle("")
        builder.setItems(progressStatusList) { dialog, which ->
            checkStatus = which + 1
            tv_status.text = progressStatusList[which]
            dialog?.dismiss()
        }
        builder.create().show()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    // Stores the setting for the pickers and for validation. For recipients_setting 2 or 3, it
    // replaces any current recipients with the setting's list.
    override fun onProjectSettingLoaded(projectSetting: FigureProjectSetting?) {
        this.projectSetting = projectSetting
        if (projectSetting != null
                && (projectSetting.recipients_setting == 2 || projectSetting.recipients_setting == 3)) {
            // Unlike the request-2 result, this keeps every id from the setting, even one with no
            // matching local user, while recipientList holds only the users found.
            this.recipientUserIds = TextUtils.join(",", projectSetting.recipients)
            this.recipientList.clear()

            val recipientUserList = UserHelper.getInstance().queryUsersByIds(projectSetting.recipients)
            for (user in recipientUserList) {
                val figureRecipients = FigureRecipients()
                figureRecipients.id = user.id
                figureRecipients.name = user.real_name
                recipientList.add(figureRecipients)
            }
            val userNames = UserHelper.getInstance().joinUserRealNames(recipientUserList)
            tv_notice?.text = userNames
        }
    }
}
