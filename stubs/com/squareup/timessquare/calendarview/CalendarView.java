// Stand-in for the calendarview CalendarView of the times-square fork the app was built with (in no published
// release): a month grid drawn plainly (the week of the selected day only, in week mode), with the scheme
// days marked by a dot of their colour. A tap on a day selects it and tells the OnCalendarSelectListener; a
// horizontal swipe turns the month and tells the OnMonthChangeListener.
package com.squareup.timessquare.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Calendar> schemes = new ArrayList<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private int year;
    private int month;
    private Calendar selected;
    private boolean weekMode;
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        year = today.get(java.util.Calendar.YEAR);
        month = today.get(java.util.Calendar.MONTH) + 1;
        selected = new Calendar().withScheme(year, month, today.get(java.util.Calendar.DAY_OF_MONTH), 0, null);
    }

    public void setOnDateSelectedListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public int getCurYear() {
        return year;
    }

    public int getCurMonth() {
        return month;
    }

    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.addAll(schemeDates);
        }
        invalidate();
    }

    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        requestLayout();
        invalidate();
    }

    int rowHeight() {
        return (int) (44 * getResources().getDisplayMetrics().density);
    }

    private java.util.Calendar firstCell() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        first.add(java.util.Calendar.DAY_OF_MONTH, -(first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        return first;
    }

    /** The grid row of the selected day (0 when it is in another month). */
    private int selectedRow() {
        java.util.Calendar day = firstCell();
        for (int i = 0; i < 42; i++) {
            if (selected.isSameDay(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                    day.get(java.util.Calendar.DAY_OF_MONTH))) {
                return i / 7;
            }
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = rowHeight() * (weekMode ? 1 : 6);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        int rowHeight = rowHeight();
        int firstRow = weekMode ? selectedRow() : 0;
        int rows = weekMode ? 1 : 6;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        java.util.Calendar day = firstCell();
        day.add(java.util.Calendar.DAY_OF_MONTH, firstRow * 7);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < 7; c++) {
                int y = day.get(java.util.Calendar.YEAR);
                int m = day.get(java.util.Calendar.MONTH) + 1;
                int d = day.get(java.util.Calendar.DAY_OF_MONTH);
                float cx = cellWidth * (c + 0.5f);
                float cy = rowHeight * (r + 0.5f);
                if (selected.isSameDay(y, m, d)) {
                    paint.setColor(0xff3f8be8);
                    canvas.drawCircle(cx, cy, rowHeight * 0.4f, paint);
                }
                paint.setColor(selected.isSameDay(y, m, d) ? 0xffffffff : m == month ? 0xff333333 : 0xffbbbbbb);
                canvas.drawText(String.valueOf(d), cx, cy + paint.getTextSize() / 3f, paint);
                for (Calendar scheme : schemes) {
                    if (scheme.isSameDay(y, m, d)) {
                        paint.setColor(scheme.getSchemeColor());
                        canvas.drawCircle(cx, cy + rowHeight * 0.32f, rowHeight * 0.06f, paint);
                    }
                }
                day.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    turnMonth(dx < 0 ? 1 : -1);
                } else {
                    selectAt(event.getX(), event.getY());
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void turnMonth(int delta) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1 + delta, 1);
        year = cal.get(java.util.Calendar.YEAR);
        month = cal.get(java.util.Calendar.MONTH) + 1;
        invalidate();
        if (monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    private void selectAt(float x, float y) {
        int column = Math.max(0, Math.min(6, (int) (x / (getWidth() / 7f))));
        int row = (weekMode ? selectedRow() : 0) + Math.max(0, Math.min(5, (int) (y / rowHeight())));
        java.util.Calendar day = firstCell();
        day.add(java.util.Calendar.DAY_OF_MONTH, row * 7 + column);
        selected = new Calendar().withScheme(day.get(java.util.Calendar.YEAR),
                day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH), 0, null);
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, true);
        }
    }
}
