/*
 * An immutable month, year and date record whose display label alone can be replaced after
 * construction, and only from inside the package.
 */
package com.squareup.timessquare;

import java.util.Date;

/** Holds data about a specific month. */
class MonthDescriptor {
    private final int month;
    private final int year;
    private final Date date;
    /**
     * Not final, because setLabel may replace it after construction; month, year and date stay
     * fixed.
     */
    private String label;

    public MonthDescriptor(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public String toString() {
        // The date field is left out, so two descriptors with the same label, month and year print
        // identically.
        return "MonthDescriptor{"
                + "label='"
                + label
                + '\''
                + ", month="
                + month
                + ", year="
                + year
                + '}';
    }

    /**
     * Package-private, so only code in this package can rename a month; getLabel returns the new
     * value afterward.
     */
    void setLabel(String title){
        this.label = title;
    }
}
