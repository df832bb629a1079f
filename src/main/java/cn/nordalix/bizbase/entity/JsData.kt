package cn.nordalix.bizbase.entity

/**
 * The envelope of a page's call into the app: the call's parameters are in data.
 */
class JsData<T> {
    var data: T? = null
}
