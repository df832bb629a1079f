/*
 * Share-file parameters; fields missing from the JSON stay empty strings.
 */
package cn.nordalix.bizbase.entity.js.biz

import java.io.Serializable

class ShareFileData : Serializable {
    var api_url: String = ""
    var file_name: String = ""
    var file_type: String = ""
}
