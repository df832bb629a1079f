/*
 * Base class for one row type in a provider-based multi-type adapter. Each subclass supplies its
 * view type, its layout id and a two-argument convert. onCreateViewHolder inflates that layout
 * into a BaseViewHolder. The provider collects view ids for child clicks and long clicks, and
 * keeps its adapter through setAdapter and getAdapter. Every other hook is an empty default or
 * returns false, so a subclass overrides only the events it needs.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

/**
 * Provider 基类
 */
abstract class BaseItemProvider<T> {

    /**
     * lateinit: reading it before it is set through setContext throws.
     */
    lateinit var context: Context

    /**
     * Held weakly so the provider does not keep its adapter alive; getAdapter() returns null once it is
     * collected.
     */
    private var weakAdapter: WeakReference<BaseProviderMultiAdapter<T>>? = null

    /**
     * These getters return the backing lists themselves rather than copies, so a caller's changes
     * show up in the provider.
     */
    fun getChildClickViewIds(): ArrayList<Int> {
        return clickViewIds
    }

    fun getChildLongClickViewIds(): ArrayList<Int> {
        return longClickViewIds
    }

    /**
     * Replaces any earlier adapter reference; the provider only ever holds one adapter.
     */
    fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        weakAdapter = WeakReference(adapter)
    }

    open fun getAdapter(): BaseProviderMultiAdapter<T>? {
        return weakAdapter?.get()
    }

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflates the layout id from getLayoutId() without attaching it to parent.
        return BaseViewHolder(parent.getItemView(getLayoutId()))
    }

    /**
     * 需要单击事件的 viewId
     */
    fun addChildClickViewIds(vararg ids: Int) {
        // Ids are appended as given, so an id passed twice appears twice; the list is created
        // lazily on first use.
        for (id in ids) {
            clickViewIds.add(id)
        }
    }

    /**
     * 存储需要单击事件的 viewId
     */
    private val clickViewIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    /**
     * 存储需要长按事件的 viewId
     */
    private val longClickViewIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    open fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    abstract fun convert(helper: BaseViewHolder, item: T)

    /**
     * By default the payload variant does nothing and does not fall back to the two-argument
     * convert, so partial updates bind nothing unless this is overridden.
     */
    open fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {
    }

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    /**
     * By default this returns false, so the long click is reported as not handled;
     * onChildLongClick below behaves the same way.
     */
    open fun onLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    open fun onChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    abstract fun getItemViewType(): Int

    /**
     * @return layout id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int
}
