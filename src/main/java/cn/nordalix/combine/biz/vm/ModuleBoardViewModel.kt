/*
 * Loads, orders and publishes the module list of the selected organization, and keeps the
 * per-level board configuration in step with the server. loadInBackground is the entry point: on
 * an io thread it runs loadModules, then starts syncModules and blocks on a latch until the remote
 * fetch finishes. Its doFinally then runs loadBoardConfig, which republishes the locally stored
 * board infos. buildWidgets turns those board infos into widget descriptors for the screen.
 * hideBoardWidget switches a board's features off, saves them locally and reports the change.
 */
package cn.nordalix.combine.biz.vm

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.entity.biz.BoardConfigLevelArg
import cn.nordalix.bizcore.entity.biz.ModuleBoardInfo
import cn.nordalix.bizcore.helper.ModuleClassifyInfoHelper
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.biz.util.BoardConfigHelper
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.EditModuleOrderHelper
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.ModuleWidgetBO

import common.base.app.BaseApplication

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.CountDownLatch

/**
 * State is exposed through LiveData and written with postValue, so every loader may run off the
 * main thread.
 */
class ModuleBoardViewModel : ViewModel() {
    /**
     * Both services are resolved once through ARouter when the ViewModel is constructed.
     */
    private val moduleManagerService: ModuleManagerService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .navigation(ModuleManagerService::class.java)
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

    /**
     * Starts as an empty list, so observers get a value before any load. Outside code reads it
     * only through moduleTitles.
     */
    private val moduleTitleList = MutableLiveData<List<ModuleTitleBO>>().apply {
        setValue(Collections.emptyList())
    }
    val moduleTitles: LiveData<List<ModuleTitleBO>>
        get() = moduleTitleList
    /**
     * True from the start of loadInBackground until its doFinally runs.
     */
    val loadingState = MutableLiveData<Boolean>().apply {
        setValue(false)
    }
    val boardInfos = MutableLiveData<List<ModuleBoardInfo>>().apply {
        setValue(emptyList())
    }
    /**
     * Has no initial value, so observers receive nothing until loadBoardConfig posts to it.
     */
    val widgetBoardInfos = MutableLiveData<List<ModuleBoardInfo>>()

    fun getTeamId(): Long {
        // The `!!` throws a NullPointerException when there is no current team.
        return teamService.currentTeam!!.id
    }

