// Stand-in for VerticalCalendarViewPager, a class of the times-square fork the app was built with (in no
// published release; android-times-square 1.6.5 itself is served): pages of months between a first date and
// an end date (end excluded), each a grid of day cells (the library's CalendarCellView) with an optional
// title and weekday header. A tap selects a day (SINGLE), or the start and then the end of a range (RANGE),
// and tells the DateSelectedListener; a day outside the dates or refused by the filter goes to the
// InvalidDateSelectedListener. The work days and the day-distance option are kept, not drawn.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pages are LinearLayouts built in code: init lists the months and sets a MonthAdapter, each page
 * is drawn from the shared selectedCals, and each selection change calls refresh so live pages are
 * rebuilt. A tap goes through onCellClicked, which checks the interceptor, the span and the filter
 * before select updates the list and the DateSelectedListener is told; this stub never calls
 * onDateUnselected.
 */
public class VerticalCalendarViewPager extends ViewPager {
    public enum SelectionMode { SINGLE, RANGE }

    public interface DateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public interface InvalidDateSelectedListener {
        void onInvalidDateSelected(Date date);
    }

    public interface DateSelectableFilter {
        boolean isDateSelectable(Date date);
    }

    public interface CellClickInterceptor {
        boolean onCellClicked(Date date);
    }

    /** Sets the mode and the selected dates of a freshly set date span. */
    public class RangeSelector {
        public RangeSelector inMode(SelectionMode mode) {
            selectionMode = mode;
            // Changing mode empties the selection, so inMode must come before withSelectedDate(s)
            // in the chain.
            clearSelection();
            return this;
        }

        public RangeSelector withSelectedDate(Date date) {
            return withSelectedDates(Collections.singletonList(date));
        }

        public RangeSelector withSelectedDates(Collection<Date> dates) {
            for (Date date : dates) {
                // Null dates and days outside init's span are skipped without telling the
                // invalid-date listener.
                if (date != null && inSpan(date)) {
                    select(date);
                }
            }
            if (!selectedCals.isEmpty()) {
                // monthIndex falls back to page 0 when no month matches.
                setCurrentItem(monthIndex(selectedCals.get(0)), false);
            }
            refresh();
            return this;
        }
    }

    private final List<MonthDescriptor> months = new ArrayList<>();
    private final List<Calendar> selectedCals = new ArrayList<>();
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private Calendar minCal;
    private Calendar maxCal;
    private Locale locale = Locale.getDefault();
    private DateSelectedListener dateListener;
    private InvalidDateSelectedListener invalidDateListener;
    private DateSelectableFilter dateFilter;
    private CellClickInterceptor cellClickInterceptor;
    private List<CalendarCellDecorator> decorators;

    private int dividerColor;
    private int dayBackgroundResId;
    private int dayTextColorResId;
    private int titleTextColor = 0xff000000;
    private boolean displayHeader = true;
    private int headerTextColor = 0xff000000;
    private boolean showDayDistance;
    private boolean showMonthTitle = true;
    private String workDay;
    private String monthFormatStr;
    private DateFormat weekdayNameFormat;
    private DateFormat fullDateFormat;
    private Typeface titleTypeface;
    private Typeface dateTypeface;

    public VerticalCalendarViewPager(Context context) {
        super(context);
    }

