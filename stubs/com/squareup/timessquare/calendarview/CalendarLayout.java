// Stand-in for the calendarview CalendarLayout of the times-square fork the app was built with (in no
// published release): a vertical layout holding a CalendarView and, below it, the content. Expanded, the
// calendar shows its month; shrunk, only the selected week, and the content moves up by the height the
// calendar gave up (getContentViewTranslateY). Each change is reported to the listeners.
package com.squareup.timessquare.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public interface OnMonthVisibleChangeListener {
        void onMonthVisibleChange();
    }

    private boolean expanded = true;
    private CustomAnimateEndListener animateEndListener;
    private OnMonthVisibleChangeListener monthVisibleListener;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    /** Expands a shrunk calendar, shrinks an expanded one. */
    public void toggle() {
        expanded = !expanded;
        CalendarView calendar = calendarView();
        if (calendar != null) {
            calendar.setWeekMode(!expanded);
        }
        if (animateEndListener != null) {
            animateEndListener.onAnimateEnd(expanded);
        }
        if (monthVisibleListener != null) {
            monthVisibleListener.onMonthVisibleChange();
        }
    }

    public int getContentViewTranslateY() {
        CalendarView calendar = calendarView();
        return expanded || calendar == null ? 0 : -calendar.rowHeight() * 5;
    }

    public void setCustomAnimateEndListener(CustomAnimateEndListener listener) {
        animateEndListener = listener;
    }

    public void setOnMonthVisibleChangeListener(OnMonthVisibleChangeListener listener) {
        monthVisibleListener = listener;
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
        }
        return null;
    }
}
