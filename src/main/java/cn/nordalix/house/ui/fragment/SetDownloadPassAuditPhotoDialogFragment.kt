/*
 * Asks whether photos should be downloaded, storing the answer per module in SyncPreferences and
 * then running a caller-supplied action. Either button saves the choice, optionally records a
 * per-module "don't show again" flag in SharedPrefs, and calls the listener. The companion show
 * skips the dialog when that flag is set and runs the action at once. The dialog cannot be
 * cancelled, so it closes only through its buttons.
 */
package cn.nordalix.house.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.house.R

class SetDownloadPassAuditPhotoDialogFragment: AppCompatDialogFragment() {

    /**
     * Set by the companion show and not kept in saved state, so a dialog recreated by the system
     * has no listener and its buttons only store preferences.
     */
    var listener: ActionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = activity!!.layoutInflater.inflate(R.layout.house_dialog_set_download_pass_audit_photo, null)

        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(getString(R.string.house_is_download_pass_audit_photo))
        builder.setView(dialogView)

        // The positive button is the "no need" choice and stores false. The negative "download"
        // button stores true.
        builder.setPositiveButton(R.string.no_need_download) { _, _ ->
            saveDontShowAgain(dialogView)
            SyncPreferences.getInstance().setCombineDownloadPassAuditPhoto(SyncPreferences.getInstance().userCurrModuleAppName, false)
            listener?.onAction()
        }
        builder.setNegativeButton(R.string.download) { _, _ ->
            saveDontShowAgain(dialogView)
            SyncPreferences.getInstance().setCombineDownloadPassAuditPhoto(SyncPreferences.getInstance().userCurrModuleAppName, true)
            listener?.onAction()
        }

        val actionDialog = builder.create()
        actionDialog.setCancelable(false)
        actionDialog.setCanceledOnTouchOutside(false)
        actionDialog.setOnShowListener {
            // Greys out the download button text once the buttons exist.
            actionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context!!.resources.getColor(R.color.base_text_grey_1))
        }
        return actionDialog
    }

    private fun saveDontShowAgain(dialogView: View) {
        val cb = dialogView.findViewById<CheckBox>(R.id.cb_never_hint_again)
        // The flag is only ever set to true here, never cleared.
        if (cb.isChecked) {
            SharedPrefs.getInstance().putUserBoolean(preferenceKey, true)
        }
    }

    interface ActionListener {
        fun onAction()
    }

    companion object {
        private val TAG: String = SetDownloadPassAuditPhotoDialogFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        private val preferenceKey: String
            get() = ("house_never_show_set_download_pass_audit_photo_dialog_again_" + SyncPreferences.getInstance().userCurrModuleAppName)

        fun show(fragmentManager: FragmentManager?, afterConfirmAction: () -> Unit) {
            // With no fragment manager, neither the dialog nor the action runs.
            fragmentManager ?: return
            val actionWrapper = object : ActionListener {
                override fun onAction() {
                    afterConfirmAction()
                }
            }

            val hit = SharedPrefs.getInstance().getUserBoolean(preferenceKey, false)
            if (hit) {
                // The stored download choice is left as it was last saved.
                actionWrapper.onAction()
            } else {
                try {
                    SetDownloadPassAuditPhotoDialogFragment().apply {
                        listener = actionWrapper
                        show(fragmentManager, this@Companion.getTag())
                    }
                } catch (e: IllegalStateException) {
                    // If showing throws IllegalStateException, the user is not asked, and the
                    // action still runs with the stored choice unchanged.
                    e.printStackTrace()
                    actionWrapper.onAction()
                }

            }
        }
    }
}
