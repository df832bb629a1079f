package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.j.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

/**
 * Provider 基类
 */
abstract class BaseItemProvider<T> {

    /**
     * lateinit: reading it before it is set through a(Context) throws.
     */
    @get:JvmName("d")
    @set:JvmName("a")
    lateinit var context: Context

    /**
     * Held weakly so the provider does not keep its adapter alive; a() returns null once it is
     * collected.
     */
    private var weakAdapter: WeakReference<BaseProviderMultiAdapter<T>>? = null

    fun b(): ArrayList<Int> {
        return clickViewIds
    }

    fun c(): ArrayList<Int> {
        return longClickViewIds
    }

    fun a(adapter: BaseProviderMultiAdapter<T>) {
        weakAdapter = WeakReference(adapter)
    }

    open fun a(): BaseProviderMultiAdapter<T>? {
        return weakAdapter?.get()
    }

    open fun a(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflates the layout id from f() without attaching it to parent.
        return BaseViewHolder(parent.getItemView(f()))
    }

    /**
     * 需要单击事件的 viewId
     */
    fun a(vararg ids: Int) {
        // Ids are appended without checking, so the same id added twice is stored twice.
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

    open fun a(holder: BaseViewHolder) {
    }

    open fun a(viewHolder: BaseViewHolder, viewType: Int) {}

    open fun a(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    /**
     * The only binding method subclasses must implement; the payload overload does nothing by
     * default.
     */
    abstract fun a(helper: BaseViewHolder, item: T)

    open fun a(helper: BaseViewHolder, item: T, payloads: List<Any>) {
    }

    open fun b(holder: BaseViewHolder) {
    }

    open fun b(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun c(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    open fun d(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    /**
     * Subclasses must supply both values.
     */
    abstract fun e(): Int

    /**
     * @return layout id
     */
    @LayoutRes
    abstract fun f(): Int
}
