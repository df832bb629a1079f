// Stand-in for xganttable's GanttDateType (the inqbarna gantt table bundled with the app; this class is
// missing from the tree): the time unit of a gantt column.
package com.inqbarna.xganttable.model;

public enum GanttDateType {
    DAY, WEEK, MONTH
}
