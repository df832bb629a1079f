package com.chad.library.adapter.base.h.d

abstract class b {
    /**
     * Nullable: a node may return null instead of a child list.
     */
    abstract val childNode: List<b>?
}
