/*
 * Downloads categories and check items for one user, once for each category-class value on the
 * current row, and saves them locally. prepare takes the user id from the row key and the class
 * list from the row bundle, then blocks on a one-count latch. syncCategories sends one request per
 * class and waits on an inner latch sized to the class count, then releases the outer latch. Each
 * success saves the results and adds 2 progress units, and each failure goes to ErrorHandler under
 * code C25. Either outcome counts down the inner latch.
 */
package cn.nordalix.bizsync.biz

import android.content.Context
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

class SyncCategoryClsService : SyncBizService {

    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.apply {
            listener = config.listener
            threadPool = config.threadPool
            prepare(config.task)
        }
    }

    override fun configure(host: String, token: String) {
        // Host and token are stored globally on CommonBizHttpService, which the requests in
        // syncCategories go through.
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        private val categoryService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
        private val checkItemService = ARouter.getInstance().navigation(CheckItemService::class.java)
        private val httpPortService = ARouter.getInstance().navigation(HttpPortService::class.java)

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)
            val row = currentRow
            // The row key must be numeric; otherwise toLong throws NumberFormatException before
            // the sync starts.
            val userId = ((row.rowKey).toLong())
            val categoryCLSList = row.rowBundle.getIntegerArrayList("CATEGORY_CLSES")
            // A missing list becomes empty; the inner latch then has count zero, and both waits
            // return at once.
            val categoryCLS = categoryCLSList?.toList() ?: emptyList()
            startSync()
            val latch = CountDownLatch(1)
            syncCategories(userId, categoryCLS, latch)
            // Waits with no timeout until syncCategories releases the latch.
            latch.await()
            completeStep {
            }
        }

        private fun syncCategories(userId: Long, categoryCls: List<Int>, parentLatch: CountDownLatch) {
            // One count per class; for example, three classes need three callbacks, success or
            // failure, before the wait ends.
            val latch = CountDownLatch(categoryCls.size)
            categoryCls.forEach {
                // If the task is stopped between requests, the parent latch is released at once
                // and requests already sent are not waited for.
                if (isStopped) {
                    parentLatch.countDown()
                    return
                }
                // The last-updated value for code C25 is looked up per user and class and passed
                // with the request.
                val updated = httpPortService.getUpdatedSecond("C25", userId.toString(), it.toString())
                CommonBizHttpService.getInstance().getCategoryAndCheckItem(
                        userId, it, updated, "", createScheduler())
                        .subscribe(object : Consumer<CategoryAndCheckItemDTO> {
                            override fun accept(dto: CategoryAndCheckItemDTO) {
                                categoryService.saveOrDeleteCategories(dto.categories)
                                checkItemService.saveOrDelete(dto.checkItems)
                                updateProgress(2)
                                latch.countDown()
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                ErrorHandler("C25", currentRow).accept(e)
                                latch.countDown()
                            }
                        })
            }
            // Blocks until every request sent has called back.
            latch.await()
            parentLatch.countDown()
        }
    }

}
