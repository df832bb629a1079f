/*
 * Binds repair-issue statistics into list rows, and can report when the list scrolls to its end so
 * more can be paged in. For each row, convert fills in the state, id and area path, a title built
 * from category, check item and content, the content text and a photo grid. It then shows an
 * overdue label when the deadline has passed. Photo paths that are not absolute get the stored
 * enterprise host put in front, or the base API URL when no host is stored. Paging works only
 * after enableLoadMore registers the module callback, which forwards to whatever listener
 * setLoadMoreListener last stored.
 */
package cn.nordalix.house.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.helper.IssueViewHelper;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueRepair;
import cn.nordalix.house.widget.IssueStateView;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import common.base.util.log.Logger;

public class IssueRepairAdapter extends BaseQuickAdapter<StatisticsTaskIssueRepair, BaseViewHolder> implements LoadMoreModule {

    /**
     * Read at the moment load-more fires, so it may be set before or after enableLoadMore; while
     * it is null the event is only logged.
     */
    private LoadMoreListener loadMoreListener;

    public IssueRepairAdapter(List<StatisticsTaskIssueRepair> data) {
        this(R.layout.house_item_tile_issue, data);
    }

    private IssueRepairAdapter(int layoutResId, List<StatisticsTaskIssueRepair> data) {
        super(layoutResId, data);
    }

    /**
     * Must be called for paging to start; until then the load-more module has no callback and
     * nothing reaches loadMoreListener.
     */
    public void enableLoadMore() {
        this.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
                Logger.debug("tag 事件触发");
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsTaskIssueRepair item) {
        TextView tvOverTime = helper.getView(R.id.tv_over_time);
        IssueStateView tvState = helper.getView(R.id.tv_issue_state);
        TextView tvContentTitle = helper.getView(R.id.tv_category_name);
        TextView tvNo = helper.getView(R.id.tv_id);
        TextView tvLocation = helper.getView(R.id.tv_area_name);
        TextView tvContent = helper.getView(R.id.tv_desc);
        RecyclerView photoRecyclerView = helper.getView(R.id.rv_photo);

        tvState.setIssueState(item.getStatus());
        tvNo.setText(String.valueOf(item.getId()));
        tvLocation.setText(TextUtils.join("-", item.getArea_path_name()));
        tvContentTitle.setText(buildTitle(item));

        IssueViewHelper.INSTANCE.showContentText(item.getContent(), tvContent);
        List<PhotoInfo> photoInfos = buildPhotoInfos(item);
        IssueViewHelper.INSTANCE.showPhotoList(getContext(), photoRecyclerView, photoInfos);

        // Hidden first on every bind because row views are reused, so an overdue label from an
        // earlier item cannot stay on this one.
        tvOverTime.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvOverTime, View.GONE);
        Long limitTime = item.getPlan_end_on();
        // Null and 0 both mean no deadline; plan_end_on is in seconds, so it is multiplied by 1000
        // before becoming a Date compared with server time.
        if (limitTime != null && !limitTime.equals(0L)) {
            long diffDays = DateUtil.daysBetween(
                    new Date(ServerTimeHelper.getServerTimeMillis()),
                    new Date(item.getPlan_end_on() * 1000)
            );
            // Shown only for status 30 with a negative day difference, and the label uses the
            // absolute value: a difference of -3 reads as exceeded by 3 days.
            if (diffDays < 0 && item.getStatus() == 30) {
                tvOverTime.setText(getContext().getString(R.string.exceed) + getContext().getString(R.string.day2, String.valueOf(Math.abs(diffDays))));
                tvOverTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvOverTime, View.VISIBLE);
            }
        }
    }

    /**
     * Joins the parts with "-" only between non-empty ones, so there is no leading or doubled
     * separator; e.g. category path [A, B], an empty check-item path and content "leak" give
     * "A-B-leak".
     */
    private String buildTitle(StatisticsTaskIssueRepair repairIssue) {
        StringBuilder result = new StringBuilder();
        String category = ListUtils.join("-", repairIssue.getCategory_path_name());
        String item = ListUtils.join("-", repairIssue.getCheck_item_path_name());
        result.append(category);
        if (!"".equals(result.toString()) && !"".equals(item)) {
            result.append("-");
        }
        result.append(item);
        if (!"".equals(result.toString()) && !"".equals(repairIssue.getContent())) {
            result.append("-");
        }
        result.append(repairIssue.getContent());
        return result.toString();
    }

    private List<PhotoInfo> buildPhotoInfos(StatisticsTaskIssueRepair item) {
        // Returns an empty list rather than null, so showPhotoList always receives a list.
        if (item == null || ListUtils.isEmpty(item.getAttachment_url_list())) {
            return Collections.emptyList();
        }
        List<String> attachmentList = item.getAttachment_url_list();
        List<PhotoInfo> photoInfoList = new ArrayList<>();
        String enterpriseHost = UserPreferences.getInstance().getEnterpriseHost();
        for (String pathUrl : attachmentList) {
            PhotoInfo photoInfo = new PhotoInfo();
            // Checked on each pass, but once it is filled from the base URL the host stays
            // non-empty for the rest of the loop.
            if (TextUtils.isEmpty(enterpriseHost)) {
                enterpriseHost = CommonBizHttpService.Companion.getBaseUrl();
            }
            // Absolute http or https URLs pass through unchanged; a relative "p/1.jpg" becomes
            // "H/p/1.jpg" both on host "H" and on host "H/".
            if (!isHttpUrl(pathUrl)) {
                if (enterpriseHost.endsWith("/")) {
                    pathUrl = enterpriseHost + pathUrl;
                } else {
                    pathUrl = enterpriseHost + "/" + pathUrl;
                }
            }
            photoInfo.setShowType(2);
            photoInfo.setUrl(pathUrl);
            photoInfoList.add(photoInfo);
        }
        return photoInfoList;
    }

    private boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Reads from the adapter passed in, not from this one, and casts its item to the repair type.
     */
    public StatisticsTaskIssueRepair getItemAt(BaseQuickAdapter adapter, int position) {
        return (StatisticsTaskIssueRepair) adapter.getItem(position);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
