/*
 * Wraps a VerticalCalendarViewPager in a LinearLayout, reads styling attributes from XML, pushes
 * them into the pager, and keeps a shared title bar in step with the selected page. The
 * constructor must read the attributes and build the date formats before calling initViews,
 * because initViews copies those field values into the pager. Most public methods forward to the
 * pager; when no pager was found in the inflated layout, they do nothing or return null. Range
 * selection goes through selectDateRange, which returns the pager's RangeSelector for further
 * configuration.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VerticalCalendarPickerView extends LinearLayout {

    private VerticalCalendarViewPager calendarPager;
    private View calendarView;
    private TextView titleView;

    private int dividerColor;
    private int dayBackgroundResId;
    private int dayTextColorResId;
    private int titleTextColor;
    private boolean displayHeader;
    private int headerTextColor;
    private boolean showDayDistance;
    private boolean showMonthTitle;
    private String workDay;
    private String monthFormatStr;

    /** Reads the styled attributes and inflates our layout. */
    public VerticalCalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();

        // The attributes reuse the CalendarPickerView styleable. Each read falls back to a library
        // color, drawable or flag when the XML omits the attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarPickerView);
        int bg = a.getColor(R.styleable.CalendarPickerView_android_background,
                res.getColor(R.color.calendar_bg));
        dividerColor = a.getColor(R.styleable.CalendarPickerView_tsquare_dividerColor, res
                .getColor(R.color.calendar_divider));
        dayBackgroundResId = a.getResourceId(R.styleable.CalendarPickerView_tsquare_dayBackground,
                R.drawable.calendar_bg_selector);
        dayTextColorResId = a.getResourceId(R.styleable.CalendarPickerView_tsquare_dayTextColor,
                R.color.calendar_text_selector);
        titleTextColor = a.getColor(R.styleable.CalendarPickerView_tsquare_titleTextColor,
                res.getColor(R.color.calendar_text_active));
        displayHeader = a.getBoolean(R.styleable.CalendarPickerView_tsquare_displayHeader, true);
        headerTextColor = a.getColor(R.styleable.CalendarPickerView_tsquare_headerTextColor, res
                .getColor(R.color.calendar_text_active));
        showDayDistance = a.getBoolean(R.styleable.CalendarPickerView_tsquare_showDayDistance, true);
        showMonthTitle = a.getBoolean(R.styleable.CalendarPickerView_tsquare_showMonthTitle, true);
        // getString returns null for an absent attribute, so workDay and monthFormatStr may reach
        // the pager as null.
        workDay = a.getString(R.styleable.CalendarPickerView_tsquare_workday);
        monthFormatStr = a.getString(R.styleable.CalendarPickerView_tsquare_month_format);
        // Recycling must come after the last read, because the TypedArray cannot be used once it
        // is recycled.
        a.recycle();
        setBackgroundColor(bg);

        // These must be set before initViews, which hands weekdayNameFormat and fullDateFormat to
        // the pager. If they were assigned afterward, the pager would receive null.
        locale = Locale.getDefault();
        today = Calendar.getInstance(locale);
        weekdayNameFormat = new SimpleDateFormat(context.getString(R.string.day_name_format), locale);
        fullDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

        initViews();

        // In the layout editor, this previews a range from now to the same date next year, with
        // today selected.
        if (isInEditMode()) {
            Calendar nextYear = Calendar.getInstance(locale);
            nextYear.add(Calendar.YEAR, 1);
            selectDateRange(new Date(), nextYear.getTime()).withSelectedDate(new Date());
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout and returns the root, so
        // calendarView is this same view.
        calendarView = inflater.inflate(R.layout.vertical_calendar, this);
        calendarPager = findViewById(R.id.verticalCalendarPickerView);

        LinearLayout titleLayout = (LinearLayout)findViewById(R.id.titleLayout);
        titleView = (TextView)calendarView.findViewById(R.id.title);

        // Each setting is copied into the pager once. Changing these fields later does not reach
        // the pager.
        calendarPager.setDividerColor(dividerColor);
        calendarPager.setDayBackgroundResId(dayBackgroundResId);
        calendarPager.setDayTextColorResId(dayTextColorResId);
        calendarPager.setTitleTextColor(titleTextColor);
        calendarPager.setDisplayHeader(displayHeader);
        calendarPager.setHeaderTextColor(headerTextColor);
        calendarPager.setShowDayDistance(showDayDistance);
        calendarPager.setShowMonthTitle(showMonthTitle);
        calendarPager.setWorkDay(workDay);
        calendarPager.setMonthFormatStr(monthFormatStr);
        calendarPager.setWeekdayNameFormat(weekdayNameFormat);
        calendarPager.setFullDateFormat(fullDateFormat);

        // The shared title bar is shown only when showMonthTitle is false and is gone when it is
        // true. VdsAgent is told of each visibility change right after it is made.
        if(!showMonthTitle){
            titleLayout.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(titleLayout, VISIBLE);
        }else{
            titleLayout.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(titleLayout, GONE);
        }

        if (calendarPager != null) {
            calendarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateTitle(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /** Updates the title according to the specified position */
    private void updateTitle(int position) {
        List<MonthDescriptor> months = calendarPager.getMonths();
        // Positions outside the month list leave the current title unchanged. For example, with 12
        // months, position 12 or -1 is ignored.
        if (position > -1 && position < months.size()) {
            String title = months.get(position).getLabel();
            titleView.setText(title);
        }
    }

    /** Set the typeface to use for all text in this calendar. */
    public void setTypeface(Typeface typeface) {
        // Both calls return silently when there is no pager.
        setTitleTypeface(typeface);
        setDateTypeface(typeface);
    }

    /** Set the typeface to use for the title text in this calendar. */
    public void setTitleTypeface(Typeface typeface) {
        if (calendarPager != null) {
            calendarPager.setTitleTypeface(typeface);
        }
    }

    /** Set the typeface to use for all the dates in this calendar. */
    public void setDateTypeface(Typeface typeface) {
        if (calendarPager != null) {
            calendarPager.setDateTypeface(typeface);
        }
    }

    public List<CalendarCellDecorator> getDecorators() {
        if (calendarPager != null) {
            return calendarPager.getDecorators();
        }
        return null;
    }

    /** Set list of cell decorators to use. */
    public void setDecorators(List<CalendarCellDecorator> decorators) {
        if (calendarPager != null) {
            calendarPager.setDecorators(decorators);
        }
    }

    /**
     * Uses the default locale at the time of the call, not the one captured in the constructor.
     */
    public VerticalCalendarViewPager.RangeSelector selectDateRange(Date startDate, Date endDate) {
        // Select a new range.
        return selectDateRangeInLocale(startDate, endDate, Locale.getDefault());
    }

    /**
     * See {@link #selectDateRange(Date, Date)}, except also specify a locale
     * to correctly render the dates in your layout.
     */
    public VerticalCalendarViewPager.RangeSelector selectDateRangeInLocale(Date startDate, Date endDate, Locale locale) {
        // Stays null when no pager exists, so a caller that chains withSelectedDate onto the
        // result needs the pager to be inflated.
        VerticalCalendarViewPager.RangeSelector selector = null;

        if (calendarPager != null) {
            selector = calendarPager.init(startDate, endDate, locale);
        }

        return selector;
    }

    public List<Calendar> getSelectedCals() {
        if (calendarPager != null) {
            return calendarPager.getSelectedCals();
        }
        return null;
    }

    public Date getSelectedDate() {
        if (calendarPager != null) {
            return calendarPager.getSelectedDate();
        }
        return null;
    }

    public List<Date> getSelectedDates() {
        if (calendarPager != null) {
            return calendarPager.getSelectedDates();
        }
        return null;
    }

    public VerticalCalendarViewPager.SelectionMode getSelectionMode() {
        if (calendarPager != null) {
            return calendarPager.getSelectionMode();
        }
        return null;
    }

    /** Interface to be notified when a new date is selected. */
    public void setOnDateSelectedListener(VerticalCalendarViewPager.DateSelectedListener listener) {
        if (calendarPager != null) {
            calendarPager.setOnDateSelectedListener(listener);
        }
    }

    /**
     * Updates the pager directly; the workDay field read from XML keeps its original value.
     */
    public void setWorkDay(String workDays) {
        if (calendarPager != null) {
            calendarPager.setWorkDay(workDays);
        }
    }

    /** Interface to be notified when an invalid date is selected by the user. */
    public void setOnInvalidDateSelectedListener(
            VerticalCalendarViewPager.InvalidDateSelectedListener listener) {
        if (calendarPager != null) {
            calendarPager.setOnInvalidDateSelectedListener(listener);
        }
    }

    public void setDateSelectableFilter(VerticalCalendarViewPager.DateSelectableFilter listener) {
        if (calendarPager != null) {
            calendarPager.setDateSelectableFilter(listener);
        }
    }

    /** Sets the interceptor that is called when a cell is clicked. */
    public void setCellClickInterceptor(VerticalCalendarViewPager.CellClickInterceptor listener) {
        if (calendarPager != null) {
            calendarPager.setCellClickInterceptor(listener);
        }
    }

    /**
     * Captured once at construction in the default locale, so it keeps that moment even if the
     * view outlives the day.
     */
    Calendar today;
    private DateFormat weekdayNameFormat;
    private DateFormat fullDateFormat;
    /**
     * Set from Locale.getDefault in the constructor and used to build both date formats.
     * selectDateRange reads the default locale again instead of using this field.
     */
    private Locale locale;
}
