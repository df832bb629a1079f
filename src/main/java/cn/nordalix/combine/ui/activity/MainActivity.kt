/*
 * Hosts the main tabbed screen: it builds five bottom tabs (focus, workbench, a camera button,
 * notices, settings), restores the tab the user last picked and keeps the toolbar arrow, title and
 * menu items in step with the current tab. Data loading goes through the MainContract presenter:
 * loadModule either asks it to sync or goes straight to getAppModuleList, which then refreshes the
 * workbench and focus fragments and clears pendingForRefresh. View models push badge counts and
 * organization selection changes back into the tabs. A one-shot timer, menu tooltips and activity
 * results (including QR scans) are handled here too.
 */
package cn.nordalix.combine.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.entity.rxbus.ShowManageOrgHintEvent
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizbase.util.GrowingIoHelper
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizbase.util.push.PushManager
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow
import cn.nordalix.bizcore.helper.OrganizationManageHelper
import cn.nordalix.bizcore.helper.PaymentTypeHelper
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.util.AppUpdateChecker
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.presenter.MainContract
import cn.nordalix.combine.biz.presenter.MainPresenter
import cn.nordalix.combine.biz.presenter.MainView
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.biz.util.SettingsUtil
import cn.nordalix.combine.biz.vm.FocusViewModel
import cn.nordalix.combine.biz.vm.BadgeCountViewModel
import cn.nordalix.combine.biz.vm.SelectOrganizationViewModel
import cn.nordalix.combine.constant.RequestCodes
import cn.nordalix.combine.helper.CombineSyncInitializer
import cn.nordalix.combine.ui.fragment.FocusFragment
import cn.nordalix.combine.ui.fragment.GroupOwnerHintDialogFragment
import cn.nordalix.combine.ui.fragment.MySettingFragment
import cn.nordalix.combine.ui.fragment.NoticeClassifyFragment
import cn.nordalix.combine.ui.fragment.WorkbenchFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleV3Activity
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.image.WatermarkHelper
import cn.nordalix.widget.tooltip.TooltipHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import common.base.constant.BizConstant
import common.base.constant.UserLeapConstant
import common.base.util.display.DensityUtil
import common.base.util.ui.StorageInfo
import common.ui.dialog.listener.ConfirmDialogListener
import kotlinx.android.synthetic.main.combine_activity_main.*
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Acts as the MainView that MainPresenter reports to; the presenter is created with this activity
 * as both context and view.
 */
class MainActivity : TitleV3Activity(), MainView {

    /**
     * Random per activity instance; the same id is passed to subscribeTakePhotoEvent and as the
     * viewId of the camera launched from the photo tab, tying the two together.
     */
    private val todoTabTakePhotoSessionId = UUID.randomUUID().toString()

    /**
     * Holds titles for the four titled tabs at indexes 0 to 3; the photo tab has no title, so the
     * notice tab uses index 2 and settings uses index 3.
     */
    private val tabTitles: Array<String> by lazy {
        resources.getStringArray(R.array.combine_main_tab_title_array)
    }

    /**
     * View models obtained through ViewModelProviders with this activity as owner, so they survive
     * configuration changes; their LiveData drives the tab badges and organization reloads in
     * setupTabs.
     */
    private val mFocusViewModel: FocusViewModel by lazy {
        ViewModelProviders.of(this).get(FocusViewModel::class.java)
    }
    private val mSelectOrganizationViewModel: SelectOrganizationViewModel by lazy {
        ViewModelProviders.of(this).get(SelectOrganizationViewModel::class.java)
    }
    private val mNoticeViewModel: BadgeCountViewModel by lazy {
        ViewModelProviders.of(this).get(BadgeCountViewModel::class.java)
    }

    lateinit var mPresenter: MainContract

    /**
     * Kept as fields rather than built inline because the badge observers in setupTabs write into
     * these same views later.
     */
    private val todoTabView: View by lazy {
        TabViewFactory.createMainTabView(this, R.drawable.ic_tab_focus_selected, tabTitles[0], R.color.black, R.drawable.ic_tab_focus_normal)
    }
    private val noticeTabView: View by lazy {
        TabViewFactory.createMainTabView(this, R.drawable.ic_tab_notice_selected, tabTitles[2], R.color.black, R.drawable.ic_tab_notice_normal)
    }

