package cn.nordalix.building.biz.presenter.figureprogress

import androidx.lifecycle.LifecycleOwner

/**
 * source is part of the cache key, so each source keeps its own cached list.
 */
interface RecordListPresenter : e.a.a.f.a {
    fun loadRecords(owner: LifecycleOwner, groupId: Long, projectId: Long, source: String)
}
