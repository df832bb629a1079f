package com.chad.library.adapter.base.f

import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter

class a(private val mAdapter: BaseQuickAdapter<*, *>) : ListUpdateCallback {

    override fun a(position: Int, count: Int) {
        // Every incoming position is shifted by r() before being forwarded, so positions match the
        // adapter's own indices.
        mAdapter.c(position + mAdapter.r(), count)
    }

    override fun b(position: Int, count: Int) {
        mAdapter.run {
            val tempLoadModule = v()
            val hasLoadMore = tempLoadModule != null && tempLoadModule.f() && c() == 0
            val index = position + r()
            // When the load module exists, its f() holds and c() returns 0, the count passed on is
            // one higher.
            if (hasLoadMore) {
                d(index, count + 1)
            } else {
                d(index, count)
            }
        }
    }

    override fun c(fromPosition: Int, toPosition: Int) {
        mAdapter.a(fromPosition + mAdapter.r(), toPosition + mAdapter.r())
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        mAdapter.a(position + mAdapter.r(), count, payload)
    }
}
