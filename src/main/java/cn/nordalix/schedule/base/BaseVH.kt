package cn.nordalix.schedule.base

import android.view.View

import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaseVH<Binding : ViewDataBinding>(view: View) : BaseViewHolder(view) {

    /**
     * Assigned right after construction in the adapters; reading it before that throws.
     */
    lateinit var bing: Binding

    val hasBinding: Boolean get() = this::bing.isInitialized

    val rootView: View = view
}