    public VerticalCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSelector init(Date minDate, Date maxDate, Locale locale) {
        this.locale = locale;
        minCal = dayOf(minDate);
        // maxCal is cut to midnight and inSpan excludes it, so init(Jan 1, Jan 31) allows Jan 1 to
        // Jan 30.
        maxCal = dayOf(maxDate);
        months.clear();
        selectedCals.clear();
        selectionMode = SelectionMode.SINGLE;
        SimpleDateFormat monthFormat = new SimpleDateFormat(
                monthFormatStr != null ? monthFormatStr : "MMMM yyyy", locale);
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // With min Jan 10 and max Mar 1, the pages are Jan and Feb, because Mar 1 is not before
        // maxCal; a max of Mar 15 adds March.
        while (month.before(maxCal)) {
            Date date = month.getTime();
            months.add(new MonthDescriptor(month.get(Calendar.MONTH), month.get(Calendar.YEAR), date,
                    monthFormat.format(date)));
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(new MonthAdapter());
        return new RangeSelector();
    }

    List<MonthDescriptor> getMonths() {
        return months;
    }

    public List<Calendar> getSelectedCals() {
        return selectedCals;
    }

    public Date getSelectedDate() {
        return selectedCals.isEmpty() ? null : selectedCals.get(0).getTime();
    }

    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        for (Calendar cal : selectedCals) {
            dates.add(cal.getTime());
        }
        return dates;
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public void setOnDateSelectedListener(DateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnInvalidDateSelectedListener(InvalidDateSelectedListener listener) {
        invalidDateListener = listener;
    }

    public void setDateSelectableFilter(DateSelectableFilter filter) {
        dateFilter = filter;
    }

    public void setCellClickInterceptor(CellClickInterceptor interceptor) {
        cellClickInterceptor = interceptor;
    }

    public List<CalendarCellDecorator> getDecorators() {
        return decorators;
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
        refresh();
    }

    /**
     * Unlike the typeface and decorator setters, these colour and format setters don't refresh, so
     * they show only on pages built afterwards.
     */
    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDayBackgroundResId(int resId) {
        dayBackgroundResId = resId;
    }

    public void setDayTextColorResId(int resId) {
        dayTextColorResId = resId;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setDisplayHeader(boolean display) {
        displayHeader = display;
    }

    public void setHeaderTextColor(int color) {
        headerTextColor = color;
    }

    public void setShowDayDistance(boolean show) {
        showDayDistance = show;
    }

    public void setShowMonthTitle(boolean show) {
        showMonthTitle = show;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public void setMonthFormatStr(String format) {
        monthFormatStr = format;
    }

    public void setWeekdayNameFormat(DateFormat format) {
        weekdayNameFormat = format;
    }

    public void setFullDateFormat(DateFormat format) {
        fullDateFormat = format;
    }

    public void setTitleTypeface(Typeface typeface) {
        titleTypeface = typeface;
        refresh();
    }

    public void setDateTypeface(Typeface typeface) {
        dateTypeface = typeface;
        refresh();
    }

    private Calendar dayOf(Date date) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private boolean inSpan(Date date) {
        Calendar day = dayOf(date);
        return minCal != null && !day.before(minCal) && day.before(maxCal);
    }

    private int monthIndex(Calendar cal) {
        for (int i = 0; i < months.size(); i++) {
            MonthDescriptor month = months.get(i);
            if (month.getYear() == cal.get(Calendar.YEAR) && month.getMonth() == cal.get(Calendar.MONTH)) {
                return i;
            }
        }
        return 0;
    }

    private void clearSelection() {
        selectedCals.clear();
    }

    private void select(Date date) {
        Calendar day = dayOf(date);
        if (selectionMode == SelectionMode.RANGE) {
            // In RANGE, one held day is kept only when the new day is not earlier, which makes the
            // new day the end; otherwise, or once two days are held, a new range starts: Jan 5
            // then Jan 9 gives [5, 9], and a third tap on Jan 7 gives [7].
            if (selectedCals.size() != 1 || day.before(selectedCals.get(0))) {
                selectedCals.clear();
            }
        } else {
            selectedCals.clear();
        }
        selectedCals.add(day);
    }

    private void onCellClicked(Date date) {
        if (cellClickInterceptor != null && cellClickInterceptor.onCellClicked(date)) {
            return;
        }
        // An interceptor that returns true takes the tap before the span and filter are checked.
        if (!inSpan(date) || (dateFilter != null && !dateFilter.isDateSelectable(date))) {
            if (invalidDateListener != null) {
                invalidDateListener.onInvalidDateSelected(date);
            }
            return;
        }
        select(date);
        refresh();
        if (dateListener != null) {
            dateListener.onDateSelected(date);
        }
    }

    private void refresh() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private MonthCellDescriptor.RangeState rangeState(Calendar day) {
        // Only a finished range of two days shades cells; a lone start day shows just as selected.
        if (selectionMode != SelectionMode.RANGE || selectedCals.size() < 2) {
            return MonthCellDescriptor.RangeState.NONE;
        }
        Calendar first = selectedCals.get(0);
        Calendar last = selectedCals.get(selectedCals.size() - 1);
        if (day.equals(first)) {
            return MonthCellDescriptor.RangeState.FIRST;
        }
        if (day.equals(last)) {
            return MonthCellDescriptor.RangeState.LAST;
        }
        return day.after(first) && day.before(last)
                ? MonthCellDescriptor.RangeState.MIDDLE : MonthCellDescriptor.RangeState.NONE;
    }

    private View monthPage(MonthDescriptor month) {
        Context context = getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(dividerColor);
        if (showMonthTitle) {
            TextView title = new TextView(context);
            title.setText(month.getLabel());
            title.setTextColor(titleTextColor);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(titleTypeface);
            page.addView(title);
        }
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(month.getDate());
        int firstDayOfWeek = cal.getFirstDayOfWeek();
        if (displayHeader) {
            LinearLayout header = row(context);
            Calendar weekday = (Calendar) cal.clone();
            weekday.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
            DateFormat format = weekdayNameFormat != null ? weekdayNameFormat : new SimpleDateFormat("EEE", locale);
            for (int i = 0; i < 7; i++) {
                TextView name = new TextView(context);
                name.setText(format.format(weekday.getTime()));
                name.setTextColor(headerTextColor);
                name.setGravity(Gravity.CENTER);
                header.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                weekday.add(Calendar.DAY_OF_MONTH, 1);
            }
            page.addView(header);
        }
        Calendar today = dayOf(new Date());
        Calendar day = (Calendar) cal.clone();
        // If the 1st is a Wednesday (4) and weeks start on Sunday (1), offset is 3, so the grid
        // starts three days earlier; six rows always give 42 cells.
        int offset = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = row(context);
            for (int i = 0; i < 7; i++) {
                // Each cell's day comes from dayOf, like selectedCals and today, so equals and
                // contains compare calendars built the same way.
                row.addView(cell(context, dayOf(day.getTime()), month, today),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            page.addView(row);
        }
        return page;
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private View cell(Context context, Calendar day, MonthDescriptor month, Calendar today) {
        final Date date = day.getTime();
        CalendarCellView cell = new CalendarCellView(context, null);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setDuplicateParentStateEnabled(true);
        text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        text.setTypeface(dateTypeface);
        if (dayTextColorResId != 0) {
            text.setTextColor(context.getColorStateList(dayTextColorResId));
        }
        cell.addView(text);
        cell.setDayOfMonthTextView(text);
        if (dayBackgroundResId != 0) {
            cell.setBackgroundResource(dayBackgroundResId);
        }
        boolean currentMonth = day.get(Calendar.MONTH) == month.getMonth();
        cell.setCurrentMonth(currentMonth);
        cell.setSelectable(currentMonth && inSpan(date));
        cell.setToday(day.equals(today));
        cell.setSelected(selectedCals.contains(day));
        cell.setRangeState(rangeState(day));
        // Days of the adjoining months get no listener and their number is hidden.
        if (currentMonth) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClicked(date);
                }
            });
        } else {
            text.setVisibility(View.INVISIBLE);
        }
        if (decorators != null) {
            for (CalendarCellDecorator decorator : decorators) {
                decorator.decorate(cell, date);
            }
        }
        return cell;
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = monthPage(months.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page, which
            // is how refresh shows new selections.
            return POSITION_NONE;
        }
    }
}
