/*
 * Pages notice rows into the list. updateCondition stores a copy of the filter, empties the list,
 * installs the load-more listener and starts the first load. Each load queries NoticeService on an
 * io thread and hands the result to the main thread. There a non-empty page is appended and the
 * footer completes, while an empty page ends paging. Each row shows the time, title, description
 * and an unread marker.
 */
package cn.nordalix.combine.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.service.NoticeService
import cn.nordalix.combine.biz.util.getNoticeTimeStr
import cn.nordalix.combine.biz.util.isRead
import cn.nordalix.combine.helper.condition.NoticeFilterCondition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class NoticeAdapter(
        data: MutableList<CombineNotice>
) : BaseQuickAdapter<CombineNotice, BaseViewHolder>(R.layout.combine_item_notice, data), LoadMoreModule {
    /**
     * The service is looked up through ARouter once, when the adapter is constructed.
     */
    private val noticeService: NoticeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(NoticeService::class.java)
    private var condition = NoticeFilterCondition()

    companion object {}

    override fun convert(holder: BaseViewHolder, item: CombineNotice) {
        //通知时间
        holder.setText(R.id.tv_notice_time, item.getNoticeTimeStr(context, true))
        //通知标题
        holder.setText(R.id.tv_notice_title, item.title)
        //通知内容
        holder.setText(R.id.tv_notice_message, item.description)
        //未读标示
        holder.setVisible(R.id.iv_notice_not_read_flag, !item.isRead())
    }

    /**
     * 更新筛选并刷新数据
     */
    fun updateCondition(condition: NoticeFilterCondition, recyclerView: RecyclerView) {
        // Copying the filter keeps later edits to the caller's object from changing the pages
        // still to be fetched.
        this.condition = condition.cloneFilter()
        //重置 Adapter 长度
        setList(null)
        //设置加载更多监听
        loadMoreModule.setOnLoadMoreListener { loadNotices() }
        //加载数据
        loadNotices()
    }

    private fun loadNotices() {
        Observable.create<List<CombineNotice>> { emitter ->
            val condition = this.condition.cloneFilter()
            condition.pageNo = 20
            condition.pageSize = data.size
            emitter.onNext(noticeService.queryNotices(condition))
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { noticeList ->
                    if (noticeList.isNotEmpty()) {
                        addData(noticeList)
                        loadMoreModule.loadMoreComplete()
                    }else {
                        loadMoreModule.loadMoreEnd()
                    }
                }, Consumer { throwable ->
                    throwable.printStackTrace()
                    // The error is only printed; the load-more footer is marked as failed instead
                    // of ended.
                    loadMoreModule.loadMoreFail()
                })
    }
}
