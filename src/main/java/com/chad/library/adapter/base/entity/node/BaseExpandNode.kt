/*
 * Abstract node that adds a mutable expanded flag, which starts as true.
 */
package com.chad.library.adapter.base.entity.node

abstract class BaseExpandNode : BaseNode() {
    var isExpanded: Boolean = true
}
