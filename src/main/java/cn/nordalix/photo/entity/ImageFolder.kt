/*
 * Serializable folder of images with a cover item, where two folders count as equal when both path
 * and name match, ignoring case.
 */
package cn.nordalix.photo.entity

import java.io.Serializable

class ImageFolder : Serializable {
    var name: String? = null
    var path: String? = null
    var cover: ImageItem? = null
    var images: ArrayList<ImageItem>? = null

    override fun equals(o: Any?): Boolean {
        try {
            val folder = o as? ImageFolder
            return path.equals(folder?.path, ignoreCase = true) && name.equals(folder?.name, ignoreCase = true)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        return super.equals(o)
    }
}
