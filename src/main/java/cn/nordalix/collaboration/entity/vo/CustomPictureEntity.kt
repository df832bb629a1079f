/*
 * Picture record holding a media md5 and a thumbnail, each with its URL, plus a type.
 */
package cn.nordalix.collaboration.entity.vo

data class CustomPictureEntity (
        val md5: String,
        val md5_url: String,
        val type: Int,
        val thumbnail: String,
        val thumbnail_url: String)
