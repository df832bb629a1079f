/*
 * Pages a project's fixing presets from the server into local storage, as the source of an
 * Observable that only completes or errors. The constructor resolves both services through ARouter
 * and reads the server time last saved under "C16" for the project. subscribe then requests one
 * page per pass, sending lastId as the cursor. The response callback stores the page, advances
 * lastId and clears hasMore on the last page or an error.
 */
package cn.nordalix.bizcore.sync

import cn.nordalix.bizcore.entity.response.FixingPresetResponse
import cn.nordalix.bizcore.service.base.FixingPresetService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

class FixingPresetSyncSource(private val syncTask: BaseSyncTask, val projectId: Long) : ObservableOnSubscribe<String> {

    private val fixingPresetService: FixingPresetService
    private val httpPortService: HttpPortService

    private var lastId = 0
    private var hasMore = false
    private var syncTimestamp: Long = 0
    var isIncremental = false
    var isFirstRequest = false

    init {
        fixingPresetService = ARouter.getInstance().navigation(FixingPresetService::class.java)!!
        httpPortService = ARouter.getInstance().navigation(HttpPortService::class.java)
        this.hasMore = true
        isIncremental = true
        syncTimestamp = httpPortService.getUpdatedSecond("C16", projectId.toString())
        // A stored time of 0 means no earlier sync, so the first page replaces the project's
        // presets and later pages are saved non-incrementally.
        if (syncTimestamp == 0L) {
            isFirstRequest = true
            isIncremental = false
        }
    }


    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        while (hasMore) {
            // Checked before every request, so stopping the owning task ends paging between pages.
            if (!syncTask.isSyncing) {
                hasMore = false
                emitter.onComplete()
                break
            }
            CommonBizHttpService.getInstance().getFixingPreset(projectId, lastId, syncTimestamp)
                    .subscribe(Consumer<FixingPresetResponse> { resp ->
                        val presets = resp.items
                        if (isFirstRequest) {
                            fixingPresetService.replacePresets(projectId, presets)
                            isFirstRequest = false
                        } else {
                            fixingPresetService.savePresets(projectId, presets, isIncremental)
                        }
                        lastId = resp.last_id
                        // A last id of -1 marks the final page: remember the server time and stop paging
                        if (lastId == -1) {
                            httpPortService.saveUpdatedSecond("C16",
                                    resp.httpResponse.timestamp, projectId.toString())
                            hasMore = false
                        }
                    }, Consumer { t ->
                        hasMore = false
                        if (!emitter.isDisposed) {
                            emitter.onError(t)
                        }
                    })
        }
        emitter.onComplete()
    }

}
