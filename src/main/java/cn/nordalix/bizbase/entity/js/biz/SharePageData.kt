/*
 * Share-page parameters; fields missing from the JSON stay empty strings.
 */
package cn.nordalix.bizbase.entity.js.biz

import java.io.Serializable

class SharePageData : Serializable {
    var page_url: String = ""
    var title: String = ""
    var context: String = ""
    var logo_url: String = ""
}
