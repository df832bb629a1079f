/*
 * Pairs a photo dispatch record with a path that starts empty.
 */
package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.polling.PollingPhotoDispatch

class PhotoDisplayVO(val photoDispatch: PollingPhotoDispatch) {
    var path: String = ""
}
