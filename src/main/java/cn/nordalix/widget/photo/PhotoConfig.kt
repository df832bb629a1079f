/*
 * Options PhotoAdapter2 reads: add item, photo limit, size in dp, URL prefix.
 */
package cn.nordalix.widget.photo

class PhotoConfig {
    var addEnabled = false
    var maxCount = 20
    var itemSize = 58
    var urlPrefix = ""
}
