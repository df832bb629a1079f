// Stand-in for xganttable's GanttTimeUtils (the inqbarna gantt table bundled with the app; this class is
// missing from the tree): dates as text.
package com.inqbarna.xganttable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GanttTimeUtils {
    /** The date in the pattern ("" for no date). */
    public static String getDateStr(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
