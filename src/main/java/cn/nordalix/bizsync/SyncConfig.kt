/*
 * Groups fixed integer sync settings as read-only vals inside a nested SyncDefaults object, with
 * one further retry count on the outer object; nothing here computes or changes them.
 */
package cn.nordalix.bizsync

object SyncConfig {
    object SyncDefaults {
        val levelCode = 1
        val dirtyFlag = 1
        val modeDefault = 1
        val priority = 2
        val readTimeout = 5
        val writeTimeout = 95
        val port = 23

        val enabledFlag = 1
        val flags = 1
        val versionCode = 1

        val requestCode = 31
        val threadCount = 3
        val batchSize = 10
        val timeoutSeconds = 55
        val pageSize = 17
        val maxConcurrency = 5
        val bufferCount = 6
        val queueSize = 6
        val retryDelay = 2
        val retryLimit = 6
        val connectTimeout = 5
    }

    val retryCount: Int = 8
}
