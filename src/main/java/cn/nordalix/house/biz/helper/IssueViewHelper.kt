/*
 * Stateless view-binding helpers for house issues: each function fills a TextView, RecyclerView or
 * ImageView from an issue or its media, or hides the view instead of showing empty content. Dates
 * are labelled relative to server time, not device time. Photos load from a local file when
 * present, otherwise from a URL, with a background download path that reports back through an
 * optional listener on the main thread.
 */
package cn.nordalix.house.biz.helper

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import common.base.app.BaseApplication
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.TextHighlighter
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

object IssueViewHelper {

    fun showIssueContent(issue: HouseIssue, textView: TextView) {
        if (!TextUtils.isEmpty(issue.content)) {
            textView.text = issue.content
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Picks a label by comparing date with server time: the same calendar day gives the today
     * string, the day before gives yesterday, anything else goes to DateUtil.formatDate; e.g. with
     * server time on the 10th, a date on the 9th yields yesterday.
     */
    fun formatDate(date: Date): String {
        val dateStr: String
        if (DateUtil.isSameDay(Date(ServerTimeHelper.getServerTimeMillis()), date)) {
            dateStr = BaseApplication.getContext().getString(R.string.today)
        } else {
            val yesterday = Calendar.getInstance()
            yesterday.timeInMillis = ServerTimeHelper.getServerTimeMillis()
            // Calendar.add rolls across month and year boundaries, so on the first of a month this
            // finds the previous month's last day.
            yesterday.add(Calendar.DATE, -1)
            if (DateUtil.isSameDay(yesterday.time, date)) {
                dateStr = BaseApplication.getContext().getString(R.string.yesterday)
            } else {
                dateStr = DateUtil.formatDate(date)
            }
        }
        return dateStr

    }

    fun showUploadFlag(issue: HouseIssue, textView: TextView) {
        // Any upload_flag other than 0 shows the flag.
        if (issue.upload_flag == 0) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
    }

    fun showPhotoList(
            context: Context, recyclerView: androidx.recyclerview.widget.RecyclerView,
            photoInfoList: List<PhotoInfo>
    ) {
        if (!ListUtils.isEmpty(photoInfoList)) {
            // Only the first item is ever shown, in a one-column grid; subList returns a view of
            // the caller's list, not a copy.
            val photoInfoShowList = if (photoInfoList.size > 1) photoInfoList.subList(0, 1) else photoInfoList
            val gridLayoutManager = GridLayoutManager(context, 1)
            recyclerView.layoutManager = gridLayoutManager
            val photoConfig = PhotoConfig()
            val photoAdapter = PhotoAdapter2(photoConfig, photoInfoShowList)
            recyclerView.setAdapter(photoAdapter)
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }

    }

    fun showMediaList(
            context: Context, recyclerView: androidx.recyclerview.widget.RecyclerView,
            mediaInfoList: List<PhotoInfo>
    ) {
        if (!ListUtils.isEmpty(mediaInfoList)) {
            // Same one-item rule as showPhotoList, but bound through MediaAdapter.
            val mediaInfoShowList = if (mediaInfoList.size > 1) mediaInfoList.subList(0, 1) else mediaInfoList
            val gridLayoutManager = GridLayoutManager(context, 1)
            recyclerView.layoutManager = gridLayoutManager
            val mediaConfig = MediaConfig()
            val mediaAdapter = MediaAdapter(mediaConfig, mediaInfoShowList)
            recyclerView.adapter = mediaAdapter
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }

    }

    fun showOverdueDays(context: Context, issue: HouseIssue, textView: TextView) {
        val overdueDay = HouseIssueHelper.getInstance().getOverdueDays(issue)
        // Zero or negative overdue days hide the view; e.g. 3 days renders the exceed string
        // followed by day2 filled with "3".
        if (overdueDay > 0) {
            textView.text = context.getString(R.string.exceed) + context.getString(R.string.day2, Math.abs(overdueDay).toString())
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    fun showCheckItem(issue: HouseIssue, textView: TextView, categoryBaseService: CategoryBaseService) {
        // A non-empty check item key other than "-1" wins; otherwise, including an empty key, the
        // text falls back to the category's path name.
        val checkItemResult = if (!TextUtils.isEmpty(issue.check_item_key) && issue.check_item_key != "-1") {
            HouseCheckItemService.getInstance().getItemDisplayName(issue.check_item_key)
        } else categoryBaseService.getPathNameByKey(issue.category_key)
        TextHighlighter.highlightLastSegment(textView, checkItemResult)
    }

    fun showContentText(content: String, textView: TextView) {
        // Wraps the raw text in a throwaway HouseIssue so the hide-when-empty rule of
        // showIssueContent applies here too.
        val issue = HouseIssue()
        issue.content = content
        showIssueContent(issue, textView)
    }

    fun loadPhoto(context: Context, photoInfo: PhotoInfo, imageView: ImageView, listener: PhotoAdapter2.PhotoLoadListener? = null) {
        // A fresh PhotoConfig supplies the URL prefix, so the remote-download branch runs only
        // when that default prefix is non-empty.
        val photoConfig = PhotoConfig()
        // A local regular file takes priority over a URL; the listener is notified only on the
        // remote-download branch.
        if (FileUtils.isRegularFile(photoInfo.path)) {
            ImageLoader.loadFilePath(context, photoInfo.path, imageView)
        } else if (!TextUtils.isEmpty(photoInfo.url)) {
            if (!TextUtils.isEmpty(photoConfig.urlPrefix)) {
                loadRemotePhoto(context, photoInfo.url, photoConfig.urlPrefix, imageView, listener)
            } else {
                ImageLoader.loadUrl(context, photoInfo.url, imageView)
            }
        } else {
            ImageLoader.loadPlaceholder(context, imageView)
        }
    }

    /**
     * Downloads on the IO scheduler and switches to the main thread before touching the ImageView;
     * success loads the downloaded file and calls onLoaded, any error shows the placeholder and
     * calls onLoadFailed with the original url.
     */
    @SuppressLint("CheckResult")
    private fun loadRemotePhoto(context: Context, url: String, urlPrefix: String?,
                                view: ImageView, listener: PhotoAdapter2.PhotoLoadListener?) {

        Observable.create(ObservableOnSubscribe<PhotoInfo> { emit ->
            emit.onNext(ImageLoader.downloadPhoto(context, url, urlPrefix ?: ""))
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ImageLoader.loadFilePath(context, it.path, view)
                    listener?.onLoaded(it)
                }, {
                    ImageLoader.loadPlaceholder(context, view)
                    listener?.onLoadFailed(url, it)
                })
    }
}
