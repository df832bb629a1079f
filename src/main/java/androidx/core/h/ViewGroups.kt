@file:JvmName("a0")

package androidx.core.h

import android.view.View
import android.view.ViewGroup

/**
 * Returns the [ViewGroup]'s child views.
 */
val ViewGroup.children: Sequence<View> get() = object : Sequence<View> {
    override fun iterator(): Iterator<View> = this@children.iterator()
}

/** Returns an iterator over the [ViewGroup]'s child [View]s. */
operator fun ViewGroup.iterator(): MutableIterator<View> = object : MutableIterator<View> {
    private var index = 0
    override fun hasNext() = index < childCount
    override fun next() = getChildAt(index++) ?: throw IndexOutOfBoundsException()
    // Decrementing first removes the child that next() just returned and leaves the following
    // child at the current index.
    override fun remove() = removeViewAt(--index)
}
