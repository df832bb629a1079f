/*
 * Counts tasks for a filter on an AsyncTask and reports the count to a TextView through a
 * callback, caching counts by flag string. Each task tags the view with its flag. A result is
 * delivered only while the task is not cancelled and the view still exists and still carries that
 * flag, so a reused view is not shown another row's count. The cache is shared under a lock, and
 * clearCountCache raises a generation number so a count begun before a clear is not stored after
 * it.
 */
package cn.nordalix.keyprocedure.filter

import android.os.AsyncTask
import android.widget.TextView
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService
import cn.nordalix.util.common.ObjectUtil
import java.lang.ref.WeakReference

object TaskCountLoader {

    private val runningTasks = ArrayList<CountTask>()
    private val countCache = HashMap<String, Int>()
    private var cacheGeneration = 0

    interface LoadCallback {
        fun onLoadStarted(textView: TextView)
        fun onLoadFinished(textView: TextView, count: Int)
    }

    /**
     * The view is tagged in the CountTask constructor, before execute. An older task on the same
     * view with a different flag then sees the new tag and drops its result.
     */
    fun loadTaskCount(loadFlag: String, textView: TextView, taskFilterCondition: TaskFilterCondition, loadCallback: LoadCallback) {

        val countTask = CountTask(loadFlag, textView, taskFilterCondition, loadCallback)
        countTask.execute()
        runningTasks.add(countTask)
    }

    /**
     * Cancelled AsyncTasks do not run onPostExecute, so they never remove themselves from the
     * list; it is cleared here instead.
     */
    fun cancelAllTasks() {
        for (task in runningTasks) {
            task.cancel(true)
        }
        runningTasks.clear()
    }

    fun clearCountCache() {
        synchronized(countCache) {
            countCache.clear()
            cacheGeneration++
        }
    }

    private class CountTask(private val flag: String, textView: TextView, taskFilterCondition: TaskFilterCondition, private val loadCallback: LoadCallback) : AsyncTask<Void, Void, Int>() {
        private val textViewRef: WeakReference<TextView>
        /**
         * Cloned, so later changes to the caller's condition do not change what this task counts.
         */
        private val condition = taskFilterCondition.clone()

        init {
            this.textViewRef = WeakReference(textView)
            textView.tag = flag
        }

        /**
         * Returns 0 without counting when already stale. That 0 is never shown, because
         * notifyCountLoaded checks validity again.
         */
        override fun doInBackground(vararg params: Void): Int? {
            return if (!isStillValid()) {
                0
            } else taskCount

        }

        // The view may have been rebound to another flag while this task was pending
        fun isStillValid(): Boolean {
            if (isCancelled) {
                return false
            }
            return if (textViewRef.get() == null) {
                false
            } else ObjectUtil.isEqual(textViewRef.get()?.getTag(), flag)

        }

        override fun onPostExecute(result: Int?) {
            runningTasks.remove(this)
            notifyCountLoaded(result!!)
        }

        override fun onPreExecute() {
            if (!isStillValid()) {
                return
            }
            if (textViewRef.get() != null) {
                loadCallback.onLoadStarted(textViewRef.get()!!)
            }
        }

        protected fun notifyCountLoaded(count: Int) {
            if (!isStillValid()) {
                return
            }
            if (textViewRef.get() != null) {
                loadCallback.onLoadFinished(textViewRef.get()!!, count)
            }
        }

        /**
         * A cache hit returns from inside the lock and skips the service. Example: the cache is
         * empty at generation 0 and a slow count starts; clearCountCache then sets generation 1.
         * The count is still returned but is not cached.
         */
        val taskCount: Int
            get() {
                val generation = synchronized(countCache) {
                    val cached = countCache[flag]
                    if (cached != null) {
                        return cached
                    }
                    cacheGeneration
                }
                val count = KeyProTaskService.getInstance().countTasks(condition)
                synchronized(countCache) {
                    if (generation == cacheGeneration) {
                        countCache[flag] = count
                    }
                }
                return count
            }
    }
}
