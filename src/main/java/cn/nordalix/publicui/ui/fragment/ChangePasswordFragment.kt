/*
 * Dialog for changing the login password: old, new and repeated new password are checked locally
 * before PasswordChangePresenter submits them. The OK handler sets the dialog's private mShowing
 * flag to false by reflection. That makes the dismiss the AlertDialog runs after a button click
 * return early, so the dialog stays open while input is wrong or the request runs. When the
 * presenter reports success through onPasswordChanged, the flag is set back to true and the dialog
 * is dismissed. mChangePwdDialogShowField is assigned only in the OK handler, so onPasswordChanged
 * relies on OK having been pressed first.
 */
package cn.nordalix.publicui.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import common.base.util.keyboard.KeyboardUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.publicui.R
import cn.nordalix.publicui.password.DialogCallback
import cn.nordalix.publicui.password.PasswordChangeListener
import cn.nordalix.publicui.password.PasswordChangePresenter
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.edittext.ClearableEditText
import java.lang.reflect.Field

class ChangePasswordFragment : DialogFragment(), DialogCallback {
    lateinit var mPresenter: PasswordChangeListener
    private lateinit var mView: View
    private lateinit var etOldPassword: ClearableEditText
    private lateinit var etNewPassword: ClearableEditText
    private lateinit var etNewPasswordAgain: ClearableEditText

    /**
     * Holds the mShowing field found in the OK handler; onPasswordChanged reuses it to restore the
     * flag.
     */
    private lateinit var mChangePwdDialogShowField: Field
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = PasswordChangePresenter(this, requireActivity())
    }

    override fun onPasswordChanged(dialog: DialogInterface) {
        try {
            // Restoring the flag lets the dismiss below actually close the dialog.
            mChangePwdDialogShowField.set(dialog, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ToastUtil.showFormattedToast(activity, getString(R.string.modify_password_success))
        KeyboardUtils.hideSoftInput(activity, mView)
        dialog.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_change_password, null)
        etOldPassword = mView.findViewById(R.id.et_old_password)
        etNewPassword = mView.findViewById(R.id.et_new_password)
        etNewPasswordAgain = mView.findViewById(R.id.et_new_password_again)

        val builder = AlertDialog.Builder(mView.context)
        builder.setTitle(R.string.title_activity_change_password)
        builder.setMessage(R.string.dialog_message_change_password)
        builder.setView(mView)

        builder.setPositiveButton(R.string.ok) { dialog, which ->
            // 修改密码的提交
            val oldPwd = this.etOldPassword.text.toString()
            val newPwd = this.etNewPassword.text.toString()
            val newPwdAgain = this.etNewPasswordAgain.text.toString()
            try {
                // The field is looked up two levels up the dialog's class chain. If the lookup
                // fails, the lateinit stays unset and the set below throws. That exception is
                // caught, so the dialog closes as usual.
                mChangePwdDialogShowField = dialog.javaClass.superclass!!.superclass!!.getDeclaredField("mShowing")
                mChangePwdDialogShowField.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // With mShowing false, the automatic dismiss after this click does nothing and the
                // dialog stays on screen.
                mChangePwdDialogShowField.set(dialog, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Network availability is checked only after the input passes validation.
            if (validateInput(oldPwd, newPwd, newPwdAgain)) {
                if (!NetworkUtil.isNetworkAvailable(mView.context)) {
                    AlertDialogs.showNoNetworkDialog(mView.context)
                } else {
                    // The dialog is passed along so the presenter can hand it back to
                    // onPasswordChanged.
                    mPresenter.submit(oldPwd, newPwd, newPwdAgain, dialog)
                }
            }
        }

        builder.setNegativeButton(R.string.cancel) { dialog, which ->
            try {
                // Sets mShowing to true so the dialog's own dismiss closes it, even if an earlier
                // OK press left the flag false.
                val field = dialog.javaClass.superclass!!.superclass!!.getDeclaredField("mShowing")
                field.isAccessible = true
                field.set(dialog, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            KeyboardUtils.hideSoftInput(activity, mView)
        }

        return builder.create()

    }

    /**
     * The checks run in order and stop at the first failure: all fields filled, old password equal
     * to the one stored in UserPreferences, new password at least 8 characters and not made only
     * of digits or only of letters, then both new entries equal. For example, 12345678 fails as
     * all digits, while abcd1234 passes.
     */
    private fun validateInput(oldPwd: String, newPwd: String, newPwdAgain: String): Boolean {
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdAgain)) {
            ToastUtil.showToast(activity, R.string.please_input_all_message)
            return false
        }
        val loginInfo = UserPreferences.getInstance()
        if (oldPwd != loginInfo.loginUserPwd) {
            ToastUtil.showFormattedToast(activity, "请输入正确的原始密码")
            return false
        }
        if (newPwd.length < 8) {
            ToastUtil.showToast(activity, R.string.new_password_input_do_not_enough)
            return false
        }
        // toByteArray encodes as UTF-8. The bounds are the ASCII codes for 0 to 9 here and for A
        // to Z and a to z below. Non-ASCII characters become negative bytes, so they count as
        // neither digits nor letters.
        val isNum = newPwd.toByteArray().all { it >= 48 && it <= 57 }
        val isEng = newPwd.toByteArray().all { (it >= 65 && it <= 90) || (it >= 97 && it <= 122) }
        if (isNum || isEng) {
            ToastUtil.showToast(activity, R.string.new_password_input_do_not_enough)
            return false
        }
        if (newPwd != newPwdAgain) {
            ToastUtil.showToast(activity, R.string.new_password_input_do_not_equals)
            return false
        }
        return true
    }

    private var mViewCache: MutableMap<*, *>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        mViewCache?.clear()
    }
}
