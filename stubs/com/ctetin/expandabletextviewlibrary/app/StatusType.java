// Stand-in for ExpandableTextView's StatusType (com.ctetin.expandabletextviewlibrary, not served): whether a
// text is shown whole or cut short.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
