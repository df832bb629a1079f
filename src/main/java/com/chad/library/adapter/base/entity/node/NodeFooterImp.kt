package com.chad.library.adapter.base.entity.node

interface NodeFooterImp {
    /**
     * Returns a node of type BaseNode, or null.
     */
    fun getFooterNode(): BaseNode?
}
