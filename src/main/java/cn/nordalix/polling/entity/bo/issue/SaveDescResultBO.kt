/*
 * Holds a description plus photo and audio MD5 strings; every field starts null.
 */
package cn.nordalix.polling.entity.bo.issue

class SaveDescResultBO {
    var desc: String? = null
    var photoMd5Str: String? = null
    var audioMd5Str: String? = null
}
