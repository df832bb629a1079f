/*
 * Shows an AlertDialog with a DatePicker and a 24-hour TimePicker. The fields year through minute
 * hold the current choice; the pickers' listeners update them, and mode hides some fields and
 * forces them to zero. The OK listener is attached after show, so an invalid choice only shows a
 * toast and the dialog stays open. Checks run in order: the limitDays window, then minDate, then
 * maxDate. A choice that passes all three goes to the listener as epoch milliseconds.
 */
package cn.nordalix.widget.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Date picker dialog in three modes: 1 picks a month, 2 a day, 3 a day and hour. The result is
 * returned as epoch milliseconds. A dialog the system re-creates (after a rotation, or in a
 * restored process) has neither its inputs nor the listener and closes itself.
 */
public class SelectDateDialogFragment3 extends DialogFragment {
    /**
     * Simple class name, usable as the fragment tag.
     */
    public static final String TAG = SelectDateDialogFragment3.class.getSimpleName();
    /**
     * A value of 0 or less leaves year, month and day at their defaults of 0, and the DatePicker
     * is initialized with those.
     */
    private long timeMillis;
    private int mode;
    private OnDateSelectedListener listener;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private AlertDialog dialog;
    /**
     * 0 or less turns off the window check.
     */
    private int limitDays;
    /**
     * A null value or one of 0 or less turns off that bound.
     */
    private Long minDate;
    private Long maxDate;

    /**
     * Leaves every field at its default; the fragment framework uses this constructor to re-create
     * the fragment.
     */
    public SelectDateDialogFragment3() {
    }

    /**
     * Construct function for selecting date
     *
     * @param timeMillis initially selected time in milliseconds
     * @param limitDays  max number of days back from today that can be selected
     * @param mode       decided date selection mode, value can be 1,2,3
     *                   1 is yyyy.MM,
     *                   2 is yyyy.MM.dd
     *                   3 is yyyy.MM.dd HH
     * @param listener   click listener for return date
     */
    public SelectDateDialogFragment3(long timeMillis, int limitDays, int mode,
                                     OnDateSelectedListener listener) {

        // Passing 0L for both bounds switches off the minDate and maxDate checks.
        this(timeMillis, limitDays, mode, 0L, 0L, listener);
    }

    public SelectDateDialogFragment3(long timeMillis, int limitDays, int mode,
                                     Long minDate, Long maxDate,
                                     OnDateSelectedListener listener) {
        this.timeMillis = timeMillis;
        this.mode = mode;
        this.limitDays = limitDays;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_select_date_dialog_3, null);

