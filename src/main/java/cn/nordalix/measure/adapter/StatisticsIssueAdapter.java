/*
 * Renders StatisticsIssue rows with paged loading. Each row gets a joined title, a category, an
 * optional description, a status badge, an attachment photo grid and an overdue-days label.
 * Attachments arrive as one comma-separated string, which buildPhotos turns into PhotoInfo entries
 * for a PhotoAdapter. The public constructor wires the load-more module, so reaching the end of
 * the list calls the IssueTagListener set through setListener.
 */
package cn.nordalix.measure.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.measure.R;
import cn.nordalix.measure.domain.statistics.StatisticsIssue;
import cn.nordalix.measure.widget.IssueStateView;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.gridview.NoScrollNoTouchGridView;
import cn.nordalix.widget.photo.PhotoAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.base.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class StatisticsIssueAdapter extends BaseQuickAdapter<StatisticsIssue, BaseViewHolder> implements LoadMoreModule {

    @Override
    protected void convert(BaseViewHolder holder, StatisticsIssue item) {
        holder.setText(R.id.tv_issue_name, buildTitle(item));
        // A null category clears that view's text, and a null description hides the description
        // view. The description view is made visible only when a description is present.
        if (item.getCategoryName() != null) {
            holder.setText(R.id.tv_issue_check_item, item.getCategoryName());
        } else {
            holder.setText(R.id.tv_issue_check_item, "");
        }
        if (item.getDesc() != null) {
            holder.setGone(R.id.tv_issue_desc, false);
            holder.setText(R.id.tv_issue_desc, item.getDesc());
        } else {
            holder.setGone(R.id.tv_issue_desc, true);
        }
        IssueStateView issueStateView = (IssueStateView) holder.getView(R.id.tv_issue_state);
        issueStateView.setIssueState(item == null ? 0 : item.getStatus());

        // A new PhotoAdapter is built on each bind. With no photos the grid is only hidden, not
        // given an empty adapter.
        GridView gridView = (NoScrollNoTouchGridView) holder.getView(R.id.gv_issue_photos);
        List<PhotoInfo> photoInfos = buildPhotos(item);
        if (!ListUtils.isEmpty(photoInfos)) {
            PhotoAdapter photoAdapter = new PhotoAdapter(getContext(), photoInfos);
            gridView.setAdapter(photoAdapter);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }

        // The label starts hidden on every bind and is shown only when three things hold: a
        // nonzero planned end, a negative daysBetween result and status 2. planEndOn is in
        // seconds, hence the multiplication by 1000 for Date. For example, a daysBetween result of
        // -3 shows the exceed text followed by day2 formatted with 3, through Math.abs.
        TextView overTime = holder.getView(R.id.tv_over_time);
        overTime.setVisibility(View.GONE);
        if (item.getPlanEndOn() != null
                && !new Long(0).equals(item.getPlanEndOn())) {
            long timeDiff = DateUtil.
                    daysBetween(new Date(ServerTimeHelper.getServerTimeMillis()), new Date(item.getPlanEndOn() * 1000));
            if (timeDiff < 0 && (item.getStatus() == 2)) {
                overTime.setText(getContext().getString(R.string.exceed)
                        + getContext().getString(R.string.day2, String.valueOf(Math.abs(timeDiff))));
                overTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * May be null, in which case a load-more event only logs.
     */
    private IssueTagListener listener;
    private StatisticsIssueAdapter(int layoutResId, List<StatisticsIssue> data) {
        super(layoutResId, data);
    }

    /**
     * Every adapter built through this constructor has its load-more callback registered; the
     * private constructor alone does not register it.
     */
    public StatisticsIssueAdapter(List<StatisticsIssue> data) {
        this(R.layout.measure_item_statistics_issue, data);
        registerTagListener();
    }


    /**
     * Reads from the adapter passed in, not from this one, so the cast holds only when that
     * adapter holds StatisticsIssue items.
     */
    public StatisticsIssue getItemAt(BaseQuickAdapter adapter, int position) {
        return (StatisticsIssue) adapter.getItem(position);
    }

    /**
     * Joins squad name, sender name and client creation time with " -", skipping empty parts so
     * that no separator leads or doubles. For example, squad "A", no sender and time "T" give "A
     * -T".
     */
    private String buildTitle(StatisticsIssue issue) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(issue.getSquadName())) {
            sb.append(issue.getSquadName());
        }
        if (!TextUtils.isEmpty(issue.getSenderName())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" -");
            }
            sb.append(issue.getSenderName());
        }
        if (!TextUtils.isEmpty(issue.getClientCreateAt())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" -");
            }
            sb.append(issue.getClientCreateAt());
        }
        return sb.toString();
    }

    /**
     * Returns null rather than an empty list for a null issue or an empty attachment string; the
     * caller checks the result with ListUtils.isEmpty. Each comma-separated token becomes one
     * PhotoInfo with show type 2 and the token as its path, so "a,b" yields two photos.
     */
    private List<PhotoInfo> buildPhotos(StatisticsIssue issue) {
        if (issue == null) {
            return null;
        }
        String list = issue.getAttachmentMd5List();
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        List<String> items = Arrays.asList(list.split(","));
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        for (String md5 : items) {
            PhotoInfo photo = new PhotoInfo();
            photo.setShowType(2);
            photo.setPath(md5);
            photos.add(photo);
        }
        return photos;
    }

    public void setListener(IssueTagListener listener) {
        this.listener = listener;
    }

    /**
     * The load-more callback is used to fire onTagClick. This method does not change the module's
     * load state.
     */
    private void registerTagListener() {
        getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onTagClick();
                }
                Logger.debug("tag 事件触发");
            }
        });
    }

    public interface IssueTagListener {

        void onTagClick();
    }
}
