/*
 * Makes a bottom sheet dialog open fully expanded: a show listener finds the sheet's container
 * view and sets its behavior state to expanded.
 */
package com.teldaro.internal.ui

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.teldaro.R

internal object ExpandSheetAction {

    internal fun expandOnShow(dialog: Dialog) {
        // Replaces any show listener already set on the dialog.
        dialog.setOnShowListener(ExpandOnShowListener(dialog))
    }

    private class ExpandOnShowListener(private val dialog: Dialog) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface) {
            // If the view is missing or is not a FrameLayout, nothing happens.
            val bottomSheet = dialog.window?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            bottomSheet?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
