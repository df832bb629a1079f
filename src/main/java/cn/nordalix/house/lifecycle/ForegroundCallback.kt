package cn.nordalix.house.lifecycle

interface ForegroundCallback {

    fun onSyncComplete()

    fun onSyncCancelled()

    fun onSyncFailed()

    /**
     * Return activity status
     * Return true is visible to user,else return false
     */
    fun isForeground(): Boolean

    /**
     * Reports progress as a count out of max.
     */
    fun onProgress(progress: Int, max: Int)

}