    /**
     * Orders bo.modules in place. A saved user order from EditModuleOrderHelper wins, and the
     * server sequence is the fallback. With neither, the original order is kept. Example: with
     * modules [A,B,C] and order [C,A], the saved-order branch yields [C,A] and drops B, while the
     * sequence branch yields [C,A,B].
     */
    private fun sortModules(bo: ModuleTitleBO) {
        val seqInfoList = ModuleClassifyInfoHelper.getSeqInfoList()
        var sortApps = EditModuleOrderHelper.getModuleOrder(bo)
        if (sortApps.isEmpty()) {
            if (seqInfoList.isNotEmpty()) {
                // Joins every seq info's app_seq in list order, and a null app_seq adds nothing.
                sortApps = seqInfoList.flatMap { seqInfo -> seqInfo.app_seq.orEmpty() }.toMutableList()
                val apps = mutableListOf<ModuleItemBO>()
                // Each matching item is removed from bo.modules as it moves to apps. A repeated id
                // in the order list therefore finds nothing the second time, and no item is added
                // twice.
                sortApps.forEach { appId ->
                    val iterator = bo.modules.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.appId == appId) {
                            apps.add(item)
                            iterator.remove()
                        }
                    }
                }
                // Modules absent from the server sequence keep their relative order and follow the
                // sequenced ones.
                apps.addAll(bo.modules)
                bo.modules = apps
            }
        } else {
            val apps = mutableListOf<ModuleItemBO>()
            sortApps.forEach { appId ->
                val iterator = bo.modules.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.appId == appId) {
                        apps.add(item)
                        iterator.remove()
                    }
                }
            }
            // Unlike the sequence branch, any module not named in the saved order is discarded
            // here.
            bo.modules = apps
        }
        // at most 11 modules, followed by the "more" entry
        if (bo.modules.size > 11) {
            bo.modules = bo.modules.subList(0, 11)
        }
        // The "more" entry is appended last in every case, so the final list holds at most 12
        // items.
        addMoreItem(bo)
    }

    private fun addMoreItem(bo: ModuleTitleBO) {
        // The id -1 marks the synthetic "more" entry. Its label comes from the application
        // context's string resources.
        val moreItem = ModuleItemBO(-1).apply {
            name = BaseApplication.getContext().getString(R.string.more)
            iconResId = R.drawable.combine_local_more_module
        }
        bo.modules.add(moreItem)
    }

    /**
     * Fetches this level's board config on the io scheduler and stores it through
     * BoardConfigHelper on success. Errors are only printed.
     */
    private fun syncModules(context: Context, arg: BoardConfigLevelArg, latch: CountDownLatch) {
        CombineApiService.getInstance(context)
            .fetchUserBoardConfig(arg.level, arg.teamId, arg.projectId, Schedulers.io())
            .doFinally {
                // doFinally runs after both success and error, so the thread waiting in
                // loadInBackground is always released once the request terminates.
                latch.countDown()
            }.subscribe({
                BoardConfigHelper.saveBoardInfos(arg, it)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Reads only local storage, so it shows whatever syncModules last saved, or older data if the
     * sync failed.
     */
    private fun loadBoardConfig() {
        boardInfos.postValue(BoardConfigHelper.loadBoardInfos(BoardConfigHelper.getCurrentLevelArg()))
        widgetBoardInfos.postValue(BoardConfigHelper.getCustomBoardInfos(BoardConfigHelper.getCurrentLevelArg()))
    }

    /**
     * Queries the module tree of the selected organization. When the query returns null, an empty
     * list is posted.
     */
    fun loadModules() {
        val moduleTitle =
            moduleManagerService.queryOrganizationModule(OrganizationHelper.getSelectedOrganization())
        moduleTitle?.let { bo ->
            sortModules(bo)
            CombineModuleUtil.fillModuleInfo(bo.modules)
        }
        // Posts a list of zero or one titles, which replaces the previous value.
        moduleTitleList.postValue(mutableListOf<ModuleTitleBO>().apply {
            moduleTitle?.let {
                add(it)
            }
        })
    }

    /**
     * The Disposable from subscribe is not kept. bindToLifecycle ends the chain with the owner's
     * lifecycle.
     */
    @SuppressLint("CheckResult")
    fun loadInBackground(context: Context) {
        // With no selected organization nothing runs, and loadingState keeps its current value.
        if (OrganizationHelper.getSelectedOrganization() == null) {
            return
        }
        loadingState.postValue(true)
        // subscribeOn(Schedulers.io()) puts this body, including the blocking await, on an io
        // thread rather than the main thread.
        Completable.create {
            loadModules()
            val latch = CountDownLatch(1)
            // The level arg is read at this moment. A level change during the request does not
            // affect which key the result is saved under.
            syncModules(context, BoardConfigHelper.getCurrentLevelArg(), latch)
            // wait until the board config sync has finished
            latch.await()
            // Completion is signalled only after the remote sync has finished, so doFinally sees
            // the freshly saved config.
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .bindToLifecycle(context as LifecycleOwner)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs on the main thread after completion, error or disposal, so the board infos
                // are republished and loading is cleared in every outcome.
                loadBoardConfig()
                loadingState.postValue(false)
            }.subscribe({

            }, {
                // Errors are logged only. The UI still gets the local config through doFinally.
                it.printStackTrace()
            })
    }

    /**
     * Builds one widget per board info whose app has a route and a registered module. Example:
     * "gdkf" at level "project" gives url "/house/fragment/board/project" with pageFlag 31, and at
     * "team" level it uses the team route. A level other than project, group or company leaves url
     * empty, so that board is skipped.
     */
    fun buildWidgets(boardInfoList: List<ModuleBoardInfo>): ArrayList<ModuleWidgetBO> {
        val moduleWidgetList = ArrayList<ModuleWidgetBO>()
        boardInfoList.forEach { boardInfo ->
            var url = ""
            var pageFlag = 0
            // Defaults to the server app name. Only the schedule_management branch reassigns it,
            // and it sets the same string.
            var appName = boardInfo.app_name
            when (boardInfo.app_name) {
                "gdkf" -> {
                    // Several apps share this level switch and differ only in the base route and
                    // pageFlag.
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/house/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/house/fragment/board/team"
                        }
                    }
                    pageFlag = 31
                }
                "quality_inspect" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/building/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/building/fragment/board/team"
                        }
                    }
                    pageFlag = 32
                }
                "visual_progress" -> {
                    url = "/figure/fragment/board"
                    pageFlag = 34
                }
                "scsl" -> {
                    // This branch and the next two set a url but keep pageFlag 0.
                    url = "/measure/fragment/board"
                }
                "gxgl" -> {
                    url = "/key_procedure/fragment/board"
                }
                "onboarding_guide" -> {
                    url = "/collaboration/fragment/board"
                }
                "docs" -> {}
                "plan" -> {}
                "schedule_management" -> {
                    appName = "schedule_management"
                    url = "/plan/fragment/board"
                }
                "gcgl" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/building/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/building/fragment/board/team"
                        }
                    }
                    pageFlag = 23
                }
                "working_log" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/building/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/building/fragment/board/team"
                        }
                    }
                    pageFlag = 33
                }
                "fhys" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/house/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/house/fragment/board/team"
                        }
                    }
                    pageFlag = 28
                }
                "rhyf" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/house/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/house/fragment/board/team"
                        }
                    }
                    pageFlag = 26
                }
                "design_inspect" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/building/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/building/fragment/board/team"
                        }
                    }
                    pageFlag = 36
                }
                "property_inspect" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/building/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/building/fragment/board/team"
                        }
                    }
                    pageFlag = 38
                }
                "safety_inspect" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/building/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/building/fragment/board/team"
                        }
                    }
                    pageFlag = 29
                }
                "temporary_inspection" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/building/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/building/fragment/board/team"
                        }
                    }
                    pageFlag = 35
                }
                "cjcy" -> {
                    val levelArg = BoardConfigHelper.getCurrentLevelArg()
                    when (levelArg.level) {
                        "project" -> {
                            url = "/house/fragment/board/project"
                        }
                        "group", "company" -> {
                            url = "/house/fragment/board/team"
                        }
                    }
                    pageFlag = 30
                }
                "statistics" -> {

                }
                "xunjian" -> {

                }
                "xunjian4.0" -> {

                }
                else -> {
                }
            }
            // The registered module supplies the widget's logo. An unknown app name yields null
            // and drops the widget.
            val module = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java).getModuleByAppName(boardInfo.app_name)
            // A widget needs both a route and a registered module.
            if (url.isNotEmpty() && module != null) {
                moduleWidgetList.add(
                    ModuleWidgetBO(
                        boardInfo.app_name,
                        url,
                        boardInfo.widget_label,
                        module.logo,
                        pageFlag,
                        appName,
                        boardInfo.features
                    )
                )
            }
        }
        return moduleWidgetList
    }

    /**
     * Hides a board widget by switching off every feature of that app's board info at the current
     * level. If no board info exists, nothing is saved or reported, and succeedCallback is never
     * called.
     */
    fun hideBoardWidget(context: Context, moduleAppName: String, succeedCallback: () -> Unit) {
        val boardInfo = BoardConfigHelper.findBoardInfo(BoardConfigHelper.getCurrentLevelArg(), moduleAppName)
        if (boardInfo != null) {
            for (feature in boardInfo.features) {
                feature.custom_switch = false
            }
            // The features are saved locally before reporting. succeedCallback runs only from the
            // report's callback.
            BoardConfigHelper.saveFeatures(BoardConfigHelper.getCurrentLevelArg(), moduleAppName, boardInfo.features)
            BoardConfigHelper.reportModuleBoardInfo(context) {
                succeedCallback()
            }
        }
    }
}
