package com.chad.library.adapter.base.h

interface c_2 : b {

    /**
     * True marks this item as a header row.
     */
    val isHeader: Boolean

    companion object
}
