package cn.nordalix.bizcore.helper

import cn.nordalix.bizcore.helper.preference.ServerConfigHelper

/**
 * Chooses the upload host from the configured service host. Any host in the default list is routed
 * to the single upload host, and any other configured host is used directly for uploads. Matching
 * is an exact string comparison, so a host with a trailing slash or another scheme counts as a
 * custom host.
 */
object UploadHostHelper {
    private const val UPLOAD_HOST = "https://upload.hostone.example"

    /**
     * This getter builds a new list on every access.
     */
    private val DEFAULT_HOST_LIST: List<String>
        get() {
            val hostList = ArrayList<String>()
            hostList.add("https://app.hostone.example")
            hostList.add("https://pre.hosttwo.example")
            hostList.add("https://cloud.hostthree.example")
            hostList.add("https://app.hostfour.example")
            hostList.add("https://partner.hostfour.example")
            hostList.add("https://portal.hostfive.example")
            return hostList
        }

    val uploadHost: String
        get() {
            val host = ServerConfigHelper.getServiceHost()
            return if (DEFAULT_HOST_LIST.contains(host)) {
                UPLOAD_HOST
            } else {
                host
            }
        }

    /**
     * Keeps currentHost only when defaultHost contains "devtest"; a null defaultHost or any other
     * value gives the fixed app host.
     */
    fun resolveHost(currentHost: String, defaultHost: String?): String {
        return if (defaultHost != null && defaultHost.contains("devtest")) {
            currentHost
        } else {
            "https://app.hostone.example"
        }
    }
}
