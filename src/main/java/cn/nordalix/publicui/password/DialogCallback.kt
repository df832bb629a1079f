/*
 * Callback that is told which dialog was open when a password change succeeded.
 */
package cn.nordalix.publicui.password

import android.content.DialogInterface

interface DialogCallback {
    fun onPasswordChanged(dialog: DialogInterface)
}
