/*
 * Options MediaAdapter reads: add item, item limit, size in dp, URL prefix.
 */
package cn.nordalix.widget.media

class MediaConfig {
    var addEnabled = false
    var editable = false
    var maxCount = 5
    var itemSize = 58
    var urlPrefix = ""
    var videoEnabled = false
}
