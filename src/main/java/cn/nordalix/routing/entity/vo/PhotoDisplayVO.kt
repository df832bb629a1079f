/*
 * Pairs a fixed photo library item with a separately assignable path.
 */
package cn.nordalix.routing.entity.vo

import cn.nordalix.bizcore.db.dataobject.routing.RoutingPhotoLibraryItem

class PhotoDisplayVO (val photoItem: RoutingPhotoLibraryItem) {
    var path: String = ""
}
