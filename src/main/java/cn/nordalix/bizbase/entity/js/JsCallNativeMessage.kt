package cn.nordalix.bizbase.entity.js

/**
 * A page's call into the app: the action asked for and its data as raw JSON text.
 */
class JsCallNativeMessage {
    var action: String? = null
    var data: String = ""
}
