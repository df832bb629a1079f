package com.chad.library.adapter.base.h

interface b {
    /**
     * Each implementing item exposes its view type as an Int.
     */
    val itemType: Int
}
