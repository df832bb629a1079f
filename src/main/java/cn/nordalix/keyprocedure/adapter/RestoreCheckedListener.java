/*
 * Runs when the user declines withdrawing a tick. It re-ticks the box with the adapter's guard
 * flag raised, so no save dialog opens.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.DialogInterface;

class RestoreCheckedListener implements DialogInterface.OnClickListener {
    final CheckChangeListener parent;

    RestoreCheckedListener(CheckChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.isUpdatingChecked = true;
        parent.checkBox.setChecked(true);
        parent.adapter.isUpdatingChecked = false;
    }
}
