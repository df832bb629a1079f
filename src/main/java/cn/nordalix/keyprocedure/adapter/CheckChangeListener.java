/*
 * Reacts to the user ticking or unticking one row's checkbox. A tick opens the adapter's
 * description dialog, and a successful save ends in SaveFinishListener. An untick asks for
 * confirmation: "yes" runs CancelRecordListener, and "no" runs RestoreCheckedListener. Those
 * listeners reach the adapter, box, item and row through this object's fields.
 */
package cn.nordalix.keyprocedure.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.keyprocedure.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckItemRecordAdapter adapter;
    final CheckBox checkBox;
    final CheckItem item;
    final BaseViewHolder holder;

    CheckChangeListener(CheckItemRecordAdapter adapter, CheckBox checkBox, CheckItem item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made from code with the adapter flag raised are ignored, so reverting a box
        // never opens another dialog.
        if (adapter.isUpdatingChecked) {
            return;
        }
        if (isChecked) {
            adapter.showAddDescDialog(checkBox, item, new SaveFinishListener(this));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setMessage(R.string.keyprocedure_is_cancel_check_record_operation);
            builder.setNegativeButton(R.string.no, new RestoreCheckedListener(this));
            // Until one of the buttons is pressed, the box stays unticked on screen while the maps
            // still record it as ticked.
            builder.setPositiveButton(R.string.yes, new CancelRecordListener(this));
            builder.show();
        }
    }
}
