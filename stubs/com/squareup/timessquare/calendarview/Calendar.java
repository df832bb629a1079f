// Stand-in for the calendarview Calendar of the times-square fork the app was built with (in no published
// release): a day (month 1-12), with an optional scheme mark (colour and text) drawn under it.
package com.squareup.timessquare.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    /** Sets the day and its scheme mark. */
    public Calendar withScheme(int year, int month, int day, int schemeColor, String scheme) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.schemeColor = schemeColor;
        this.scheme = scheme;
        return this;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    int getSchemeColor() {
        return schemeColor;
    }

    boolean isSameDay(int year, int month, int day) {
        return this.year == year && this.month == month && this.day == day;
    }
}
