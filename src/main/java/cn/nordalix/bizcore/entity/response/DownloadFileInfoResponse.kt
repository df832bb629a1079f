/*
 * Lists files by md5 with their paths; getUrlList returns an empty list when items is null.
 */
package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse

class DownloadFileInfoResponse : BaseBizResponse() {
    private var items: List<DownloadFileInfo>? = null

    fun getUrlList(): List<DownloadFileInfo> = items ?: emptyList()

    class DownloadFileInfo {
        var md5: String = ""
        var path: List<String> = emptyList()
    }
}
