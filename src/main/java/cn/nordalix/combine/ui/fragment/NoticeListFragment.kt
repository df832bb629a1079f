/*
 * Shows a list of notices with pull-to-refresh, an empty hint and an action that marks every
 * notice read, and opens a notice when its row is tapped. The fragment acts as the view for its
 * presenter: it passes row taps, refreshes, menu confirmations and push messages to the presenter,
 * and the presenter calls back through the overridden view methods to toggle the spinner, update
 * rows or open a detail screen. One filter condition, built from the fragment arguments, is shared
 * by every load request. The views, presenter, first load and push handler are set up once, on the
 * first onCreateView.
 */
package cn.nordalix.combine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizbase.util.push.PushManager
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.NoticeAdapter
import cn.nordalix.combine.biz.presenter.notice.NoticeEditView
import cn.nordalix.combine.biz.presenter.notice.NoticeListView
import cn.nordalix.combine.biz.presenter.notice.NoticeListPresenter
import cn.nordalix.combine.biz.service.NoticeService
import cn.nordalix.combine.biz.util.getExtraInfoJsonObject
import cn.nordalix.combine.helper.condition.NoticeFilterCondition
import cn.nordalix.combine.ui.activity.NoticeDetailActivity
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import cn.nordalix.network.util.NetUtil
import com.google.gson.JsonParser
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil

class NoticeListFragment : BaseFragment(), NoticeEditView {

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var presenter: NoticeListView
    private lateinit var noticeListAdapter: NoticeAdapter
    /**
     * Set when a row is tapped; onResume uses it to ask the presenter to update that row once the
     * user comes back.
     */
    private var selectedPosition: Int? = null
    private lateinit var emptyHintView: View
    /**
     * Nullable cache of the inflated layout; while it is non-null, onCreateView returns it without
     * inflating again or rebuilding the presenter.
     */
    private var rootView: View? = null
    private lateinit var filterCondition: NoticeFilterCondition

    // 初始化消息列表
    private fun initViews() {
        recyclerView = rootView!!.findViewById<View>(R.id.rv_notice_list) as RecyclerView
        swipeRefreshLayout = rootView!!.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        emptyHintView = rootView!!.findViewById(R.id.view_empty_notice_list_hint)

        // The adapter starts empty; rows appear only after the presenter responds to a load
        // request.
        noticeListAdapter = NoticeAdapter(ArrayList())
        recyclerView.run {
            adapter = noticeListAdapter
            layoutManager = LinearLayoutManager(activity)
        }
        noticeListAdapter.setOnItemClickListener { adapter, _, position ->
            selectedPosition = position
            val noticeItem = adapter.getItem(position) as CombineNotice
            presenter.showNoticeRead(noticeItem)
        }

        // Draws a vertical divider between rows, inset 30dp from the left and converted to pixels
        // for the current screen density.
        recyclerView.addItemDecoration(DividerItemDecoration(
                recyclerView.context!!, DividerItemDecoration.VERTICAL).apply {
            leftPadding = DensityUtil.dp2px(recyclerView.context, 30f)
        })

        swipeRefreshLayout.setOnRefreshListener {
            presenter.showModuleNotices(true, filterCondition, true)
        }
    }