        // Must come before datePicker.init, which reads year, month and day.
        initDateFromMillis();

        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);

        //申明日历具体到某一天
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // The parameters shadow the fields, so the enclosing instance is named explicitly.
                SelectDateDialogFragment3.this.year = year;
                SelectDateDialogFragment3.this.month = monthOfYear;
                // In mode 1, day stays at the 1 set by initDateFromMillis: picking March returns
                // March 1 at 00:00.
                if (mode != 1) {
                    // 选择月份的情况，不需要日期
                    SelectDateDialogFragment3.this.day = dayOfMonth;
                }
            }
        });

        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        // Stops the time fields from taking focus, so values change only by scrolling.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                SelectDateDialogFragment3.this.hour = i;
                // In mode 3 the minute stays 0, even if the hidden minute spinner moves.
                SelectDateDialogFragment3.this.minute = mode == 3 ? 0 : i1;
            }
        });

        // Taken from the picker's own time, not from timeMillis; modes 1 and 2 then reset both to
        // 0.
        hour = timePicker.getCurrentHour();
        minute = timePicker.getCurrentMinute();

        final TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);

        switch (mode) {
            case 3:
                //选择yyyy.MM.dd hh，隐藏mm
                timePicker.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(timePicker, View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvSubTitle, View.VISIBLE);
                // If hiding fails the minute spinner stays visible, but minute is still forced to
                // 0.
                hideMinuteField(timePicker);
                minute = 0;
                break;
            case 2:
                //选择yyyy.MM.dd 但是要隐藏hh和mm
                timePicker.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(timePicker, View.GONE);
                tvSubTitle.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvSubTitle, View.GONE);
                hour = 0;
                minute = 0;
                break;
            case 1:
                //选择月份，同时隐藏天和时间
                timePicker.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(timePicker, View.GONE);
                tvSubTitle.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvSubTitle, View.GONE);

                hideDayField(datePicker);
                hour = 0;
                minute = 0;
                break;
            // Any other mode changes no visibility and keeps the picker's hour and minute.
            default:
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_date))
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, null);
        dialog = builder.show();
        // getButton returns a button only after the dialog is shown, which is why this follows
        // builder.show().
        Button positButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Every field down to the millisecond is overwritten, in the default time zone.
                // Mode 3 with 2024-05-06 and hour 14 yields 14:00:00.000 local time. Calendar is
                // lenient, so an out-of-range day rolls into the next month.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // The window runs from DateUtil.startOfDaysAgo(limitDays) to the end-of-day value
                // DateUtil gives for now.
                long min = DateUtil.startOfDaysAgo(limitDays);
                long max = DateUtil.getEndOfDayMillis(System.currentTimeMillis());
                // Only the first failing check shows a toast. Mode 1 and a limitDays of 0 or less
                // skip the window check.
                if (mode != 1 && limitDays > 0 && (calendar.getTimeInMillis() < min || calendar.getTimeInMillis() > max)) {
                    // 选择月份的情况，不对天数进行限制
                    ToastUtil.showToast(SelectDateDialogFragment3.this.getContext(), String.format(getResources().getString(R.string.select_time_limit), limitDays + ""));
                } else if (minDate != null && minDate > 0 && calendar.getTimeInMillis() < minDate) {
                    ToastUtil.showToast(SelectDateDialogFragment3.this.getContext(), String.format(getResources().getString(R.string.select_time_no_before_min_date), DateUtil.formatDateTime(minDate) + ""));
                } else if (maxDate != null && maxDate > 0 && calendar.getTimeInMillis() > maxDate) {
                    ToastUtil.showToast(SelectDateDialogFragment3.this.getContext(), String.format(getResources().getString(R.string.select_time_no_after_max_date), DateUtil.formatDateTime(maxDate) + ""));
                } else {
                    //返回具体的选中时间
                    SelectDateDialogFragment3.this.listener.onDateSelected(calendar.getTimeInMillis());
                    // cancel runs any cancel listener, then dismisses.
                    dialog.cancel();
                }
            }
        });
        return dialog;
    }

    /**
     * 获取日历初始化数据，
     */
    private void initDateFromMillis() {
        // A value of 0 or less leaves the fields unchanged.
        if (timeMillis > 0) {
            year = DateUtil.getYear(timeMillis);
            // DatePicker and Calendar count months from 0, so a 1-based month is shifted down: May
            // (5) becomes 4.
            month = DateUtil.getMonthOfYear(timeMillis) - 1;

            day = mode != 1 ? DateUtil.getDayOfMonth(timeMillis) : 1; //当选择月份时，只选择到某一月，号数维持在当月第一天

        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long dateMillis);
    }

    /**
     * On API 21+ this hides the view with the system "day" id. Older releases look up private
     * fields by name through reflection. Any exception is logged and the day spinner stays
     * visible; mode 1 still returns day 1.
     */
    private void hideDayField(DatePicker mDatePicker) {
        try {
            // 5.0+ method
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(daySpinner, View.GONE);
                    }
                }

            } else { // pre-5.0 method
                Field[] datePickerFields = mDatePicker.getClass().getDeclaredFields();

                for (Field datePickerField : datePickerFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || "mDayPicker"
                            .equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        View dayView = (View) dayPicker;
                        dayView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(dayView, View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 隐藏分钟
    private void hideMinuteField(TimePicker timePicker) {
        try {
            int minuteId = Resources.getSystem().getIdentifier("minute", "id", "android");
            NumberPicker mMinutePicker = (NumberPicker) timePicker.findViewById(minuteId);
            if (mMinutePicker != null) {
                mMinutePicker.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mMinutePicker, View.GONE);
            }
            // Relies on the separator being child 1 of child 1 of the picker's first child; a
            // different internal layout throws, and the catch below handles it.
            ViewGroup parentLayout = (ViewGroup) timePicker.getChildAt(0);
            ViewGroup linearLayout = (ViewGroup) parentLayout.getChildAt(1);
            View splitView = linearLayout.getChildAt(1);
            splitView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(splitView, View.GONE);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
