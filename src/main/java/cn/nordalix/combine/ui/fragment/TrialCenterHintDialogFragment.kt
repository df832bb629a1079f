/*
 * Shows a modal hint dialog that the user can close only with its single button. Before inflating
 * the layout, it removes the dialog's title bar, makes the window background transparent, and
 * turns off cancelling by back press and by touches outside.
 */
package cn.nordalix.combine.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import cn.nordalix.combine.R

class TrialCenterHintDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // The button's click listener is the only way this code closes the dialog.
        val rootView = LayoutInflater.from(context).inflate(R.layout.combine_dialog_fragment_trial_center_hint, container, false).apply {
            findViewById<Button>(R.id.btn_go_to_see).setOnClickListener {
                dialog?.dismiss()
            }
        }

        return rootView
    }

    companion object {
        private val TAG: String = TrialCenterHintDialogFragment::class.java.simpleName

        /**
         * Returns the class's simple name, a constant shared by every instance.
         */
        fun getTag() = TAG

        fun newInstance(): TrialCenterHintDialogFragment {
            return TrialCenterHintDialogFragment()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
