package cn.nordalix.schedule.base

import android.view.View

import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaseVH<Binding : ViewDataBinding>(view: View) : BaseViewHolder(view) {

    /**
     * Assigned right after construction in the adapters when the layout has data binding, else
     * left unset (see hasBinding); reading it unset throws.
     */
    lateinit var bing: Binding

    val hasBinding: Boolean get() = this::bing.isInitialized

    val rootView: View = view
}
