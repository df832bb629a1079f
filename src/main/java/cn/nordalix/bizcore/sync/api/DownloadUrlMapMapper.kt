/*
 * Turns a download file info response into a HashMap from each entry's md5 to its list of path
 * strings. When ListUtils.isEmpty reports the list empty, the loop is skipped and an empty map is
 * returned.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.response.DownloadFileInfoResponse
import cn.nordalix.util.common.ListUtils

import io.reactivex.functions.Function

internal object DownloadUrlMapMapper : Function<DownloadFileInfoResponse, HashMap<String, List<String>>> {

    override fun apply(response: DownloadFileInfoResponse): HashMap<String, List<String>> {
        val urlMapList = response.getUrlList()
        val urlMap = HashMap<String, List<String>>()
        if (!ListUtils.isEmpty(urlMapList)) {
            var md5: String
            var path: List<String>
            for (downloadFileInfo in urlMapList) {
                md5 = downloadFileInfo.md5
                path = downloadFileInfo.path
                // A repeated md5 overwrites the earlier entry, so entries (a, [p1]) then (a, [p2])
                // leave the map holding a to [p2].
                urlMap[md5] = path
            }
        }
        return urlMap
    }

}