    // 已读全部消息对话框
    private fun showSetAllReadDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.hint)
        builder.setMessage(R.string.combine_is_set_all_notice_read)
        builder.setNegativeButton(R.string.no, null)
        // Only the positive button reaches the presenter; the negative button just closes the
        // dialog.
        builder.setPositiveButton(R.string.yes) { _, _ ->
            presenter.showModuleItem(filterCondition)
        }
        builder.show()
    }

    // 初始化筛选条件并加载消息
    private fun initData() {
        filterCondition = NoticeFilterCondition()
        // If there are no arguments, or the key is absent, the list is not limited to unread
        // notices.
        filterCondition.isOnlyNotRead = arguments?.getBoolean("IS_ONLY_NOT_READ", false) ?: false
        val noticeId = arguments?.getLong("NOTICE_ID", BizConstant.LONG_INVALID_NUMBER)

        // When a real notice id is passed, the list is limited to notices whose user id equals
        // that notice's app_id; if the lookup returns null, the filter stays unrestricted.
        if (noticeId != BizConstant.LONG_INVALID_NUMBER) {
            val noticeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(NoticeService::class.java)
            val currentNotice: CombineNotice? = noticeService.getNoticeById(noticeId!!)
            if (currentNotice != null) {
                filterCondition.userIds = arrayListOf(currentNotice.app_id)
            }
        }
        // Differs from the swipe-refresh request only in its last argument.
        presenter.showModuleNotices(true, filterCondition, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.combine_set_notice_read_action, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Replaces the row's item and redraws only that row, so the position must still be a valid
     * index in the adapter data.
     */
    override fun onNoticeActionDone(position: Int, notice: CombineNotice) {
        noticeListAdapter.data[position] = notice
        noticeListAdapter.notifyItemChanged(position)
    }

    override fun showSuccess() {
        LoadingDialog.getInstance().showWithResource(context, R.string.operating, true)
    }

    override fun showFailure() {
        // Passes the current filter to the adapter, then shows the empty hint only when the
        // presenter reports that the filter's module is selected.
        noticeListAdapter.updateCondition(filterCondition, recyclerView)
        if (presenter.isModuleSelected(filterCondition)) {
            emptyHintView.visibility = View.VISIBLE
        } else {
            emptyHintView.visibility = View.GONE
        }
    }

    override fun refreshNotices() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showProgress() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideProgress() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showNoticeDetail(notice: CombineNotice) {
        // Type 3 notices open a web page taken from behavior_url in their extra info, and nothing
        // opens when that key is missing. All other notices open NoticeDetailActivity.
        if (notice.notice_type == 3) {
            // 通知消息，直接打开 JsBridge 页面
            presenter.showNotice(notice)
            val extraInfoJsonObject = notice.getExtraInfoJsonObject()
            val behaviorUrl = extraInfoJsonObject?.get("behavior_url")?.asString

            if (behaviorUrl != null) {
                val bundle = Bundle()
                val up = UserPreferences.getInstance()
                // The user's stored token is added to the URL as a "token" parameter.
                bundle.putString("COMMON_URL", NetUtil.buildUrlWithParams(behaviorUrl, mapOf("token" to up.token)))
                bundle.putString("TITLE", context!!.getString(R.string.combine_sys_notify_detail))
                bundle.putBoolean("SHOW_PROGRESS", true)
                val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
                postcard.with(bundle)
                postcard.navigation(hostActivity)
            }
        } else {
            // Only this app id carries the two extra ids on to the detail screen.
            if (notice.app_id == 54L) {
                // 该类消息的 extra_info 中带有 group_id 与 team_id
                try {
                    val jsonElement = JsonParser().parse(notice.extra_info)
                    val extraInfoObj = jsonElement.asJsonObject

                    val planId: Long = extraInfoObj.get("group_id").asLong
                    val problemId: Long = extraInfoObj.get("team_id").asLong
                    NoticeDetailActivity.start(activity!!, notice.id, notice.app_id, planId, problemId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                NoticeDetailActivity.start(activity!!, notice.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never called and the mark-all-read action does
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        // A recreated screen has already set its own handler, so only a closing screen clears it.
        if (activity?.isFinishing == true) {
            PushManager.getInstance(context!!).setMessageHandler { _, _ -> }
        }
        // Runs on every destroy, whether or not the activity is finishing.
        presenter.onEvent()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_notice_list, container, false)
            presenter = NoticeListPresenter(hostActivity.applicationContext, this)
            initViews()
            initData()
            // Each incoming push message reloads the list with the current filter.
            PushManager.getInstance(context!!).setMessageHandler { _, _ ->
                presenter.showModuleNotices(true, filterCondition, false)
            }
        }
        return rootView
    }

    /**
     * Returns true when the mark-all-read item was handled, so the menu event goes no further.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_set_all_read -> {
                showSetAllReadDialog()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        if (selectedPosition != null) {
            // Uses a null-safe lookup so the presenter is not called when the saved position no
            // longer exists in the list.
            val noticeItem = noticeListAdapter.getItemOrNull(selectedPosition!!)
            if (noticeItem != null) {
                presenter.updateNoticeCount(selectedPosition!!, noticeItem.id)
            }
        }
    }

    /**
     * filterCondition is lateinit, so calling this before the first onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun onlyShowNoticeWithoutRead(isOnlyNotRead: Boolean) {
        filterCondition.isOnlyNotRead = isOnlyNotRead
        presenter.showModuleNotices(true, filterCondition, false)
    }

    companion object {
        private val TAG = NoticeListFragment::class.java.simpleName

        /**
         * Writes the same argument keys that initData reads back.
         */
        fun newInstance(noticeId: Long, isOnlyNotRead: Boolean): NoticeListFragment {
            val bundle = Bundle()
            val fragment = NoticeListFragment()
            bundle.putLong("NOTICE_ID", noticeId)
            bundle.putBoolean("IS_ONLY_NOT_READ", isOnlyNotRead)
            fragment.arguments = bundle
            return fragment
        }
    }
}
