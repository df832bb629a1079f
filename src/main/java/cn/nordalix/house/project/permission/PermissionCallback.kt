/*
 * Receives the outcome of a project permission check, either granted or denied.
 */
package cn.nordalix.house.project.permission

interface PermissionCallback {

    fun onPermissionGranted()

    fun onPermissionDenied()
}
