/*
 * Builds the analytics properties as a new string map: package name, the app source string
 * resource, a fixed platform value and the version name.
 */
package cn.nordalix.bizcore.helper

import android.content.Context
import cn.nordalix.bizcore.R
import cn.nordalix.util.common.AppInfoUtil
import java.util.HashMap

object GrowingIoPropsHelper {
    fun getAppInfoMap(context: Context?): HashMap<String, String> {
        val applicationMap = HashMap<String, String>()
        // A null context yields an empty map instead of failing, and the map stays mutable for the
        // caller.
        if (context == null) {
            return applicationMap
        }
        val application_id = AppInfoUtil.getPackageName(context)
        applicationMap["application_id"] = application_id
        val appSource = context.getString(R.string.growingio_people_var_app_source)
        applicationMap["app_source"] = appSource
        applicationMap["Platform"] = "android"
        val appVersion = AppInfoUtil.getVersionName(context)
        applicationMap["App-Version"] = appVersion
        return applicationMap
    }
}
