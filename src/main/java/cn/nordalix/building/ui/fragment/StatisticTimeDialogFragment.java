/*
 * Date-picker dialog whose caller sets the starting time, optional bounds and a TimeSelectListener
 * before showing it. onCreateDialog seeds the DatePicker from selectedTime and applies only
 * non-zero bounds. Each picker change overwrites selectedTime, which the caller reads through
 * getSelectedTime after onConfirm.
 */
package cn.nordalix.building.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import cn.nordalix.building.R;
import cn.nordalix.util.common.DateUtil;

import common.base.util.log.Logger;

import java.util.Calendar;

public class StatisticTimeDialogFragment extends DialogFragment implements DatePicker.OnDateChangedListener {
    /**
     * 0 means no bound; onCreateDialog applies a limit only when the value is non-zero.
     */
    private long maxDate = 0;
    private long minDate = 0;
    private Context context;
    /**
     * Epoch milliseconds, starting at 0 until setSelectedTime or a picker change assigns it.
     */
    private long selectedTime;
    private StatisticTimeDialogFragment.TimeSelectListener listener;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or outside-touch cancels reach onDismiss; the Cancel button reaches onCancel. A
        // listener must handle both.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        //取消按钮
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        View view = View.inflate(context, R.layout.building_dialog_statistic_time, null);
        DatePicker datePicker = view.findViewById(R.id.date_picker);
        Calendar calendar = DateUtil.getCalendar(selectedTime);
        //初始化DatePicker控件
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        //修改时间范围的头尾
        if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }
        if (minDate != 0) {
            datePicker.setMinDate(minDate);
        }
        builder.setView(view);
        return builder.create();
    }

    /**
     * datepicker控件中时间更改后的监听事件
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // set only changes the date fields, so the hour, minute and second of getInstance remain
        // and selectedTime is the picked day at the current time of day, not midnight.
        calendar.set(year, monthOfYear, dayOfMonth);
        selectedTime = calendar.getTimeInMillis();
        Logger.debug("tag 时间戳" + selectedTime);
    }

    public void setListener(StatisticTimeDialogFragment.TimeSelectListener listener) {
        this.listener = listener;
    }

    //自定义接口，供外部调用
    public interface TimeSelectListener {
        void onDismiss();

        void onConfirm();

        void onCancel();
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public void setMaxDate(long maxDate) {
        // Must be called before the dialog is created, since onCreateDialog reads it only once.
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setSelectedTime(long selectedTime) {
        // 0 is treated as unset and replaced by now, e.g. setSelectedTime(0) opens the picker on
        // today.
        if (selectedTime == 0) {
            this.selectedTime = System.currentTimeMillis();
        } else {
            this.selectedTime = selectedTime;
        }
    }
}
