// Stand-in for a listener of the calendarview CalendarLayout (times-square fork, in no published release):
// told when the layout has finished expanding or shrinking.
package com.squareup.timessquare.calendarview;

public interface CustomAnimateEndListener {
    default void onAnimateEnd(boolean expanded) {
    }
}
