package cn.nordalix.schedule.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Base RecyclerView Adapter with a ViewDataBinding Object.
 * <P>自动绑定数据，无需进行调用
 * @param T item Bean
 * @param Binding data binding item
 */
abstract class BaseBindingAdapter<T, Binding : ViewDataBinding>(private val variableId: Int, private val layoutResId: Int)
    : BaseQuickAdapter<T, BaseVH<Binding>>(layoutResId) {

    /**
     * The variable is set before bindItem, so bindItem sees the binding already holding item.
     */
    override fun convert(helper: BaseVH<Binding>, item: T) {
        if (!helper.hasBinding) return
        helper.bing.setVariable(variableId, item)
        bindItem(helper.bing, item)
        helper.bing.executePendingBindings()
    }

    override fun createBaseViewHolder(view: View): BaseVH<Binding> {
        return BaseVH(view)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVH<Binding> {
        // Inflated against the parent without attaching, so the root's layout params from the
        // layout file are kept.
        val binding = DataBindingUtil.inflate<Binding>(LayoutInflater.from(context), layoutResId, parent, false)
        // A layout without data binding yields null, and the view then comes from super.c instead.
        val view: View =  if (null == binding) {
            (super.onCreateDefViewHolder(parent, viewType) as BaseVH<Binding>).rootView
        } else {
            binding!!.root
        }

        val vh = BaseVH<Binding>(view)
        if (binding != null) vh.bing = binding
        return vh
    }

    /**
     * Bind item data to [binding]
     */
    protected abstract fun bindItem(binding: Binding?, item: T?)
}
