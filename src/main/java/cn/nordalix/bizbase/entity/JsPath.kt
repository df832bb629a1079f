/*
 * Open holder of a single path string, empty by default.
 */
package cn.nordalix.bizbase.entity

open class JsPath {
    var path: String = ""
}
