/*
 * Displays a sectioned list of repair issues. Title rows show a section name. Content rows show
 * the issue number, a joined category, check item and content description, a state badge, the
 * first attachment photo and an overdue notice. registerItemTypes registers both row layouts, and
 * convert picks one per row by view type. Each load-more request is forwarded to the Listener set
 * through setListener.
 */
package cn.nordalix.building.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueRepair;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueRepairSection;
import cn.nordalix.building.widget.IssueStateView;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.PhotoLoader;
import cn.nordalix.widget.TextHighlighter;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.base.util.log.Logger;

public class StatisticsTaskIssueRepairSectionAdapter extends ConfigurableMultiItemAdapter<StatisticsTaskIssueRepairSection> implements LoadMoreModule {

    /**
     * Single listener; while it is null, load-more requests are only logged.
     */
    private cn.nordalix.building.ui.adapter.StatisticsTaskIssueRepairSectionAdapter.Listener listener;

    private Context context;

    public interface Listener {
        void onEvent();
    }

    public StatisticsTaskIssueRepairSectionAdapter(Context context, List<StatisticsTaskIssueRepairSection> data) {
        super(data);
        this.context = context;
        // The listener slot is read when load-more fires, so setListener can be called after
        // construction.
        initItemListener();
    }

    private void initItemListener() {
        this.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onEvent();
                }
                Logger.debug("tag 事件触发");
            }
        });
    }

    /**
     * 获取问题编号显示文字
     */
    private String getIssueIdText(StatisticsTaskIssueRepair issue) {
        String issueIdText = "";
        if (issue != null) {
            issueIdText += String.format(this.getContext().getResources().getString(R.string.show_issue_id), issue.getId() + "");
        }
        return issueIdText;
    }

    /**
     * 获取问题图片信息
     */
    private List<PhotoInfo> getPhotoInfos(StatisticsTaskIssueRepair issue) {
        // Stays null when the issue is missing or has no attachments; the caller treats that like
        // an empty list.
        List<PhotoInfo> photos = null;
        if (issue != null) {
            if (!ListUtils.isEmpty(issue.getAttachment_url_list())) {
                List<String> photoUrls = issue.getAttachment_url_list();
                photos = new ArrayList<>();
                // When the stored host is empty, the service's base URL is used instead. Each
                // relative path is joined with exactly one slash, so host and img/a.jpg give
                // host/img/a.jpg whether or not host ends in a slash.
                String enterpriseHost = UserPreferences.getInstance().getEnterpriseHost();
                for (String photoUrl : photoUrls) {
                    PhotoInfo p = new PhotoInfo();
                    if (TextUtils.isEmpty(enterpriseHost)) {
                        enterpriseHost = CommonBizHttpService.Companion.getBaseUrl();
                    }
                    String url = enterpriseHost.endsWith("/") ? enterpriseHost + photoUrl : enterpriseHost + "/" + photoUrl;
                    p.setShowType(2);
                    p.setUrl(url);
                    photos.add(p);
                }
            }
        }
        return photos;
    }

    @Override
    protected void registerItemTypes() {
        addItemType(ConfigurableMultiItemAdapter.Companion.getTitleType(), R.layout.building_item_tile_data);
        addItemType(ConfigurableMultiItemAdapter.Companion.getContentType(), R.layout.building_item_tile_issue);
    }

    /**
     * Casts the item at that position of the given adapter to a section and returns its issue, for
     * callbacks that receive an adapter and a position.
     */
    public StatisticsTaskIssueRepair getIssueAt(BaseQuickAdapter adapter, int position) {
        return ((StatisticsTaskIssueRepairSection) adapter.getItem(position)).getIssue();
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsTaskIssueRepairSection statisticsTaskIssueRepairSection) {
        int viewType = helper.getItemViewType();
        if (viewType == ConfigurableMultiItemAdapter.Companion.getTitleType()) {
            TextView titleView = helper.getView(R.id.tv_name);
            titleView.setText(statisticsTaskIssueRepairSection.getName());
        } else if (viewType == ConfigurableMultiItemAdapter.Companion.getContentType()) {
            StatisticsTaskIssueRepair issue = statisticsTaskIssueRepairSection.getIssue();
            helper.setText(R.id.tv_issue_id, getIssueIdText(issue));
            String checkItemText = getIssueDesc(issue);
            //构造检查项内容
            TextView checkItemView = helper.getView(R.id.tv_issue_check_item);
            TextHighlighter.INSTANCE.highlightLastSegment(checkItemView, getIssueDesc(issue));
            // Hidden when the joined description is empty, so a row without category, check item
            // or content leaves no blank line.
            helper.setVisible(R.id.tv_issue_check_item, !TextUtils.isEmpty(checkItemText));
            //设置问题状态
            IssueStateView tvState = helper.getView(R.id.tv_issue_state);
            tvState.setIssueState(issue == null ? 0 : issue.getStatus());
            //设置图片
            ImageView contentPic = helper.getView(R.id.iv_pic);
            List<PhotoInfo> photoInfos = getPhotoInfos(issue);
            if (!ListUtils.isEmpty(photoInfos)) {
                // Only the first attachment is shown as the thumbnail; with no photos the image is
                // removed from the layout rather than left blank.
                PhotoLoader.INSTANCE.load(this.context, photoInfos.get(0), contentPic, null, "");
                contentPic.setVisibility(View.VISIBLE);
            } else {
                contentPic.setVisibility(View.GONE);
            }
            //设置问题超时信息
            TextView tvOverTime = helper.getView(R.id.tv_over_time);
            // Hidden first because rows are recycled, so an overdue notice from another issue must
            // not remain when this issue returns early or is not overdue.
            tvOverTime.setVisibility(View.GONE);
            if (issue.getPlan_end_on() == null || issue.getPlan_end_on().equals(Long.valueOf(0))) {
                return;
            }
            // plan_end_on is in seconds and is scaled to milliseconds; the day offset is measured
            // from server time rather than the device clock.
            long offsetDay = DateUtil.daysBetween(new Date(ServerTimeHelper.getServerTimeMillis()), new Date(issue.getPlan_end_on() * 1000));
            // The notice shows only for status 30 with a negative offset, using the absolute day
            // count: an offset of -3 shows the exceed text followed by 3 formatted through day2.
            if (offsetDay < 0 && issue.getStatus() == 30) {
                //已经超时的问题单
                tvOverTime.setText(context.getString(R.string.exceed) + context.getString(R.string.day2, String.valueOf(Math.abs(offsetDay))));
                tvOverTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins the category path, check item path and content with dashes, adding a dash only when
     * both the text so far and the next part are non-empty. Category path A and B, check item path
     * C and content D give A-B-C-D; an empty check item path gives A-B-D.
     */
    private String getIssueDesc(StatisticsTaskIssueRepair issue) {
        StringBuilder contentText = new StringBuilder();
        String categoryPath = ListUtils.join("-", issue.getCategory_path_name());
        String checkItemPath = ListUtils.join("-", issue.getCheck_item_path_name());
        //构造检查项内容
        contentText.append(categoryPath);
        if (!"".equals(contentText.toString()) && !"".equals(checkItemPath)) {
            contentText.append("-");
        }
        contentText.append(checkItemPath);
        if (!"".equals(contentText.toString()) && !"".equals(issue.getContent())) {
            contentText.append("-");
        }
        contentText.append(issue.getContent());
        return contentText.toString();
    }

    public void setListener(cn.nordalix.building.ui.adapter.StatisticsTaskIssueRepairSectionAdapter.Listener listener) {
        this.listener = listener;
    }
}
