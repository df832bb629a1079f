/*
 * Base type for tree nodes; each node lists its children in childNode, which may be null.
 */
package com.chad.library.adapter.base.entity.node

abstract class BaseNode {
    abstract val childNode: List<BaseNode>?
}
