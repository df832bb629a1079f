package cn.nordalix.combine.biz.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.combine.biz.service.ModuleFollowService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.combine.entity.TodoAppFlowTab
import cn.nordalix.util.common.NetworkUtil
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

class FocusViewModel : ViewModel() {
    private val _hasBadge = MutableLiveData<Boolean>().apply { setValue(false) }
    private val _badgeText = MutableLiveData<String>().apply { setValue("") }
    private val _loading = MutableLiveData<Boolean>()
    private val _followList = MutableLiveData<List<CombineModuleFollow>>()

    private val moduleFollowService =
        ARouter.getInstance().navigation(ModuleFollowService::class.java)
    private val teamService =
        ARouter.getInstance().navigation(TeamService::class.java)

    val badgeText: LiveData<String> get() = _badgeText
    val loading: MutableLiveData<Boolean> get() = _loading
    val followList: MutableLiveData<List<CombineModuleFollow>> get() = _followList

    /**
     * Reads synchronously on the caller's thread, then both posts and returns the list so fallback
     * paths can hand it to the callback.
     */
    private fun loadFollowList(): List<CombineModuleFollow> {
        val list = moduleFollowService.getFollowTabs(null)
        _followList.postValue(list)
        return list
    }

    private fun updateBadge() {
        _hasBadge.setValue(!TextUtils.isEmpty(_badgeText.value))
    }

    /**
     * Examples: 1500 gives "999+", 42 gives "42", and 0 gives "", which updateBadge then treats as
     * no badge.
     */
    private fun formatBadge(count: Int): String {
        return when {
            count > 999 -> "999+"
            count == 0 -> ""
            else -> count.toString()
        }
    }

    fun setBadgeCount(count: Int) {
        _badgeText.setValue(formatBadge(count))
        updateBadge()
    }

    /**
     * The callback, when given, receives a tab list on every path. The loading flag is only
     * toggled on the network path.
     */
    fun loadAppFlowFromNetwork(context: Context, callback: ((List<CombineModuleFollow>) -> Unit)? = null) {
        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(context)
        if (isNetworkAvailable) {
            _loading.postValue(true)
            Single.create(SingleOnSubscribe<List<CombineModuleFollow>> { emitter ->
                var showCreated = false
                var showMine = false
                val currentTeam = teamService.currentTeam
                val teamId = currentTeam?.id

                // waits until both flow requests have finished
                val latch = CountDownLatch(2)

                // Both requests start before await. Their result lambdas run on the main thread
                // before doFinally counts down, so the flags are already set when await returns.
                requestFlowCount(context, "i_created", teamId, latch) { hasCreate ->
                    showCreated = hasCreate
                }
                requestFlowCount(context, "cc_me", teamId, latch) { hasReceive ->
                    showMine = hasReceive
                }

                // Blocks this IO thread until both requests have counted down, whether they
                // succeeded or failed.
                latch.await()

                // The first flag is always true; the other two come from whether each flow list
                // was non-empty.
                val hasTodoAppFlowTab = TodoAppFlowTab(true, showCreated, showMine)
                val tabs = moduleFollowService.getFollowTabs(hasTodoAppFlowTab)
                emitter.onSuccess(tabs)
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action { _loading.postValue(false) })
                .subscribe(Consumer<List<CombineModuleFollow>> { tabs ->
                    _followList.postValue(tabs)
                    callback?.invoke(tabs)
                }, Consumer<Throwable> { t ->
                    t.printStackTrace()
                    // On error, the fallback list is read on the main thread, because of observeOn
                    // above.
                    callback?.invoke(loadFollowList())
                })
        } else {
            // Offline, the fallback runs on the caller's thread and loading is not changed.
            callback?.invoke(loadFollowList())
        }
    }

    private fun requestFlowCount(
        context: Context,
        taskOption: String,
        teamId: Long?,
        latch: CountDownLatch,
        onResult: (Boolean) -> Unit
    ) {
        // The "group" option and the two null arguments are fixed. A non-empty list reports true
        // and an error reports false. doFinally counts the latch down in both cases, so a failed
        // request still releases the waiting thread.
        CombineApiService.getInstance(context).fetchTodoAppFlowStats(taskOption, "group", teamId, null, null, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { latch.countDown() })
            .subscribe(Consumer<List<TodoAppFlow>> { flows ->
                onResult(!flows.isEmpty())
            }, Consumer<Throwable> { t ->
                t.printStackTrace()
                onResult(false)
            })
    }
}
