package com.chad.library.adapter.base.h.d

interface c_2 {
    /**
     * Returns a node of type b, or null.
     */
    fun getFooterNode(): b?
}
