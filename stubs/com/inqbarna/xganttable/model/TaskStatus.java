// Stand-in for xganttable's TaskStatus (the inqbarna gantt table bundled with the app; this class is missing
// from the tree): how a finished task ended.
package com.inqbarna.xganttable.model;

public enum TaskStatus {
    IN_TIME, DELAY_FINISH
}
