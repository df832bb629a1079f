/*
 * Runs the issue detail load as a Completable by calling view-model loaders in sequence, waiting
 * on a fresh CountDownLatch after each call so the next step starts only once the previous one has
 * counted down. The field list captured in step 1 through StoreFieldListCallback decides whether
 * subtasks load in step 4, and LoadIssueDetailCallback hands step 3's completion to onComplete.
 * Because await blocks, subscribe holds its thread until every step finishes.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch

internal class LoadIssueDetailOnSubscribe(
    private val viewModel: IssueDetailViewModel,
    private val groupId: Long,
    private val issueId: Long,
    private val fieldType: Int,
    private val context: Context,
    private val taskId: Long,
    private val categoryKey: String,
    val onComplete: (() -> Unit)?,
    private val projectId: Long
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        // The Ref box lets the step-1 callback write the list that is read back after the wait.
        val fieldList = Ref.ObjectRef<CollaborationIssueFieldList?>()
        fieldList.element = null
        val initStep1Latch = CountDownLatch(1)
        viewModel.loadIssueFieldListFromServer(
            groupId,
            issueId,
            fieldType,
            initStep1Latch,
            StoreFieldListCallback(fieldList)
        )
        initStep1Latch.await()

        val initStep2Latch = CountDownLatch(1)
        viewModel.loadJobClsInfo(groupId, initStep2Latch)
        initStep2Latch.await()

        val initStep3Latch = CountDownLatch(1)
        viewModel.loadIssueFromServer(
            context,
            taskId,
            categoryKey,
            initStep3Latch,
            LoadIssueDetailCallback(this)
        )
        initStep3Latch.await()

        // Step 4 runs only if at least one field has the key "subtask".
        var hasSubTaskField = false
        fieldList.element?.issue_fields?.forEach {
            if (it.key == "subtask") {
                hasSubTaskField = true
                // return@forEach ends only this lambda call, so later fields are still visited,
                // but the flag stays true.
                return@forEach
            }
        }
        if (hasSubTaskField) {
            val initStep4Latch = CountDownLatch(1)
            viewModel.loadSubTasks(groupId, projectId, taskId, categoryKey, initStep4Latch)
            initStep4Latch.await()
        }

        val initStep5Latch = CountDownLatch(1)
        viewModel.loadIssueLog(groupId, projectId, taskId, categoryKey, initStep5Latch)
        initStep5Latch.await()
        // Reached only after every latch has been counted down; a loader that never counts down
        // leaves the wait blocked.
        emitter.onComplete()

    }
}
