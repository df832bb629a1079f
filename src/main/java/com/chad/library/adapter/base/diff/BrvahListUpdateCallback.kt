package com.chad.library.adapter.base.diff

import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter

class BrvahListUpdateCallback(private val mAdapter: BaseQuickAdapter<*, *>) : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {
        // Every incoming position is shifted by headerLayoutCount before being forwarded, so positions match the
        // adapter's own indices.
        mAdapter.notifyItemRangeInserted(position + mAdapter.headerLayoutCount, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        mAdapter.run {
            val tempLoadModule = mLoadMoreModule
            val hasLoadMore = tempLoadModule != null && tempLoadModule.hasLoadMoreView() && itemCount == 0
            val index = position + headerLayoutCount
            // When the load module exists, its hasLoadMoreView() holds and itemCount is 0, the count passed on is
            // one higher.
            if (hasLoadMore) {
                notifyItemRangeRemoved(index, count + 1)
            } else {
                notifyItemRangeRemoved(index, count)
            }
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        mAdapter.notifyItemMoved(fromPosition + mAdapter.headerLayoutCount, toPosition + mAdapter.headerLayoutCount)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        mAdapter.notifyItemRangeChanged(position + mAdapter.headerLayoutCount, count, payload)
    }
}