    private lateinit var arrowView: RadioButton
    /**
     * Both are created lazily in startTimer; the handler is built on the main thread so the timer
     * task can post UI-thread work through it.
     */
    private var handler: Handler? = null
    private var timer: Timer? = null

    /**
     * 是否显示编辑菜单，
     *
     * 当前规定：
     * 1. 工作台|聚合模式 不显示
     * 2. 工作台 显示
     * 3. 其他tab 不显示
     */
    private var showEditMenu = true

    /**
     * 标记待刷新，如清空数据后
     */
    private var pendingForRefresh = true
    /**
     * Set when a ShowManageOrgHintEvent arrives and cleared once the manage-organization tooltip
     * has been posted, forcing that tooltip to show even if it was shown before.
     */
    private var manageOrganizationPendingShowHint = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_main)
        // The order matters: initPresenter must run before setupTabs, because restoring the tab
        // can call loadModule and the tab listener calls refreshTitle, both of which use the
        // lateinit mPresenter.
        startTimer()
        CombineSyncInitializer.init(this)
        initPresenter()
        setupTabs()
        mPresenter.refreshTitle()
        // The update check started here is cancelled in onStop.
        AppUpdateChecker.checkForUpdate(this, true)
        PushManager.getInstance(this).enablePush(UserPreferences.getInstance().userIdKeyName,
                UserPreferences.getInstance().userIdKey)
        setAnalyticsUserInfo()
        AnalyticsHelper.onProfileSignIn(UserPreferences.getInstance().uniqueUserKey)
        mPresenter.uploadJumpStatistics(this)
        mPresenter.subscribeClearData()
        mPresenter.subscribeTakePhotoEvent(todoTabTakePhotoSessionId)

        SettingsUtil.saveNetworkStatus(this)
        WatermarkHelper.setupWatermark(this)
    }

    override fun onResume() {
        super.onResume()
        // The manage-organization hint subscription is made on every resume rather than once in
        // onCreate.
        subscribeManageOrgHint()
    }

    private fun initPresenter() {
        mPresenter = MainPresenter(this, this)
    }

    private fun setAnalyticsUserInfo() {
        GrowingIoHelper.setUserId(UserPreferences.getInstance().uniqueUserKey)
        GrowingIoHelper.setPeopleVariable("user_name", UserPreferences.getInstance().displayName)
        GrowingIoHelper.setPeopleVariable("environment", ServerConfigHelper.getServerId())
        GrowingIoHelper.setPeopleVariable("app_source", getString(R.string.growingio_people_var_app_source))
        if (UserPreferences.getInstance().isOwn) {
            GrowingIoHelper.setPeopleVariable("is_own", true)
        }
    }

    override fun onManageFlagUpdated() {
        invalidateOptionsMenu()
    }

    private fun setupArrowView() {
        hideHomeAsUp()
        // The arrow is a 20dp square RadioButton with its button drawable removed, so only the
        // toolbar selector background shows its checked state.
        val lp = Toolbar.LayoutParams(DensityUtil.dp2px(this, 20f), DensityUtil.dp2px(this, 20f))
        arrowView = RadioButton(this).apply {
            setButtonDrawable(null)
            setBackgroundResource(R.drawable.selector_common_toolbar)
        }
        toolbar.addView(arrowView, lp)

        // Shared by the arrow and the title text; it only acts on the workbench tab in aggregation
        // mode and does nothing elsewhere.
        val clickListener = View.OnClickListener {
            if (WorkbenchFragment.TAG == tabhost.currentTabTag) {
                if (OrganizationHelper.isAggregationMode()) {
                    toggleWorkbenchSelectOrganization()
                }
            }
        }
        arrowView.setOnClickListener(clickListener)
        setToolbarTitleText(" ")
        titleTextView?.setOnClickListener(clickListener)
    }

    fun setArrowChecked(checked: Boolean) {
        arrowView.isChecked = checked
    }

    private fun setTeldaRoInfo() {
        TeldaRoHelper.setUserId(UserPreferences.getInstance().uniqueUserKey)
        TeldaRoHelper.setVisitorAttribute("user_name", UserPreferences.getInstance().displayName)
        TeldaRoHelper.setVisitorAttribute("environment", ServerConfigHelper.getServerId())
        if (UserPreferences.getInstance().isOwn) {
            TeldaRoHelper.setVisitorAttribute("is_own", UserLeapConstant.TeldaRoVisitorAttributeValue.YES)
        }
    }

    /**
     * The arrow shows only when the caller asks for it and aggregation mode is on; both other
     * combinations hide it with GONE.
     */
    private fun updateArrowVisibility(visible: Boolean) {
        if (visible) {
            if (OrganizationHelper.isAggregationMode()) {
                arrowView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.GONE
            }
        } else {
            arrowView.visibility = View.GONE
        }
    }

    /**
     * Ends by invalidating the options menu, which reruns onPrepareOptionsMenu so the edit item
     * picks up the new flag.
     */
    private fun updateEditMenuFlag(flag: Boolean) {
        showEditMenu = flag
        if (showEditMenu && OrganizationHelper.isAggregationMode()) {
            // 专业多选，不显示编辑菜单
            showEditMenu = false
        }
        onManageFlagUpdated()
    }

    private fun updateWorkbenchEditMode(editMode: Boolean) {
        (supportFragmentManager.findFragmentByTag(WorkbenchFragment.TAG) as? WorkbenchFragment)?.showOrHideSelectOrganizationFragment(editMode)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.combine_main_acitivity_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs after every invalidateOptionsMenu call, so the click listener and hint dot on the
     * manage-organization action view are set again each time.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            val itemEdit = menu.findItem(R.id.action_edit)
            itemEdit?.isVisible = showEditMenu

            val itemManageOrganization = menu.findItem(R.id.action_manage_organization)
            itemManageOrganization?.apply {
                isVisible = isManageOrgVisible()
                actionView.setOnClickListener {
                    ManageOrganizationActivity.start(this@MainActivity)
                }
                val waitDealHint = actionView.findViewById<ImageView>(R.id.iv_wait_deal_hint)
                // The dot uses INVISIBLE rather than GONE, so the action view keeps its size
                // whether or not a request is pending.
                if (OrganizationManageHelper.hasPendingOrganizationRequest()) {
                    waitDealHint.visibility = View.VISIBLE
                } else {
                    waitDealHint.visibility = View.INVISIBLE
                }

                // Posted so the tooltip is anchored after the action view has been laid out.
                if (isManageOrgVisible()) {
                    actionView.post {
                        // showOnce is false while a hint event is pending, so the event makes the
                        // tooltip show again; the flag is then cleared so later menu refreshes
                        // fall back to show-once.
                        TooltipHelper.showTooltip(1003,
                                actionView,
                                R.string.combine_click_here_to_manage_organization,
                                showOnce = !manageOrganizationPendingShowHint, toCenter = true)
                        manageOrganizationPendingShowHint = false
                    }
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * True only when all three hold: the workbench tab is current, aggregation mode is on and
     * organization management is enabled.
     */
    private fun isManageOrgVisible(): Boolean =
            tabhost.currentTabTag == WorkbenchFragment.TAG
                    && OrganizationHelper.isAggregationMode()
                    && OrganizationManageHelper.isOrganizationManageEnabled()

    /**
     * The edit item is consumed even when it is not on the workbench or the click is throttled;
     * other items return false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                if (tabhost.currentTabTag == WorkbenchFragment.TAG) {
                    if (!ClickThrottle.isFastClick()) {
                        EditModuleActivity.launch(this)
                    }
                }
                true
            }

            else -> false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the one-minute timer so its task cannot post to this activity after it is
        // destroyed.
        cancelTimer()
        mPresenter.onEvent()
    }

    override fun onStop() {
        super.onStop()
        AppUpdateChecker.cancelUpdateCheck()
    }

    override fun onClearData() {
        pendingForRefresh = true
    }

    fun setupTabs() {
        setupArrowView()
        // FragmentTabHost must be set up with the fragment manager and content container before
        // any tab is added.
        tabhost.setup(this, supportFragmentManager, R.id.real_tab_content)
        tabhost.tabWidget.setDividerDrawable(ColorDrawable(Color.TRANSPARENT))

        // 待办
        var tabSpec = tabhost.newTabSpec(FocusFragment.getTag()).setIndicator(todoTabView)
        tabhost.addTab(tabSpec, FocusFragment::class.java, null)

        // 工作台
        tabSpec = tabhost.newTabSpec(WorkbenchFragment.TAG).setIndicator(TabViewFactory.createMainTabView(this, R.drawable.ic_tab_module_selected, tabTitles[1], R.color.black, R.drawable.ic_tab_module_normal))
        tabhost.addTab(tabSpec, WorkbenchFragment::class.java, null)

        // 拍照
        tabSpec = tabhost.newTabSpec("").setIndicator(TabViewFactory.createIconTabView(this, R.drawable.ic_tab_take_picture))
        // The photo tab gets an empty tag and a plain BaseFragment; its tab view's click listener
        // below takes over its clicks.
        tabhost.addTab(tabSpec, BaseFragment::class.java, null)

        // 消息
        tabSpec = tabhost.newTabSpec(NoticeClassifyFragment.getTag()).setIndicator(noticeTabView)
        tabhost.addTab(tabSpec, NoticeClassifyFragment::class.java, null)

        // 设置
        tabSpec = tabhost.newTabSpec(MySettingFragment.getTag()).setIndicator(TabViewFactory.createMainTabView(this, R.drawable.ic_setting2_selected, tabTitles[3], R.color.black, R.drawable.ic_setting2_normal))
        tabhost.addTab(tabSpec, MySettingFragment::class.java, null)

        // Each branch sets the toolbar style, edit-menu flag and arrow for its tab; the blank
        // photo tag matches no branch.
        tabhost.setOnTabChangedListener { tabId ->
            when (tabId) {
                FocusFragment.getTag() -> {// 待处理
                    resetToolbarStyle()
                    updateEditMenuFlag(false) // 编辑按钮
                    updateArrowVisibility(false) // 箭头
                    updateWorkbenchEditMode(false) // 重置正在编辑状态
                }

                WorkbenchFragment.TAG -> { // 工作台
                    showArrowHintIfWorkbench()
                    resetActionBar()
                    updateEditMenuFlag(true) // 编辑按钮
                    updateArrowVisibility(true) // 箭头
                }

                NoticeClassifyFragment.getTag() -> { // 消息
                    setTeamTitle(getString(R.string.combine_tab_notice))
                    resetActionBar()
                    updateEditMenuFlag(false) // 编辑按钮
                    updateArrowVisibility(false) // 箭头
                    updateWorkbenchEditMode(false) // 重置正在编辑状态
                }

                MySettingFragment.getTag() -> { // 设置
                    resetToolbarStyle()
                    updateEditMenuFlag(false) // 编辑按钮
                    updateArrowVisibility(false) // 箭头
                    updateWorkbenchEditMode(false) // 重置正在编辑状态
                }
            }
            // Runs on every tab change, including when leaving the workbench; it only asks the
            // workbench fragment to report a page view, if that fragment exists.
            refreshWorkbench()
        }

        // Child index 2 is the photo tab; setting a click listener replaces the tab widget's own
        // one, so tapping it opens the camera instead of switching to the empty BaseFragment.
        tabhost.tabWidget.getChildTabViewAt(2).setOnClickListener {
            val moduleTitleBO = OrganizationHelper.getSelectedOrganization()
            val toolbarTitle = toolbar.title?.toString() ?: ""
            val userSetting = SyncPreferences.getInstance()

            // The project id falls back to BizConstant.LONG_INVALID_NUMBER when no organization is
            // selected, and the team id is then null.
            TakePhotoHelper.startTakePhoto(
                this, toolbarTitle,
                moduleTitleBO?.projectId ?: BizConstant.LONG_INVALID_NUMBER,
                "app_album", true, userSetting.isAutoSaveTakePicture,
                moduleTitleBO?.teamId,
                viewId = todoTabTakePhotoSessionId,
                canContinueTake = true,
                canContinueTakeTip = getResources()
                    .getString(R.string.photo_app_album_save_success),
                onlyShowAppAlbum = true,
                supportSendPicture = true,
                customCancel = getResources().getString(R.string.photo_retake)
            )
        }

        // 按 tab 栏高度调整 tab_content
        real_tab_content.post {
            // Posted so tabhost.height has been measured and is not zero when the content margin
            // is applied.
            StorageInfo.setMargins(real_tab_content, false, 0, 0, 0, tabhost.height)
        }

        resetToolbarStyle()
        // Restoring the tab comes after the tab-change listener is set, so the restored tab gets
        // its toolbar and menu setup.
        restoreSelectedTab()

        mFocusViewModel.badgeText.observe(this, Observer<String> { todoCountHint ->
            TabViewFactory.setTabTip(todoTabView, todoCountHint)

        })

        mNoticeViewModel.getBadgeText().observe(this, Observer<String> { noticeCountHint ->
            TabViewFactory.setTabTip(noticeTabView, noticeCountHint)

        })

        // After an organization is picked, workbench edit mode is closed, the title hint is redone
        // and modules are reloaded without a sync, and the arrow is unchecked.
        mSelectOrganizationViewModel.selectedFlag.observe(this, Observer<Boolean> {
            updateWorkbenchEditMode(false) // 重置正在编辑状态
            showArrowHintIfWorkbench()
            // With rotate false, loadModule skips the network sync and calls
            // getAppModuleList(true) directly.
            loadModule(true, false)
            setArrowChecked(false)
        })
    }

    private fun refreshWorkbench() {
        (supportFragmentManager.findFragmentByTag(WorkbenchFragment.TAG) as? WorkbenchFragment)?.reportPageView()
    }

    private fun toggleWorkbenchSelectOrganization() {
        (supportFragmentManager.findFragmentByTag(WorkbenchFragment.TAG) as? WorkbenchFragment)?.toggleSelectOrganizationFragment()
    }

    /**
     * 还原用户上次选中的页面
     */
    private fun restoreSelectedTab() {
        val sharedPreferences = SharedPrefs.getInstance()
        val selectHome = sharedPreferences.getUserString("select_home")
        // The saved value may be the focus tag followed by an app name, so any value containing
        // that tag opens the focus tab; any other non-empty value is used as a tag as it stands,
        // and an empty one falls back to the workbench.
        if (!TextUtils.isEmpty(selectHome)) {
            if (selectHome.contains(FocusFragment.getTag())) {
                switchTab(FocusFragment.getTag())
            } else {
                switchTab(selectHome)
            }
        } else {
            switchTab(WorkbenchFragment.TAG)
        }
    }

    fun switchTab(tag: String) {
        val tabHost = tabhost
        tabHost.setCurrentTabByTag(tag)
        // pendingForRefresh starts true, so the first switch to any tab except the workbench
        // triggers loadModule; switching to the workbench never loads from here.
        if (pendingForRefresh && tag != WorkbenchFragment.TAG) {
            loadModule()
        }
    }

    /**
     * Does nothing off the workbench tab; in aggregation mode it also shows the
     * change-organization tooltip on the title.
     */
    fun showArrowHintIfWorkbench() {
        if (tabhost.currentTabTag == WorkbenchFragment.TAG) {
            mPresenter.refreshTitle()
            if (OrganizationHelper.isAggregationMode()) {
                titleTextView?.apply {
                    // Posting with zero delay defers the measurement until the title has been laid
                    // out.
                    postDelayed({
                        val locations = IntArray(2)
                        getLocationOnScreen(locations)
                        // The tooltip point is x 120 pixels and y at the title's vertical center;
                        // a title at screen y 80 with height 56 gives (120, 108).
                        val point = Point(120, locations[1] + height / 2)
                        TooltipHelper.showTooltip(1000, this, R.string.combine_click_here_to_change_organization, toCenter = true, point = point)
                    }, 0)
                }
            }
        }
    }

    private fun showGroupOwnerHint() {
        // Shown at most once per user, because the flag is written right after the dialog is
        // shown.
        if (!SharedPrefs.getInstance().getUserBoolean("is_group_owner_hint_dialog_already_showed")) {
            GroupOwnerHintDialogFragment.newInstance().show(supportFragmentManager, GroupOwnerHintDialogFragment.getTag())
            SharedPrefs.getInstance().putUserBoolean("is_group_owner_hint_dialog_already_showed", true)
        }
    }

    private fun subscribeManageOrgHint() {
        RxBus.getInstance().toLifecycleObservable(this, ShowManageOrgHintEvent::class.java)
                .subscribe({
                    manageOrganizationPendingShowHint = true
                    onManageFlagUpdated()
                },
                        { it.printStackTrace() })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Overwrites the support library's saved fragment state with null, so a recreated activity
        // does not restore old fragments and setupTabs builds them again.
        outState.putParcelable("android:support:fragments", null)
    }

    /**
     * 加载模块列表，由 [loadModule] 调用
     */
    override fun getAppModuleList(syncing: Boolean) {
        (supportFragmentManager.findFragmentByTag(WorkbenchFragment.TAG) as? WorkbenchFragment)?.refreshModules(syncing)
        (supportFragmentManager.findFragmentByTag(FocusFragment.getTag()) as? FocusFragment)?.loadFollowModule {
            // The flag and current tab are read when the focus fragment's callback runs, not when
            // loading starts.
            if (pendingForRefresh && tabhost.currentTabTag == FocusFragment.getTag()) {
                applyFocusSelectionOf(it)
            }
        }
        // Cleared here, so later switchTab calls stop reloading and loadModule shows progress only
        // when asked with debugPoint.
        pendingForRefresh = false
        showArrowHintIfWorkbench()
        onManageFlagUpdated()

        // Group-owner hint and the extra analytics setup apply only to users with a payment type;
        // visitor info is set either way.
        if (PaymentTypeHelper.hasCurrentUserPaymentType()) {
            TeldaRoHelper.configure(applicationContext)
            showGroupOwnerHint() // 弹出提示框
        }
        setTeldaRoInfo()
    }

    /**
     * 选中后的刷新
     */
    private fun applyFocusSelectionOf(list: List<CombineModuleFollow>?) {
        val focusHome = SharedPrefs.getInstance().getUserString("select_home")
        // For a saved value "Fsales" and a focus tag "F", appName becomes "sales"; a value shorter
        // than the tag is ignored.
        if (focusHome != null && focusHome.length >= FocusFragment.getTag().length) {
            // 去掉 TAG 前缀后即为 app_name
            val appName = focusHome.substring(FocusFragment.getTag().length)
            // A null list gives -1, so it falls back to the workbench just like an app name that
            // is not found.
            val found = list?.indexOfFirst { it.app_name == appName } ?: -1
            if (found != -1) {
                // 滚动到相应位置
                (supportFragmentManager.findFragmentByTag(FocusFragment.getTag()) as? FocusFragment)?.scrollToTab(found)
            } else {
                // 滚动到第二页：工作台
                switchTab(WorkbenchFragment.TAG)
            }
        }
    }

    override fun showLoading() {
        pb_loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pb_loading.visibility = View.GONE
    }

    override fun setTeamTitle(name: String?) {
        setToolbarTitleText(name)
        setTitleBold(true)
    }

    /**
     * Runs on the Timer's background thread and posts to the main-thread handler; the handler is
     * null-checked in case it was never created.
     */
    inner class MinuteTimerTask : TimerTask() {
        override fun run() {
            handler?.post {
                if (PaymentTypeHelper.hasCurrentUserPaymentType()) {
                    TeldaRoHelper.trackEvent(this@MainActivity, "Experience_one_minute_app")
                }
            }
        }
    }

    private fun cancelTimer() {
        // purge drops the cancelled task, and nulling the field lets startTimer create a fresh
        // Timer next time.
        timer?.run {
            cancel()
            purge()
            timer = null
        }
    }

    // 开始计时
    private fun startTimer() {
        // Runs once here, fired 60,000 ms later; any exception from scheduling, such as on a
        // cancelled timer, is only printed.
        if (handler == null) {
            handler = Handler()
        }
        if (timer == null) {
            timer = Timer()
        }
        try {
            timer?.schedule(MinuteTimerTask(), (1000 * 60).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null contents are treated as a cancelled scan and only show a toast.
     */
    private fun handleScanResult(scanResult: IntentResult) {
        val scanMessage = scanResult.contents
        // 扫描结果为空时视为已取消扫描
        if (scanMessage == null) {
            ToastUtil.toastSquareMessage(this, "扫描已取消")
            return
        }
        // Only QR codes are parsed for links; any other barcode format just has its text shown in
        // a toast.
        if (scanResult.formatName == "QR_CODE") {
            try {
                // Absolute links open in the in-app web view only when isPortalUrl accepts them; a
                // plain http link never passes, since the check needs https.
                if (scanMessage.startsWith("http://", true) ||
                        scanMessage.startsWith("https://", true)) {
                    if (isPortalUrl(scanMessage)) {
                        val bundle = Bundle()
                        bundle.putString("COMMON_URL", scanMessage)
                        ARouter.getInstance().build("/publicui/activity/common_webview").with(bundle).navigation(this)
                    } else {
                        ToastUtil.showToastWithDuration(this, "该二维码指向外部网站，不建议继续访问", 3000)
                    }
                } else if (scanMessage.contains("index.html")) {
                    // Other codes containing index.html are treated as a path on the default host
                    // with the user token added; "app/index.html?x=1" becomes host +
                    // "/app/index.html?x=1&token=..." and without a query "?token=" is used.
                    val defaultHost = UserPreferences.getDefaultHost()
                    var fullH5 = defaultHost + "/" + scanMessage
                    fullH5 = if (scanMessage.contains("?")) {
                        fullH5 + "&token=" + UserPreferences.getInstance().token
                    } else {
                        fullH5 + "?token=" + UserPreferences.getInstance().token
                    }
                    val bundle = Bundle()
                    bundle.putString("COMMON_URL", fullH5)
                    ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(bundle).navigation(this)
                } else {
                    ToastUtil.toastSquareMessage(this, scanMessage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            ToastUtil.toastSquareMessage(this, scanMessage)
        }
    }

    private fun isPortalUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return "https".equals(uri.scheme, true) && "portal.example".equals(uri.host, true)
    }

    /**
     * Cancel falls back to getAppModuleList(true) without syncing, and confirm retries
     * loadModule(true) with the sync.
     */
    private fun showLoadError(portKey: String, error: Throwable) {
        BizExceptionHelper.showExceptionDialog(this, BizExceptionHelper.toBizException(error, portKey),
                object : ConfirmDialogListener {
                    override fun onCancel(dialog: DialogInterface) {
                        getAppModuleList(true)
                        dialog.dismiss()
                    }

                    override fun onConfirm(dialog: DialogInterface) {
                        loadModule(true)
                        dialog.dismiss()
                    }
                }
        )
        hideLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are routed by request code: some go to the workbench or focus fragment, 116
        // reloads modules and the scan code is parsed by IntentIntegrator.
        if (requestCode == RequestCodes.notification || requestCode == RequestCodes.fileSelect || requestCode == RequestCodes.batchCopy) {
            val f = supportFragmentManager.findFragmentByTag(WorkbenchFragment.TAG)
            f?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 5) {
            // Only result code 10 restores the saved tab; if that is the focus tab, its followed
            // modules are reloaded and scrolled to the saved app.
            if (resultCode == 10) {
                restoreSelectedTab()
                if (tabhost.currentTabTag == FocusFragment.getTag()) {
                    // 刷新待处理数据
                    (supportFragmentManager.findFragmentByTag(FocusFragment.getTag()) as? FocusFragment)?.loadFollowModule { applyFocusSelectionOf(it) }
                }
            }
        } else if (requestCode == 6) {
            val f = supportFragmentManager.findFragmentByTag(WorkbenchFragment.TAG)
            f?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 8) {
            val f = supportFragmentManager.findFragmentByTag(FocusFragment.getTag())
            f?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 116) {
            loadModule(true)
        } else if (requestCode == 49374) {
            val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (scanResult != null) {
                handleScanResult(scanResult)
            }
        }
    }

    fun loadModule(debugPoint: Boolean = false, rotate: Boolean = true) {
        // Progress shows when the caller asks for it or a refresh is pending; for example,
        // loadModule() right after onClearData shows progress.
        val showProgress = debugPoint || pendingForRefresh
        // With rotate false or no network, no sync runs and the local module list is refreshed
        // directly.
        if (rotate && NetworkUtil.isNetworkAvailable(this)) {
            mPresenter.syncData(this, showProgress) { portKey, throwable ->
                if (showProgress) {
                    showLoadError(portKey, throwable)
                } else {
                    getAppModuleList(showProgress)
                }
            }
        } else {
            getAppModuleList(showProgress)
        }
    }

    override fun isStatisticsDisabled(): Boolean = true

}
