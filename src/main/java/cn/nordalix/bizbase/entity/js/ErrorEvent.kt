package cn.nordalix.bizbase.entity.js

/**
 * An error a page reports to the app; errno 401 means the login has expired.
 */
class ErrorEvent {
    var errno: Int = 0
}
