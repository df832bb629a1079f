/*
 * Shows a measurement dashboard: a root-category spinner and a time-span radio group choose what
 * the BoardViewModel loads, and its LiveData results are written into the overview text views. The
 * fragment arguments give the group, team and project ids and the feature list; the overview is
 * shown and wired only when the "overview" feature is enabled. Loading runs in a chain: root
 * categories fill the spinner, picking one sets selectedRootCategory, and that observer or a radio
 * change calls loadOverview. A "more data" click opens a stat web page through ARouter.
 */
package cn.nordalix.measure.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.bizcore.entity.biz.BoardFeature
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.entity.biz.TimeSpan
import cn.nordalix.bizcore.helper.TimeSpanHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.sync.api.MeasureHttpService
import cn.nordalix.measure.biz.vm.BoardViewModel
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.spinner.SingleNameSpinner
import java.util.ArrayList

class MeasureBoardFragment : BaseFragment() {
    private var rootView: View? = null
    private lateinit var mRootCategorySpinner: SingleNameSpinner<RootCategoryInfo>
    private lateinit var timeSpanRadioGroup: RadioGroup

    /**
     * Nullable because parseArguments reads them with arguments?.getLong; every use below unwraps
     * them with !!.
     */
    private var groupId: Long? = BizConstant.NO_ID
    private var teamId: Long? = BizConstant.NO_ID
    private var projectId: Long? = BizConstant.NO_ID
    private var boardFeatureList: List<BoardFeature> = emptyList()

    private val boardViewModel: BoardViewModel by lazy {
        ViewModelProviders.of(this).get(BoardViewModel::class.java)
    }

    private fun setupViews() {
        // Must be assigned before any getTimeSpan call, because both loadOverview calls read the
        // checked radio button.
        timeSpanRadioGroup = rootView?.findViewById<RadioGroup>(R.id.rg_time_span)!!
        // Changing the span reloads only once a root category is selected; before that the change
        // is ignored.
        timeSpanRadioGroup.setOnCheckedChangeListener { _, _ ->
            boardViewModel.selectedRootCategory.value?.let { rootCategory ->
                boardViewModel.loadOverview(context!!, this, groupId!!, teamId!!, projectId!!,
                        rootCategory.key, getTimeSpan())
            }
        }

        mRootCategorySpinner = object : SingleNameSpinner<RootCategoryInfo>(context) {
            override fun getExpandDownDrawableId(): Int {
                return R.drawable.ic_toolbar_arrow_down
            }

            override fun getExpandUpDrawableId(): Int {
                return R.drawable.ic_toolbar_arrow_down
            }

            override fun getSpinnerTextColorId(): Int {
                return R.color.base_text_black_3
            }

            override fun getItemName(item: RootCategoryInfo): String {
                return item.name
            }
        }.apply {
            setOnOperationSpinnerListener(object : SingleNameSpinner.SingleNameOperationListener<RootCategoryInfo> {
                override fun onSpinnerClick() {
                    mRootCategorySpinner.showPopup()
                }

                override fun onItemSelected(item: RootCategoryInfo, position: Int) {
                    // Only sets the LiveData; the observer registered below does the spinner text
                    // update and the reload.
                    boardViewModel.selectedRootCategory.value = item
                }
            })
            this.setSpinnerTextSize(14)
            this.setSpinnerText("----")
            this.setIndicator(true)
            this.setPadding(0, 20, 10, 0)
        }
        val spinnerLayout: LinearLayout? = rootView?.findViewById(R.id.ll_select_root_category)
        spinnerLayout?.addView(mRootCategorySpinner)

        val llMoreData: LinearLayout? = rootView?.findViewById(R.id.ll_more_data)
        llMoreData?.setOnClickListener {
            openStatWebPage()
        }

        boardViewModel.selectedRootCategory.observe(this, Observer { rootCategory ->
            rootCategory?.let { _ ->
                mRootCategorySpinner.setSpinnerText(rootCategory.name)
                boardViewModel.loadOverview(context!!, this, groupId!!, teamId!!, projectId!!,
                        rootCategory.key, getTimeSpan())
            }
        })

        boardViewModel.rootCategoryList.observe(this, Observer { list ->
            mRootCategorySpinner.setData(list)
        })

        // Null shows "--"; a value such as 85 shows "85%". okRate below uses the same rule, while
        // issueCount shows the bare number.
        boardViewModel.finishRate.observe(this, Observer { data ->
            rootView?.findViewById<TextView>(R.id.tv_measure_pass_rate)?.text = data?.let { "$it%" } ?: "--"
        })

        boardViewModel.issueCount.observe(this, Observer { data ->
            rootView?.findViewById<TextView>(R.id.tv_break_issue_count)?.text = data?.toString() ?: "--"
        })

        boardViewModel.okRate.observe(this, Observer { data ->
            rootView?.findViewById<TextView>(R.id.tv_finish_repair_rate)?.text = data?.let { "$it%" } ?: "--"
        })

        boardViewModel.statTimestamp.observe(this, Observer { data ->
            rootView?.findViewById<TextView>(R.id.tv_data_update_at)?.text = data?.let {
                // A timestamp is shown as hour:minute in the update_at string; null puts "--:--"
                // in its place.
                String.format(resources.getString(R.string.module_widget_update_at), DateUtil.formatMillisWithPattern(data, "HH:mm"))
            } ?: String.format(resources.getString(R.string.module_widget_update_at), "--:--")
        })

        // Starts the chain: its result reaches rootCategoryList, which fills the spinner.
        boardViewModel.loadRootCategories(context!!, this, groupId!!)
    }

