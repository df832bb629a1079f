/*
 * Shows an overview board for the group, team and project passed in the arguments. The first view
 * creation initializes the HTTP service with the enterprise host from UserPreferences, reads the
 * arguments, and shows the overview section only when the "overview" feature is in the passed
 * feature list. When the section is shown, a time-span radio group and a root-category spinner
 * feed a BoardViewModel. Its LiveData fills the spinner and the statistics text views. Selecting a
 * category, or changing the time span once a category is selected, calls fetchOverview with the
 * current ids, category key and time span.
 */
package cn.nordalix.keyprocedure.ui.fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.entity.biz.BoardFeature
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.entity.biz.TimeSpan
import cn.nordalix.bizcore.helper.TimeSpanHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.keyprocedure.R
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService
import cn.nordalix.keyprocedure.board.BoardViewModel
import cn.nordalix.keyprocedure.ui.activity.biz.StatisticsNewActivity
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.spinner.SingleNameSpinner
import common.base.constant.BaseConstant

class KeyProBoardFragment : BaseFragment() {

    /**
     * Cached view: once it is non-null, later onCreateView calls return it without inflating it
     * again or registering the observers again.
     */
    private var rootView: View? = null
    /**
     * These ids stay INVALID_VALUE_LONG until loadArguments runs.
     */
    private var groupId = BaseConstant.INVALID_VALUE_LONG
    private var teamId = BaseConstant.INVALID_VALUE_LONG
    private var projectId = BaseConstant.INVALID_VALUE_LONG
    private var boardFeatures: List<BoardFeature> = emptyList()
    private lateinit var timeSpanRadioGroup: RadioGroup
    private lateinit var mRootCategorySpinner: SingleNameSpinner<RootCategoryInfo>
    /**
     * The ViewModel is scoped to this fragment, so later accesses return the same instance.
     */
    private val boardViewModel: BoardViewModel by lazy {
        ViewModelProviders.of(this).get(BoardViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.keyprocedure_fragment_board, container, false)
            //初始化HttpService
            val loginInfo = UserPreferences.getInstance()
            KeyProcedureHttpService.init(loginInfo.enterpriseHost)
            // This must run before initOverview, which reads the boardFeatures that this call
            // fills.
            loadArguments()
            initOverview()
        }
        return rootView
    }

    private fun initOverview() {
        // When this is false, setupViews never runs, so timeSpanRadioGroup and
        // mRootCategorySpinner stay uninitialized and getTimeSpan must not be reached.
        val isOverviewEnabled = TimeSpanHelper.isCustomFeatureEnabled("overview", boardFeatures)
        setOverviewVisible(isOverviewEnabled)
        if (isOverviewEnabled) {
            setupViews()
        }
    }

    private fun setOverviewVisible(value: Boolean) {
        rootView?.findViewById<LinearLayout>(R.id.ll_overview)?.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun setupViews() {
        timeSpanRadioGroup = rootView?.findViewById<RadioGroup>(R.id.rg_time_span)!!
        timeSpanRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Before any category is selected, changing the time span fetches nothing.
                if (boardViewModel.selectedRootCategory.value != null) {
                    boardViewModel.fetchOverview(context!!, this@KeyProBoardFragment,
                            groupId, teamId, projectId,
                            boardViewModel.selectedRootCategory.value!!.key, getTimeSpan())
                }
            }
        })

        // Both expand states use the same arrow drawable, so the arrow does not flip when the
        // popup opens.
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
        }
        mRootCategorySpinner.setOnOperationSpinnerListener(object : SingleNameSpinner.SingleNameOperationListener<RootCategoryInfo> {
            override fun onSpinnerClick() {
                mRootCategorySpinner.showPopup()
            }

            override fun onItemSelected(item: RootCategoryInfo, position: Int) {
                // Setting this value triggers the selectedRootCategory observer below, which
                // updates the spinner text and fetches the overview.
                boardViewModel.selectedRootCategory.value = item
            }
        })
        mRootCategorySpinner.setSpinnerTextSize(14)
        // This placeholder stays until a category is selected.
        mRootCategorySpinner.setSpinnerText("----")
        mRootCategorySpinner.setIndicator(true)
        mRootCategorySpinner.setPadding(0, 20, 10, 0)
        rootView?.findViewById<LinearLayout>(R.id.ll_select_root_category)?.addView(mRootCategorySpinner)

        rootView?.findViewById<LinearLayout>(R.id.ll_more_data)?.setOnClickListener { openStatistics() }

        // The fragment is the lifecycle owner, so updates arrive only while it is active.
        boardViewModel.selectedRootCategory.observe(this, Observer { rootCategory ->
            if (rootCategory != null) {
                mRootCategorySpinner.setSpinnerText(rootCategory.name)
                boardViewModel.fetchOverview(context!!, this@KeyProBoardFragment,
                        groupId, teamId, projectId, rootCategory.key, getTimeSpan())
            }
        })
        boardViewModel.rootCategoryList.observe(this, Observer { rootCategoryList ->
            mRootCategorySpinner.setData(rootCategoryList)
        })

        // 一次校验合格率
        boardViewModel.oncePassRate.observe(this, Observer { oncePassRate ->
            rootView?.findViewById<TextView>(R.id.tv_one_time_check_pass_rate)?.text =
                if (oncePassRate == null) "--" else "$oncePassRate%"
        })
        // 报验数量
        boardViewModel.reportCount.observe(this, Observer { reportCount ->
            rootView?.findViewById<TextView>(R.id.tv_request_check_category_count)?.text =
                reportCount?.toString() ?: "--"
        })
        // 校验合格数量
        boardViewModel.passCount.observe(this, Observer { passCount ->
            rootView?.findViewById<TextView>(R.id.tv_check_pass_category_count)?.text =
                passCount?.toString() ?: "--"
        })
        // 数据更新时间
        boardViewModel.statTimestamp.observe(this, Observer { statTimestamp ->
            rootView?.findViewById<TextView>(R.id.tv_data_update_at)?.text =
                String.format(resources.getString(R.string.module_widget_update_at),
                    if (statTimestamp == null) "--:--" else DateUtil.formatMillisWithPattern(statTimestamp, "HH:mm"))
        })

        // This is called after every observer is registered, so the categories it loads reach the
        // spinner through rootCategoryList.
        boardViewModel.fetchRootCategories(context!!, this, groupId)
    }

    /**
     * The result is built from the checked button. For example, rb_last_30_days gives
     * createTimeSpan("last_30_days"). Any other id, including none checked, falls through to a
     * default TimeSpan().
     */
    private fun getTimeSpan(): TimeSpan {
        val timeSpan = TimeSpan()
        when (timeSpanRadioGroup.checkedRadioButtonId) {
            R.id.rb_accumulate -> {
                return TimeSpanHelper.createTimeSpan("accumulate")
            }
            R.id.rb_last_30_days -> {
                return TimeSpanHelper.createTimeSpan("last_30_days")
            }
            R.id.rb_id_last_7_days -> {
                return TimeSpanHelper.createTimeSpan("last_7_days")
            }
        }
        return timeSpan
    }

    private fun loadArguments() {
        // Bundle.getLong returns 0 for a missing key, so the INVALID_VALUE_LONG fallback applies
        // only when the arguments themselves are null.
        groupId = arguments?.getLong("GROUP_ID") ?: BaseConstant.INVALID_VALUE_LONG
        teamId = arguments?.getLong("TEAM_ID") ?: BaseConstant.INVALID_VALUE_LONG
        projectId = arguments?.getLong("PROJECT_ID") ?: BaseConstant.INVALID_VALUE_LONG
        // This expects the feature list to be stored as a serialized ArrayList under
        // BOARD_FEATURE_LIST.
        boardFeatures = arguments?.getSerializable("BOARD_FEATURE_LIST") as ArrayList<BoardFeature>
    }

    private fun openStatistics() {
        // The statistics screen opens with the same group, team and project ids as the board.
        StatisticsNewActivity.start(context, groupId, teamId, projectId)
    }

    /**
     * rootView is not cleared here, so a recreated view reuses the cached one along with its
     * observers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
