/*
 * Callback that receives a date header's GanttDateType and its Date.
 */
package com.inqbarna.xganttable;

import com.inqbarna.xganttable.model.GanttDateType;

import java.util.Date;

public interface DateHeaderListener {

    void onDateHeader(GanttDateType type, Date date);
}
