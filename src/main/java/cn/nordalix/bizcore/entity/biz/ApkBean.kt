package cn.nordalix.bizcore.entity.biz

/**
 * The newest app version the server offers; force 0 lets the user skip the update.
 */
class ApkBean {
    var versionName: String = ""
    var versionCode: Int = 0
    var releaseNote: String = ""
    var downloadURL: String = ""
    var force: Int = 0
}