    private fun setupOverview() {
        // When the flag is off, the overview layout is hidden and no observers or loads are set
        // up.
        val isOverviewEnabled = TimeSpanHelper.isCustomFeatureEnabled("overview", boardFeatureList)
        setOverviewVisible(isOverviewEnabled)
        if (isOverviewEnabled) {
            setupViews()
        }
    }

    private fun openStatWebPage() {
        val commonUrl = StringBuilder()
        val hostUrl = ServerConfigHelper.getServiceHost()
        commonUrl.append(hostUrl)
        val urlStr: String
        // Projects with an id other than NO_ID get the project stat page and all others get the
        // group stat page; both pass the user token as a query parameter.
        if (projectId != BizConstant.NO_ID) {
            urlStr = String.format("/public/app3/measure/proj/stat.html?token=%1\$s", UserPreferences.getInstance().token)
            commonUrl.append(urlStr)
        } else {
            urlStr = String.format("/public/app3/measure/group/stat.html?token=%1\$s", UserPreferences.getInstance().token)
            commonUrl.append(urlStr)
        }
        commonUrl.append("%1\$s")
                .append("&no_back_button=1")
                .append("&no_top_bar=1")
                .append("#/")

        // The ids are sent along with the URL; the !! unwrapping throws if parseArguments left any
        // of them null.
        val bundle = Bundle()
        bundle.putString("COMMON_URL", commonUrl.toString())
        bundle.putLong("GROUP_ID", groupId!!)
        bundle.putLong("TEAM_ID", teamId!!)
        bundle.putLong("PROJECT_ID", projectId!!)
        bundle.putBoolean("SHOW_PROGRESS", true)

        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
        postcard.with(bundle)
        postcard.navigation()
    }

    private fun getTimeSpan(): TimeSpan {
        var timeSpan = TimeSpan()
        // With no button checked, or an unknown id, the default TimeSpan() is returned.
        when (timeSpanRadioGroup.checkedRadioButtonId) {
            R.id.rb_id_last_7_days -> {
                timeSpan = TimeSpanHelper.createTimeSpan("last_7_days")
            }

            R.id.rb_last_30_days -> {
                timeSpan = TimeSpanHelper.createTimeSpan("last_30_days")
            }

            R.id.rb_accumulate -> {
                timeSpan = TimeSpanHelper.createTimeSpan("accumulate")
            }
        }
        return timeSpan
    }

    /**
     * Expects an arguments bundle holding BOARD_FEATURE_LIST; if there is no bundle, the cast
     * throws. A missing id key yields 0 from getLong.
     */
    private fun parseArguments() {
        groupId = arguments?.getLong("GROUP_ID")
        teamId = arguments?.getLong("TEAM_ID")
        projectId = arguments?.getLong("PROJECT_ID")
        boardFeatureList = arguments?.getSerializable("BOARD_FEATURE_LIST") as ArrayList<BoardFeature>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is cached, so inflation, service init, argument parsing and observer setup run
        // once per fragment instance, even when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.measure_fragment_board, container, false)
            // Inits the HTTP service with the enterprise host before any view model load can
            // start.
            MeasureHttpService.init(UserPreferences.getInstance().enterpriseHost)
            // Must run before setupOverview, which reads boardFeatureList and the ids.
            parseArguments()
            setupOverview()
        }

        return rootView
    }

    private fun setOverviewVisible(visible: Boolean) {
        val overViewLayout: LinearLayout? = rootView?.findViewById(R.id.ll_overview)
        overViewLayout?.let {
            if (visible) it.visibility = View.VISIBLE else it.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
