package cn.nordalix.bizbase.entity.js

/**
 * The app's answer to a page's call: code 0 with data on success, 1 with error on failure.
 */
class JsCallNativeResponse<T> {
    var code: Int = 0
    var error: String? = null
    var data: T? = null
}
