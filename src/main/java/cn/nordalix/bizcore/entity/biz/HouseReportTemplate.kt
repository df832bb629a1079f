/*
 * Mutable record tying a project's template to an Android download URL and MD5.
 */
package cn.nordalix.bizcore.entity.biz

class HouseReportTemplate {

    var project_id: Long? = null
    var template_uuid: String = ""
    var template_name: String = ""
    var android_download_url: String = ""
    var android_file_md5: String = ""
}
