/*
 * Presents the main screen. It pulls modules, teams, projects and follows from the server into
 * local services and refreshes the title from the selected organization or the current team. It
 * uploads per-app jump counts and turns RxBus TakePhotoDoneEvent and ClearDataEvent into saved
 * photos and view calls. Most subscriptions go into compositeDisposable; the take-photo one is
 * held alone and the upload one in neither. onEvent tears everything down and drops the view, so
 * every view call is null-safe and becomes a no-op afterwards.
 */
package cn.nordalix.combine.biz.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.rxbus.TakePhotoDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.GrowingIoHelper
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizcore.db.dataobject.common.AppAlbumInfo
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO
import cn.nordalix.bizcore.entity.response.ManageFlagResponse
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.AppAlbumService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.biz.service.ModuleFollowService
import cn.nordalix.combine.biz.service.ModuleJumpService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.entity.ClearDataEvent
import cn.nordalix.combine.entity.upload.PushModuleJump
import cn.nordalix.combine.entity.upload.PushModuleJumpDetail
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.StringUtil
import cn.nordalix.widget.CameraHelper
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import common.base.util.log.Logger
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

/**
 * The view is nullable because onEvent clears it. Services are looked up through ARouter once,
 * when the presenter is built.
 */
class MainPresenter(val context: Context, private var view: MainView?) :
    MainContract {

    private val teamService = ARouter.getInstance().navigation(TeamService::class.java)
    private val moduleJumpService =
        ARouter.getInstance().navigation(ModuleJumpService::class.java)
    private val moduleFollowService =
        ARouter.getInstance().navigation(ModuleFollowService::class.java)
    private val httpPortService = ARouter.getInstance().navigation(HttpPortService::class.java)
    private val fileResourceService =
        ARouter.getInstance().navigation(FileResourceService::class.java)
    private val appAlbumService = ARouter.getInstance().navigation(AppAlbumService::class.java)
    /**
     * Lets an interrupted syncData start one retry; a completed sync resets it to 0.
     */
    var retryCount = 0
    /**
     * Holds the sync and clear-data subscriptions. Clearing it also opens the manage-flag latch
     * through the wrapper added in syncManageFlag.
     */
    private val compositeDisposable = CompositeDisposable()
    val moduleService: ModuleService =
        ARouter.getInstance().navigation(ModuleService::class.java)
    val projectService: ProjectService =
        ARouter.getInstance().navigation(ProjectService::class.java)
    /**
     * Kept outside compositeDisposable so it can be dropped on its own.
     */
    private var takePhotoDisposable: Disposable? = null

    /**
     * Disposes and forgets the subscription only while it is live.
     */
    private fun disposeTakePhotoSubscription() {
        if (takePhotoDisposable != null && !takePhotoDisposable!!.isDisposed) {
            takePhotoDisposable?.dispose()
            takePhotoDisposable = null
        }
    }

    /**
     * Each call adds another subscription, so two calls make every ClearDataEvent reach
     * onClearData twice.
     */
    override fun subscribeClearData() {
        val disposable = RxBus.getInstance().toObservable(ClearDataEvent::class.java).subscribe(
            Consumer<ClearDataEvent> { clearDataEvent -> view?.onClearData() },
            ClearDataErrorLogger
        )
        compositeDisposable.add(disposable)
    }

    /**
     * The subscription is stored in takePhotoDisposable rather than compositeDisposable.
     */
    override fun subscribeTakePhotoEvent(viewId: String) {
        takePhotoDisposable =
            RxBus.getInstance().toObservable(TakePhotoDoneEvent::class.java)
                .subscribe(
                    Consumer<TakePhotoDoneEvent> { takePhotoDoneEvent ->
                        // 只处理viewId相同的TakePhotoDoneEvent
                        if ((takePhotoDoneEvent.viewId) == (viewId)) {
                            savePhoto(context, takePhotoDoneEvent.cameraResult)
                        }
                    },
                    TakePhotoErrorLogger
                )
    }

    /**
     * In aggregation mode, no selected organization gives an empty title, and a selected project
     * wins over its team. Outside that mode, the title is the current team's name or an empty
     * string.
     */
    override fun refreshTitle() {
        if (OrganizationHelper.isAggregationMode()) {
            val bo = OrganizationHelper.getSelectedOrganization()
            when {
                bo == null -> view?.setTeamTitle("")
                bo.project != null -> {
                    view?.setTeamTitle(bo.projectName)
                }
                else -> {
                    view?.setTeamTitle(bo.teamName)
                }
            }
        } else {
            val team = teamService.currentTeam
            view?.setTeamTitle(team?.team_name ?: "")
        }
    }

    /**
     * Clearing compositeDisposable cancels pending sync requests and counts down the manage-flag
     * latch, which releases a blocked syncData thread. Callbacks arriving later hit a null view.
     */
    override fun onEvent() {
        disposeTakePhotoSubscription()
        compositeDisposable.clear()
        view = null
    }

    private fun buildPushData(groupId: Long, ts: Long, te: Long): List<PushModuleJumpDetail> {
        val jumps = moduleJumpService.queryJumpsBetween(ts, te)

        // Integer division truncates, so a ts of 90500 gives a startSecond of 90.
        fun createPushInfo(app: String, event: String) = PushModuleJumpDetail(event).apply {
            // 保存为秒
            startSecond = ts / 1000
            endSecond = te / 1000
            count = 0
            // extParams is also the lookup key in the counting loop, so both strings must match
            // exactly.
            extParams = "app=${app}&group_id=${groupId}"
        }

        //为每个应用生成固定事件 all_in_one_todo/all_in_one_menu/all_in_one_message_list
        val pushList = mutableListOf<PushModuleJumpDetail>()
        jumps.map { it.to_app_name }.distinct().forEach {
            pushList.add(createPushInfo(it, "all_in_one_todo"))
            pushList.add(createPushInfo(it, "all_in_one_menu"))
            pushList.add(createPushInfo(it, "all_in_one_message_list"))
        }

        // 汇总数
        (jumps.groupBy { it.to_app_name }).forEach { g ->
            g.value.forEach { e ->
                pushList.find { it.event == e.event && it.extParams == "app=${g.key}&group_id=${groupId}" }?.let {
                    // A jump whose event is not one of the three fixed names finds no entry and is
                    // not counted.
                    it.count++
                }
            }
        }
        return pushList.filter { it.count > 0 }
    }

    /**
     * With showLoading, the spinner shows and the view is asked for its module list at once. The
     * Completable runs on an io thread, starts both requests and completes on the main thread.
     * doFinally hides the spinner on completion, error or disposal, and bindToLifecycle ties
     * disposal to lifecycleOwner.
     */
    @SuppressLint("CheckResult")
    override fun syncData(
        lifecycleOwner: LifecycleOwner,
        showLoading: Boolean,
        errorCallback: (String, Throwable) -> Unit
    ) {
        if (showLoading) {
            view?.showLoading()
            view?.getAppModuleList(showLoading)
        }
        // The await blocks the thread running this body until the manage-flag request finishes.
        val completable = Completable.create { emitter ->
            val countDownLatch1 = CountDownLatch(1)
            // This request is asynchronous, so the call returns before its result arrives.
            syncModuleTeamProject(showLoading, countDownLatch1, errorCallback)
            val countDownLatch2 = CountDownLatch(1)
            syncManageFlag(countDownLatch2, errorCallback)
            try {
                countDownLatch2.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // On interrupt, a new syncData run with its own Completable is started. retryCount
                // stops further interrupts from starting more runs until a completion resets it.
                if (retryCount < 1) {
                    syncData(lifecycleOwner, showLoading, errorCallback)
                    retryCount++
                }
            }
            // Completes whether the wait ended normally or by interrupt.
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        completable.bindToLifecycle(lifecycleOwner)
            .doFinally(Action {
                view?.hideLoading()
            })
            .subscribe(Action {
                retryCount = 0
            }, SyncErrorLogger)
    }

    /**
     * Uploads jump counts since the last upload mark. It sends nothing if there is no current
     * team, if there is neither a mark nor a recorded jump, or if the interval has no counted
     * jump.
     */
    override fun uploadJumpStatistics(context: Context) {
        val team = teamService.currentTeam ?: return
        val aid = ServerConfigHelper.getServerId()
        val lo = UserPreferences.getInstance().userId
        // A value of 0 or less means no mark is stored under A04.
        var ts = httpPortService.getUpdatedSecond("A04")
        val te = System.currentTimeMillis()
        if (ts <= 0) {
            // 如果没有区间外数据,返回
            ts = moduleJumpService.getLastJumpTime() ?: return
        }

        // 构造推送数据
        val pushDataList = buildPushData(team.id, ts, te)
        if (pushDataList.isEmpty()) return

        val pm = PushModuleJump().also {
            it.enterprise_code = aid
            it.user_id = lo
            it.os = "android"
            it.device = Build.MODEL
            it.device_id = CommonBizHttpService.deviceId
            it.client = "all_in_one"
            it.client_version = AppInfoUtil.getVersionName(context)
            // Creates a WebView only to read its default user-agent string, then destroys it at
            // once.
            it.ua = WebView(context).let { w -> w.settings.userAgentString.also { w.destroy() } }
            it.batch = pushDataList
        }
        var cnt = 0
        pushDataList.forEach { cnt += it.count }
        Logger.info(
            "statistics:上传统计模块跳转共计$cnt [${DateUtil.formatMillisWithPattern(
                ts,
                "yyyy-MM-dd HH:mm:ss"
            )} -> ${DateUtil.formatMillisWithPattern(
                te,
                "yyyy-MM-dd HH:mm:ss"
            )}]"
        )
        // This subscription is not added to compositeDisposable, so onEvent does not cancel it.
        val dm = UserPreferences.getDefaultHost()
        CombineApiService.getInstance(context)
            .pushModuleJump(dm, pm)
            .subscribe(
                Consumer<EmptyResponse> { t ->
                    httpPortService.saveUpdatedSecond("A04", te)
                    Logger.info("statistics:success")
                },
                StatisticsErrorLogger
            )
    }

    /**
     * Fetches on an io thread and handles the result on the main thread. On error, code C18 goes
     * to errorCallback and the latch is not counted down.
     */
    private fun syncModuleTeamProject(
        showLoading: Boolean,
        latch: CountDownLatch,
        errorCallback: (String, Throwable) -> Unit
    ) {
        CommonBizHttpService.getInstance().getModuleTeamProject(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ModuleTeamProjectDTO> {
                override fun onError(throwable: Throwable) {
                    errorCallback("C18", throwable)
                }

                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onSuccess(t: ModuleTeamProjectDTO) {
                    moduleService.saveModules(t.modules)
                    teamService.saveTeams(t.teams)
                    projectService.replaceAllProjects(t.projects)
                    moduleFollowService.resetFollowModules(t.follows)

                    // Read after all four lists are stored, so the analytics use the team as it
                    // stands after this sync.
                    val currentTeam = teamService.currentTeam
                    currentTeam?.let { updateTeamAnalytics(it) }
                    view?.getAppModuleList(showLoading)
                    // Hides the spinner as soon as this data is stored, which can be before the
                    // manage-flag request finishes.
                    if (showLoading) {
                        view?.hideLoading()
                    }
                    latch.countDown()
                }
            })
    }

    /**
     * Both analytics helpers get group_id and group_name; TeldaRo takes the id as a string.
     */
    private fun updateTeamAnalytics(team: Team) {
        GrowingIoHelper.setPeopleVariable("group_id", team.id)
        GrowingIoHelper.setPeopleVariable("group_name", team.team_name)
        TeldaRoHelper
            .setVisitorAttribute("group_id", team.id.toString())
        TeldaRoHelper
            .setVisitorAttribute("group_name", team.team_name)
    }

    /**
     * Success notifies the view and an error passes code C17 to errorCallback. Both count down the
     * latch, so syncData's wait ends either way.
     */
    private fun syncManageFlag(
        latch: CountDownLatch,
        errorCallback: (String, Throwable) -> Unit
    ) {
        CommonBizHttpService.getInstance().getManageFlag(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ManageFlagResponse> {
                override fun onSuccess(t: ManageFlagResponse) {
                    view?.onManageFlagUpdated()
                    latch.countDown()
                }

                override fun onError(throwable: Throwable) {
                    errorCallback("C17", throwable)
                    latch.countDown()
                }

                override fun onSubscribe(disposable: Disposable) {
                    // Registers a wrapper instead of the raw disposable. Clearing
                    // compositeDisposable then cancels the request and also counts the latch down,
                    // which a cancelled request would otherwise never do. Extra countDown calls on
                    // a latch already at zero do nothing.
                    compositeDisposable.add(Disposables.fromAction(Action {
                        disposable.dispose()
                        latch.countDown()
                    }))
                }
            })
    }

    /**
     * If toPhotoInfo returns null, nothing is saved. Otherwise the photo's md5 data goes into a
     * new AppAlbumInfo with a fresh uuid and the current time, and the photo is then passed to
     * fileResourceService.
     */
    private fun savePhoto(context: Context, cameraResult: CameraResult) {
        val appAlbumDir = FileDirs.getResourceDir(
            context,
            "app_album",
            1,
            100
        )
        CameraHelper.toPhotoInfo(
            context,
            cameraResult,
            appAlbumDir
        )?.let {
            val mediaMd5 = MediaMd5().apply {
                md5 = it.md5
                type = it.mediaType
                thumbnail = it.thumbnailMd5
            }
            appAlbumService.save(AppAlbumInfo().apply {
                uuid = StringUtil.generateUuid()
                this.mediaMd5 = mediaMd5
                update_at = System.currentTimeMillis()
            })
            fileResourceService.updatePhotoInfos(arrayListOf(it))
            // Only if the result asks to send the photo, the issue screen opens with the team id,
            // the project id and this single photo.
            if (cameraResult.isSendPhoto) {
                Bundle().apply {
                    putLong("TEAM_ID", cameraResult.teamId)
                    putLong("PROJECT_ID", cameraResult.projectId)
                    putParcelableArrayList(
                        "media_info_array_list",
                        arrayListOf(it)
                    )
                }.also { bundle ->
                    val postcard = ARouter.getInstance()
                        .build("/combine/activity/add_issue_with_photo")
                    postcard.with(bundle)
                    postcard.navigation()
                }
            }
        }
    }
}
