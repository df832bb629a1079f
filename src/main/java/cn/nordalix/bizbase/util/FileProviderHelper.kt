/*
 * Builds a FileProvider authority by appending ".provider" to the application package name.
 */
package cn.nordalix.bizbase.util

import android.content.Context

object FileProviderHelper {
    fun getAuthority(context: Context): String{
        return context.applicationContext.packageName + ".provider"
    }

}
