/*
 * Shows a date picker in an alert dialog and keeps the picked date in selectedTime as epoch
 * milliseconds. The caller sets the limits and the starting time before the dialog is shown,
 * because those values are read only while the dialog is built. The callback methods carry no
 * date, so the caller reads getSelectedTime when onPositiveClick fires.
 */
package cn.nordalix.house.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import cn.nordalix.house.R;
import cn.nordalix.util.common.DateUtil;

import common.base.util.log.Logger;

import java.util.Calendar;

public class StatisticTimeDialogFragment extends DialogFragment implements DatePicker.OnDateChangedListener {

    private Context context;
    /**
     * A value of 0 means no limit, and that bound is then not applied to the picker.
     */
    private long maxDate = 0L;
    private long minDate = 0L;
    private long selectedTime;
    private TimeDialogCallback callback;

    public interface TimeDialogCallback {
        public void onPositiveClick();
        public void onNegativeClick();
        public void onDialogCancel();
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    /**
     * A value of 0 is taken as the current time, so the picker opens on today.
     */
    public void setSelectedTime(long selectedTime) {
        if (selectedTime == 0) {
            this.selectedTime = System.currentTimeMillis();
        } else {
            this.selectedTime = selectedTime;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onDialogCancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.onNegativeClick();
                }
            }
        });
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.onPositiveClick();
                }
            }
        });

        View view = View.inflate(context, R.layout.house_dialog_statistic_time, null);
        DatePicker datePicker = view.findViewById(R.id.date_picker);
        // Calendar returns a zero-based month, which DatePicker.init also expects, so no
        // conversion is needed.
        Calendar calendar = DateUtil.getCalendar(selectedTime);
        // Passing this means onDateChanged receives every date the user moves to.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        if (maxDate != 0L) {
            datePicker.setMaxDate(maxDate);
        }

        if (minDate != 0L) {
            datePicker.setMinDate(minDate);
        }

        dialog.setView(view);
        return dialog.create();
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        selectedTime = calendar.getTimeInMillis();
        Logger.debug("tag 时间戳" + selectedTime);
    }

    public void setCallback(TimeDialogCallback callback) {
        this.callback = callback;
    }

    public long getSelectedTime() {
        return selectedTime;
    }


    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

}
