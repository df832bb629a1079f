package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.issue.IssueActionView
import cn.nordalix.house.biz.presenter.issue.IssueDataProvider
import cn.nordalix.house.biz.service.HouseProjCustomSettingService
import cn.nordalix.house.biz.service.IssueService2
import cn.nordalix.house.ui.activity.description.CustomDescriptionActivity
import cn.nordalix.house.ui.adapter.IssueDescAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.media.MediaAdapter
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout
import java.util.ArrayList

class IssueViewActivity : BaseActivity(), IssueActionView, View.OnClickListener {

    private lateinit var tv_select_area: TextView
    private lateinit var tv_select_category: TextView
    private lateinit var tv_leader_repairer: TextView
    private lateinit var tv_repair_followers: TextView
    private lateinit var tv_repair_time: TextView
    private lateinit var rg_issue_condition: RadioGroup
    private lateinit var mIssueDescAdapter: IssueDescAdapter
    private lateinit var rv_desc: RecyclerView
    private lateinit var imageDialLeaderRepairers: ImageView
    private lateinit var layoutAudio: LinearLayout
    private lateinit var linl_memo_mp3s: MyMp3LinearLayout
    private lateinit var mOriginalIssue: HouseIssue
    private lateinit var mTask: HouseTask
    private var condition: Int = 0
    private var issueReason: Long? = null
    private var issueReasonDetail: String? = null
    private lateinit var mPresenter: IssueDataProvider
    private var issueSuggest: String? = null
    private var potentialRisk: String? = null
    private var preventiveActionDetail: String? = null
    private var mediaAdapter: MediaAdapter? = null
    private val tag: String? = null
    private val audioInfoList = ArrayList<AudioInfo>()
    private var issueList: List<HouseIssue>? = null

    interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }

    private fun initIssueCondition() {

        val layoutIssueCondition = findViewById<LinearLayout>(R.id.layout_issue_condition)
        rg_issue_condition = findViewById(R.id.rg_issue_condition)
        // The condition picker is shown only when the project marks field 10 visible. Otherwise
        // the whole condition layout is hidden and condition keeps its current value.
        if (IssueService2.getInstance().isFieldVisible(mTask.project_id, 10)) {
            // The listener is attached before the stored condition is checked below, so check()
            // also runs it and keeps condition in step with the selected button.
            rg_issue_condition.setOnCheckedChangeListener { radioGroup, i ->
                if (radioGroup!!.id == R.id.rg_issue_condition) {
                    if (i == R.id.rb_condition_1) {
                        condition = 1
                    } else if (i == R.id.rb_condition_2) {
                        condition = 2
                    } else if (i == R.id.rb_condition_3) {
                        condition = 3
                    }
                }
            }
            // Only conditions 1, 2 and 3 select a button. Any other value, including the initial
            // 0, leaves the group unchecked and condition unchanged.
            when (condition) {
                1 -> {
                    condition = 1;
                    rg_issue_condition.check(R.id.rb_condition_1)
                }
                2 -> {
                    condition = 2;
                    rg_issue_condition.check(R.id.rb_condition_2)
                }
                3 -> {
                    condition = 3;
                    rg_issue_condition.check(R.id.rb_condition_3)
                }
            }
        } else {
            layoutIssueCondition.visibility = View.GONE
        }
    }

    private fun initCustomSettings() {
        val projectCustomSettingList = mPresenter.getProjectCustomSettings(mTask.project_id)
        // With no settings the custom-setting layout is left untouched and stays in whatever
        // visibility the layout gives it.
        if (projectCustomSettingList.isEmpty()) {
            return
        }
        val layoutCustomSetting = findViewById<LinearLayout>(R.id.layout_custom_setting)
        layoutCustomSetting.visibility = View.VISIBLE
        // Clears earlier items so that building the list again does not duplicate rows.
        layoutCustomSetting.removeAllViews()
        for (setting in projectCustomSettingList) {
            val item = LayoutInflater.from(this).inflate(R.layout.house_item_custom_setting, null)
            val tvTitle = item.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = setting.value
            item.tag = setting.id
            item.setOnClickListener {
                // Only the issue-reason setting passes a reason id along with its text. A key
                // outside these four gets a row with a title but no click action.
                when (setting.s_key) {
                    "PROJ_ISSUE_SUGGEST_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, issueSuggest, null)
                    }
                    "PROJ_POTENTIAL_RISK_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, potentialRisk, null)
                    }
                    "PROJ_ISSUE_REASON_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, issueReasonDetail, issueReason)
                    }
                    "PROJ_PREVENTIVE_ACTION_NAME" -> {
                        CustomDescriptionActivity.start(this, setting.id, preventiveActionDetail, null)
                    }
                }
            }
            layoutCustomSetting.addView(item)
            // Fills in the stored text for each row right after it is added. The reason row shows
            // the display value built from both the reason id and its detail text.
            when (setting.s_key) {
                "PROJ_ISSUE_SUGGEST_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), issueSuggest)
                }
                "PROJ_POTENTIAL_RISK_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), potentialRisk)
                }
                "PROJ_ISSUE_REASON_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), HouseProjCustomSettingService.getInstance().getDisplayValue(issueReason, issueReasonDetail))
                }
                "PROJ_PREVENTIVE_ACTION_NAME" -> {
                    this.showCustomSettingMsg(setting.id.toLong(), preventiveActionDetail)
                }
            }
        }
    }

    private fun initDescList() {
        val repairReportLogList = mPresenter.getRepairLogs(mOriginalIssue.uuid)
        val descLogUuidList = mPresenter.getLogUuids(mOriginalIssue.attachment_md5_list, repairReportLogList)
        // Log uuids are deleted only when there are any and the network is up. Offline, they are
        // kept.
        if (!ListUtils.isEmpty(descLogUuidList) && NetworkUtil.isNetworkAvailable(this)) {
            mPresenter.deleteByUuids(descLogUuidList)
        }
        mIssueDescAdapter = IssueDescAdapter(this, repairReportLogList)
        mIssueDescAdapter.setPhotoClickListener(object : IssueDescAdapter.PhotoClickListener {
            override fun onPhotoClick(log: HouseIssueLog, mediaAdapter: MediaAdapter, position: Int) {
                // position indexes the adapter's loaded photos. The viewer is opened at that
                // photo's place among all description photos. An empty loaded list means nothing
                // has loaded yet, so a toast is shown instead.
                if (!ListUtils.isEmpty(mediaAdapter.realPhotoInfoList)) {
                    val media = mediaAdapter.realPhotoInfoList[position]
                    val photo = media as PhotoInfo
                    val photoList = mIssueDescAdapter.allPhotos
                    val currentPosition = photoList.indexOf(photo)
                    this@IssueViewActivity.openCamera(false, currentPosition, photoList)
                } else {
                    ToastUtil.showFormattedToast(this@IssueViewActivity, getString(R.string.loading_photo_failed))
                }
            }
        })
        mIssueDescAdapter.setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
            override fun onPlay() {
                playDescAudio()
            }

            override fun onDelete() {
            }
        })
        mIssueDescAdapter.setMediaCallback(object : MediaAdapter.MediaLoadListener {
            override fun onLoaded(mediaInfo: PhotoInfo) {
                mPresenter.addPhoto(this@IssueViewActivity, mediaInfo)
            }

            override fun onLoadFailed(url: String, throwable: Throwable) {
                throwable.printStackTrace()
            }
        })
        rv_desc = findViewById<RecyclerView>(R.id.rv_desc)
        rv_desc.layoutManager = LinearLayoutManager(this)
        rv_desc.adapter = mIssueDescAdapter
    }

    private fun showIssueId() {
        val tvIssueId = findViewById<TextView>(R.id.tv_issue_id)
        val id = String.format(resources.getString(R.string.house_issue_id), mOriginalIssue.name)
        tvIssueId.text = id
    }

    private fun initMemoAudio() {
        val tvAddAudioMemo = findViewById<TextView>(R.id.tv_memo_add_audio)
        linl_memo_mp3s = findViewById<MyMp3LinearLayout>(R.id.linl_memo_mp3s)
        // The memo-audio controls work only when the project marks field 6 visible. Otherwise the
        // memo block is hidden.
        if (IssueService2.getInstance().isFieldVisible(mTask.project_id, 6)) {
            tvAddAudioMemo.setOnClickListener(MemoAudioClickListener(this))
            linl_memo_mp3s.setNotifierListener(object : MyMp3LinearLayout.NotifierListener {
                override fun onDelete() {
                    updateAudioMemoIcon(linl_memo_mp3s.getSize())
                }

                override fun onPlay() {
                    playDescAudio()
                }
            })
        } else {
            val llayoutMemo = findViewById<View>(R.id.ll_audio_memo)
            llayoutMemo.visibility = View.GONE
        }
        // The same field-6 check decides whether existing memo audios are loaded.
        if (IssueService2.getInstance().isFieldVisible(mTask.project_id, 6)) {
            // Show the memo audios already attached to the issue logs
            val issueLogs = mPresenter.getIssueLogs(mOriginalIssue.uuid)
            var audioCount = 0
            // The range is empty when there are no logs, so nothing is added.
            for (i in 0..(issueLogs.size - 1)) {
                val log = issueLogs[i]
                val memoList = log.memo_audio_md5_list
                if (TextUtils.isEmpty(memoList)) {
                    return
                }
                val memoFileResource = mPresenter.getFileResource(memoList)
                // audioCount grows only for logs whose file resource is found, so inserted audios
                // take consecutive positions from 0.
                if (memoFileResource != null) {
                    val audioInfo = AudioInfo()
                    audioInfo.path = memoFileResource.getPath()
                    audioInfo.md5 = memoFileResource.getMd5()
                    // Marks the audio as already stored with the issue, unlike a newly recorded
                    // memo.
                    audioInfo.isSyncFlag = true
                    audioInfo.createTime = log.client_create_at
                    linl_memo_mp3s.addAudioInfo(audioCount, audioInfo)
                    audioInfoList.add(audioInfo)
                    audioCount++
                }
            }
        }
    }

    companion object {

        private val TAG = IssueViewActivity::class.java.simpleName

        fun start(activity: Activity, issueUuid: String, requestCode: Int?) {
            val intent = Intent(activity, IssueViewActivity::class.java)
            intent.putExtra("ISSUE_UUID", issueUuid)
            // With no request code the activity is started without expecting a result.
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
