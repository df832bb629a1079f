/*
 * Consumer for a file-URL lookup result: it takes the URLs stored under its own key, asks Qiniu
 * for image info on the first one containing "qiniu", and marks the photo as having a high-quality
 * edition when the reported width is at least 1600.
 */
package cn.nordalix.photo.ui.activity

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.photo.ui.http.PhotoHttpService
import io.reactivex.functions.Consumer

class ImageInfoCallback(private val url: String, private val info: PhotoInfo) : Consumer<Any> {

    override fun accept(u: Any?) {
        checkHighQualityEdition(u as Map<String, List<String>>)
    }

    fun checkHighQualityEdition(u: Map<String, List<String>>) {
        // Returns without change when the map has no entry for this key.
        val url = u[url] ?: return
        // Ask Qiniu for the size of the first hosted copy of the file
        val path = url.firstOrNull {
            it.contains("qiniu")
        }?.let { "$it?imageInfo" } ?: return
        val imageInfo = PhotoHttpService.instance().applyImageInfoFromQiNiu(path)
        if (imageInfo != null && imageInfo.width >= 1600) {
            info.isExistHighQualityEdition = true
        }
    }
}
