package com.chad.library.adapter.base.h.d

abstract class a : b() {
    /**
     * Nodes start expanded until set false.
     */
    var isExpanded: Boolean = true
}
