/*
 * Contract for submitting the three password fields together with the dialog they came from.
 */
package cn.nordalix.publicui.password

import android.content.DialogInterface
import app.events.EventListener

interface PasswordChangeListener : EventListener {
    fun submit(oldPassword: String, newPassword: String, newPasswordConfirm: String, dialog: DialogInterface)

}
