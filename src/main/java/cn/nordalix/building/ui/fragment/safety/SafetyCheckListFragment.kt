/*
 * Hosts a search box and a scan button above a child SafetyInspectionObjectFragment. Typed text is
 * forwarded to the child's search. A scan result is parsed into an object id and checked against
 * the current task's inspection_object_ids before InspectionObjectRecordListActivity opens. State
 * comes from a SafetyTaskSyncViewModel scoped to the host activity: endTime selects the task and
 * gates the unuploaded-record banner, and startTime is passed on as the task id.
 */
package cn.nordalix.building.ui.fragment.safety

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.UrlIdParser
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.sync.upload.SafetyRecordUploadHelper
import cn.nordalix.building.ui.activity.safety.InspectionObjectRecordListActivity
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.BaseFragment
import com.facebook.stetho.common.LogUtil
import kotlinx.android.synthetic.main.building_fragment_safety_check_list.view.*

/**
 * 安全检查列表：扫码查看检查对象记录，按关键字搜索检查对象
 */
class SafetyCheckListFragment : BaseFragment() {
    // Scoped to the activity, so this instance is shared with other fragments of that activity;
    // first access needs the fragment to be attached.
    private val viewModel by lazy { ViewModelProviders.of(activity!!).get(SafetyTaskSyncViewModel::class.java) }
    // One child instance, created on first use and kept as the target of every search call.
    private val inspectionObjectFrg by lazy { SafetyInspectionObjectFragment.newInstance() }
    private var rootView: View? = null

    companion object {
        fun newInstance(): SafetyCheckListFragment {
            return SafetyCheckListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_safety_check_list, container, false)
            markPageStart()
            initViews()
        }
        return rootView
    }

    private fun markPageStart() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Does nothing while endTime is the invalid sentinel, leaving the banner as it was. A count of
    // 0 hides the banner; a count of 3 shows it with "3" put into the format string.
    private fun updateReportData() {
        if (viewModel.endTime != BizConstant.LONG_INVALID_NUMBER) {
            val recordCount = SafetyRecordUploadHelper.countUnuploadedRecords(viewModel.endTime)
            if (recordCount == 0L) {
                rootView?.ll_report_data?.visibility = View.GONE
            } else {
                rootView?.ll_report_data?.visibility = View.VISIBLE
                rootView?.tv_report_data?.text = resources.getString(R.string.building_safety_report_data, recordCount.toString())
            }
        }
    }

    private fun initViews() {
        rootView?.ll_scan?.setOnClickListener {
            com.google.zxing.integration.android.IntentIntegrator(activity).initiateScan()
        }
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Commits synchronously, so the child is attached before the text watcher below can call
        // search, and it does not throw after state has been saved.
        fragmentTransaction.replace(R.id.frame_layout_container, inspectionObjectFrg, SafetyInspectionObjectFragment.TAG).commitNowAllowingStateLoss()
        rootView?.et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every change with the full current text, not just the changed part.
                inspectionObjectFrg.search(text)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // Public entry so code outside this fragment can recount unuploaded records.
    fun refreshReportData() {
        updateReportData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // parseActivityResult returns null for request codes that do not belong to the scanner, so
        // other results fall through.
        val result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // Continues only when the result and its contents are both non-null.
        if (result?.contents != null) {
            LogUtil.d("扫描内容:" + result.contents)
            try {
                val parser = UrlIdParser
                // A null pair means the content was not recognised; the first element is used as
                // the object id.
                val idPair = parser.parseObjectAndClassId(result.contents)
                if (idPair == null) {
                    ToastUtil.showFormattedToast(context, resources.getString(R.string.building_safety_scan_error))
                    return
                }
                val safetyTask = viewModel.findTaskById(viewModel.endTime)
                // The ids are a comma-separated string matched by exact text, so "12,34" accepts
                // 34 but not 3, and an entry with a space, such as " 34", never matches.
                val objectIdList = safetyTask?.inspection_object_ids?.split(",")
                if (objectIdList == null || !objectIdList.contains(idPair.first.toString())) {
                    ToastUtil.showFormattedToast(context, resources.getString(R.string.building_safety_scan_error))
                    return
                }
                val objectId = idPair.first
                // The task id comes from startTime, while the task itself and its link_id are
                // looked up by endTime.
                val taskId = viewModel.startTime
                InspectionObjectRecordListActivity.start(context!!, taskId, viewModel.endTime, objectId, viewModel.findTaskById(viewModel.endTime)?.link_id)
            } catch (e: Exception) {
                ToastUtil.showFormattedToast(context, resources.getString(R.string.building_safety_scan_error))
                e.printStackTrace()
            }
        }
    }
}
