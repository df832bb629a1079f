/*
 * Pairs a possibly null TakePhotoConfig with a mutable Activity reference and a rotation, default
 * 0.
 */
package cn.nordalix.bizbase.entity

import android.app.Activity

class TakePhotoResult(val config: TakePhotoConfig?) {
    var activity: Activity? = null
    var rotate: Int = 0
}
