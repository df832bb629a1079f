/*
 * Loads notice categories and their total count into a NoticeClassifyView, optionally syncing from
 * the server first. loadNotices can recount from local data at once. When a server fetch is
 * requested, it makes sure modules, projects and teams are stored locally before syncNotices pulls
 * notices, saves them and recounts. The services are looked up lazily through ARouter.
 * subscribeClearData and unsubscribeClearData open and close an RxBus listener that puts the view
 * into loading. onEvent clears the view, and after that every view call is skipped.
 */
package cn.nordalix.combine.biz.presenter.notice

import androidx.lifecycle.LifecycleOwner
import common.base.app.BaseApplication
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.biz.service.NoticeService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.ClearDataEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NoticeClassifyPresenter(private var view: NoticeClassifyView?) : NoticeClassifyContract {

    private var clearDataSubscription: Disposable? = null
    private val noticeService: NoticeService by lazy {
        ARouter.getInstance().navigation(NoticeService::class.java)
    }
    private val projectService: ProjectService by lazy {
        ARouter.getInstance().navigation(ProjectService::class.java)
    }
    private val teamService: TeamService by lazy {
        ARouter.getInstance().navigation(TeamService::class.java)
    }
    private val moduleService: ModuleService by lazy {
        ARouter.getInstance().navigation(ModuleService::class.java)
    }

    override fun loadNotices(lifecycleOwner: LifecycleOwner, refreshCount: Boolean, fetchFromServer: Boolean, showLoading: Boolean) {
        if (refreshCount) {
            refreshNoticeCount()
        }
        if (fetchFromServer) {
            if (showLoading) {
                view?.showLoading()
            }
            val moduleResult = moduleService.getAllModules()
            // Modules, projects and teams are fetched only when no modules are stored locally.
            // doFinally then starts the notice sync whether that fetch succeeded or failed.
            if (moduleResult.isEmpty()) {
                CommonBizHttpService.getInstance().getModuleTeamProject(Schedulers.io())
                        .bindToLifecycle(lifecycleOwner)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { syncNotices(lifecycleOwner, showLoading) }
                        .subscribe({ dto ->
                            moduleService.saveModules(dto.modules)
                            projectService.replaceAllProjects(dto.projects)
                            teamService.saveTeams(dto.teams)
                        }, { throwable -> throwable.printStackTrace() })
            } else {
                syncNotices(lifecycleOwner, showLoading)
            }
        }
    }

    private fun syncNotices(lifecycleOwner: LifecycleOwner, hideLoadingWhenDone: Boolean) {
        // The value HttpPortService returns for this key is passed unchanged to fetchNoticeList.
        val second = ARouter.getInstance().navigation(HttpPortService::class.java).getUpdatedSecond("A01")
        CombineApiService.getInstance(BaseApplication.getContext())
                .fetchNoticeList(second, Schedulers.io())
                .map { notices -> noticeService.saveNotices(notices) }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .doFinally { if (hideLoadingWhenDone) view?.hideLoading() }
                .subscribe({ refreshNoticeCount() }, { throwable -> throwable.printStackTrace() })
    }

    private fun refreshNoticeCount() {
        val classifies = noticeService.getNoticeClassifies()
        view?.showNoticeClassifies(classifies)
        // reduce throws on an empty list, so an empty result is reported as zero directly.
        // Otherwise counts of 3 and 5 are summed to 8.
        if (classifies.isEmpty()) {
            view?.showTotalNoticeCount(0)
        } else {
            val total = classifies.map { it.noticeCount }.reduce { all, count -> all + count }
            view?.showTotalNoticeCount(total.toInt())
        }
    }

    override fun subscribeClearData() {
        clearDataSubscription = RxBus.getInstance().toObservable(ClearDataEvent::class.java)
                .subscribe({
                    view?.setLoading(true)
                }, { throwable -> throwable.printStackTrace() })
    }

    override fun unsubscribeClearData() {
        // Disposes only a live subscription, and does nothing when subscribeClearData was never
        // called.
        if (clearDataSubscription?.isDisposed == false) {
            clearDataSubscription?.dispose()
        }
    }

    override fun onEvent() {
        view = null
    }
}
