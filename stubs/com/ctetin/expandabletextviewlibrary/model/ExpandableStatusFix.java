// Stand-in for ExpandableTextView's ExpandableStatusFix (com.ctetin.expandabletextviewlibrary, not served):
// an item that keeps its text's expanded or contracted state, so a recycled view shows it the same.
package com.ctetin.expandabletextviewlibrary.model;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public interface ExpandableStatusFix {
    StatusType getStatus();

    void setStatus(StatusType status);
}
