package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.UserFilterCondition
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.helper.PointValuePopup
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.CheckItemService2
import cn.nordalix.house.biz.service.HouseProjCustomSettingService
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.util.common.ToastUtil
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

  private lateinit var mTask: HouseTask

  private var categoryChanged = false
  private var categoryKey: String? = null
  private var checkItemKey: String? = null

  private var condition: Int = 0
  private var posX = 0

  private var issueSuggest: String? = null
  private var potentialRisk: String? = null
  private var preventiveActionDetail: String? = null
  private var issueReason: Long? = null
  private var issueReasonDetail: String? = null

  private lateinit var mPresenter: IssueDataProvider
  private lateinit var mOriginalIssue: HouseIssue

  private lateinit var tv_select_category: TextView
  private lateinit var et_issue_describe: EditText
  private lateinit var linl_desc_mp3s: MyMp3LinearLayout
  private lateinit var linl_memo_mp3s: MyMp3LinearLayout
  private var mediaAdapter: MediaAdapter? = null

  private var repairerId: Long = 0
  private var repairerFollowerIds: String? = null

  private var curFragmentTag: String? = null
  private val tag = StringBuilder().toString()

  private var settingService: SettingService? = null

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A fragment that is open (its tag is not this activity's TAG) gets the result first, and when
    // it exists the activity handles nothing further.
    if (curFragmentTag != TAG) {
      val fragment = supportFragmentManager.findFragmentByTag(curFragmentTag)
      if (fragment != null) {
        fragment.onActivityResult(requestCode, resultCode, data)
        return
      }
    }

    // Cancelled or failed results are dropped, so every branch below assumes the picker or
    // recorder finished.
    if (resultCode != Activity.RESULT_OK) return

    when (requestCode) {
      102 -> {
        // 当前相机为相册时返回多图信息
        val cameraResult = data?.getParcelableExtra<CameraResult>("camera_result")
        if (cameraResult != null) {
          val resDir = FileDirs.getResourceDir(this, tag, 1, 1)
          // The app album can return several photos at once; the plain camera returns one.
          if (cameraResult.isAppAlbum) {
            val photoInfoList = CameraHelper.toPhotoInfoList(this, cameraResult, resDir)
            photoInfoList.map { mediaAdapter?.updateItem(it) }
          } else {
            val photoInfo = CameraHelper.toPhotoInfo(this, cameraResult, resDir)
            mediaAdapter?.updateItem(photoInfo)
          }
          updatePhotoIcon()
          // Any text recognised alongside the photo is appended to the description, and the cursor
          // moves to the end so typing continues after it.
          if (!TextUtils.isEmpty(cameraResult.auditToText)) {
            et_issue_describe.append(cameraResult.auditToText)
            et_issue_describe.setSelection(et_issue_describe.text.length)
          }
        }
      }

      103 -> {
        // A missing USER_ID gives a repairer id of 0.
        repairerId = data!!.getLongExtra("USER_ID", 0)

        resumeTracking()

        // Follower ids are rebuilt against the new repairer, using the task and the issue's
        // original repairer.
        repairerFollowerIds = mPresenter.buildIssueLabel(
            mTask.task_id, repairerFollowerIds, mOriginalIssue
            .repairer_id)

        markPageStart()
      }

      104 -> {
        val userIds = data!!.getStringExtra("USER_IDS") ?: ""
        // An empty USER_IDS result clears the followers to "" rather than keeping the old list.
        repairerFollowerIds = if (userIds.length > 0) userIds else ""
        markPageStart()
      }

      135 -> {
        val audioInfo: Any? = data?.getSerializableExtra("audio_info")
        if (audioInfo is AudioInfo) {
          linl_memo_mp3s.addAudioInfo(MyMp3LinearLayout.ADD_MODE, audioInfo)
          updateAudioMemoIcon(linl_memo_mp3s.size)
        }
      }

      // Description audio can come with a speech-to-text result, which is appended to the
      // description like typed text.
      134 -> {
        val audioInfo: Any? = data?.getSerializableExtra("audio_info")
        if (audioInfo is AudioInfo) {
          linl_desc_mp3s.addAudioInfo(MyMp3LinearLayout.ADD_MODE, audioInfo)
          updateAudioIcon()
        }
        val convertResult = data?.getStringExtra("audio_text")
        if (convertResult != null) {
          et_issue_describe.append(convertResult)
          et_issue_describe.setSelection(et_issue_describe.text.length)
        }
      }

      129 -> {
        categoryKey = data!!.getStringExtra("CATEGORY_KEY")
        checkItemKey = data.getStringExtra("CHECK_ITEM_KEY")
        val title: String
        if (!TextUtils.isEmpty(checkItemKey)) {
          // A chosen check item overrides the category key with the item's own category.
          val checkItem = CheckItemService2.getInstance().loadItem(checkItemKey)
          categoryKey = checkItem.category_key
          title = CheckItemService2.getInstance().getItemDisplayName(checkItemKey)
        } else {
          title = mPresenter.getIssueTitle(categoryKey!!)
        }
        // Only the part after the last "-" is shown bold and black. For "A-B-C", split gives "C",
        // startIndex is 4, and only "C" is styled. A title without "-" is styled in full from
        // index 0.
        val split = title.split("-")
        val startIndex = title.indexOf(split[split.size - 1], 0)
        if (startIndex != -1) {
          val sp: Spannable = SpannableString(title)
          sp.setSpan(ForegroundColorSpan(resources.getColor(
              R.color.black)), startIndex, sp.length,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          sp.setSpan(StyleSpan(Typeface.BOLD), startIndex, sp.length,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          // Clearing and then appending keeps the spans, which plain text assignment would drop.
          tv_select_category.text = ""
          tv_select_category.append(sp)
        } else {
          tv_select_category.text = title
        }
        initCustomCheckItemLabel()
        // Followers are reset only while the issue is not yet synced.
        if (!mOriginalIssue.sync_flag) {
          repairerFollowerIds = ""
          markPageStart()
        }
        updateRepairerAndPlanEndOn()
        // Records the category change so that leaving the page counts it as an edit.
        categoryChanged = true
      }

      16 -> {
        val projCustomSettingId = data!!.getLongExtra("PROJECT_CUSTOM_SETTING_ID",
            BizConstant.LONG_INVALID_NUMBER)
        val projCustomSetting = HouseProjCustomSettingService.getInstance()
            .loadSetting(projCustomSettingId)
        if (projCustomSetting != null) {
          // Each setting key fills its own field. Only the issue reason also stores a category id,
          // and its display text combines that id with the free text.
          when (projCustomSetting.s_key) {
            "PROJ_ISSUE_REASON_NAME" -> {
              issueReason = data.getLongExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", BizConstant.LONG_INVALID_NUMBER)
              issueReasonDetail = data.getStringExtra("DESC")
              showCustomSettingMsg(projCustomSettingId, HouseProjCustomSettingService.getInstance()
                  .getDisplayValue(issueReason, issueReasonDetail))
            }
            "PROJ_PREVENTIVE_ACTION_NAME" -> {
              preventiveActionDetail = data.getStringExtra("DESC")
              showCustomSettingMsg(projCustomSettingId, preventiveActionDetail)
            }
            "PROJ_ISSUE_SUGGEST_NAME" -> {
              issueSuggest = data.getStringExtra("DESC")
              showCustomSettingMsg(projCustomSettingId, issueSuggest)
            }
            "PROJ_POTENTIAL_RISK_NAME" -> {
              potentialRisk = data.getStringExtra("DESC")
              showCustomSettingMsg(projCustomSettingId, potentialRisk)
            }
          }
        }
      }
    }
  }

  override fun onBackPressed() {
    // With nothing edited, the page closes straight away with result 9. Otherwise the user must
    // confirm losing the changes.
    if (!hasAnyFieldChanged()) {
      finishWithResult(9)
      return
    }

    AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).run {
      setTitle(R.string.hint)
      setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
      setPositiveButton(R.string.ok) { dialog, _ ->
        dialog.dismiss()
        finishWithResult(9)
      }
      setNegativeButton(R.string.cancel) { dialog, _ ->
        dialog.dismiss()
      }
      show()
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      android.R.id.home -> onBackPressed()
      R.id.image_dial_leader_repairers -> {
        val user = mPresenter.getUserById(repairerId)
        // With no user found for the current repairer id, the tap does nothing.
        if (user == null) {
          return
        }

        if (TextUtils.isEmpty(user.mobile)) {
          ToastUtil.showToast(this@IssueViewActivity,
              R.string.house_dial_phone_empty)
          return
        }

        HouseDialogHelper.showDialPhoneDialog(this@IssueViewActivity, user.mobile)
      }
      R.id.image_dial_repair_follow -> {
        val userCondition = UserFilterCondition()
        userCondition.idList = SqlUtils.parseLongIds(repairerFollowerIds)
        val userList = mPresenter.getUsers(userCondition)
        // With several followers, a popup lets the user pick whom to call. A single follower is
        // dialled directly. With none, nothing happens.
        if (userList.size > 1) {
          PointValuePopup.showValuePopup(this@IssueViewActivity,
              findViewById<CoordinatorLayout>(R.id.coordinator_layout), userList, object : PointValuePopup.OnValueSelectedListener {
            override fun onValueSelected(user: User) {
              if (TextUtils.isEmpty(user.mobile)) {
                ToastUtil.showToast(this@IssueViewActivity,
                    R.string.house_dial_phone_empty)
                return
              }
              HouseDialogHelper.showDialPhoneDialog(this@IssueViewActivity,
                  user.mobile)
            }
          })
        } else {
          if (userList.isNotEmpty()) {
            if (TextUtils.isEmpty(userList[0].mobile)) {
              ToastUtil.showToast(this@IssueViewActivity,
                  R.string.house_dial_phone_empty)
              return
            }
            HouseDialogHelper.showDialPhoneDialog(this@IssueViewActivity,
                userList[0].mobile)
          }
        }
      }
    }
  }

  interface TouchListener {
    fun onTouch(ev: MotionEvent): Boolean
  }

  companion object {
    private val TAG = IssueViewActivity::class.java.simpleName

    fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
      val intent = Intent(activity, IssueViewActivity::class.java)
      intent.putExtra("ISSUE_UUID", issueUuid)
      // With no request code, the caller gets no result back from this page.
      if (requestCode != null) {
        activity.startActivityForResult(intent, requestCode)
      } else {
        activity.startActivity(intent)
      }
    }
  }
}
