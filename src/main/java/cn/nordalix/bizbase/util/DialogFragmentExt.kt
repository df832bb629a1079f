package cn.nordalix.bizbase.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

// 在无法确认 onSaveInstance 是否已调用的情况下，可以用这个方法代替 DialogFragment.show
fun DialogFragment.showWithAllowingStateLoss(manager: FragmentManager, tag: String?) {
    try {
        // Writes false into field mDismissed and true into field mShownByMe by reflection, then adds this fragment
        // under tag. Any exception, such as a missing field, falls back to show().
        val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
        dismissed.isAccessible = true
        dismissed.setBoolean(this, false)
        val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
        shown.isAccessible = true
        shown.setBoolean(this, true)
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    } catch (e: Exception) {
        this.show(manager, tag)
    }
}
