/*
 * Shows house issues in a list grouped under date headers. addIssueSections turns a batch of
 * HouseIssue records into a flat run of IssueSection entries: a title entry whenever the formatted
 * update date changes, then one content entry per issue. It appends them to the adapter's data.
 * convert binds each entry by view type. Titles become the date framed by divider-colored rule
 * glyphs, and content rows are filled from the issue plus area, category and photo lookups made
 * through services fetched at construction.
 */
package cn.nordalix.house.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.helper.IssueViewHelper;
import cn.nordalix.house.domain.issue.IssueSection;
import cn.nordalix.house.widget.IssueStateView;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IssueSectionAdapter2 extends ConfigurableMultiItemAdapter<IssueSection> {

    /**
     * One instance serves every title bind; it is colored and appended on both sides of the date
     * each time a title row is bound.
     */
    private Spannable lineSpan = new SpannableString("   ────   ");

    private CategoryBaseService categoryService;
    private AreaBaseService areaService;
    private FileResourceService fileResourceService;

    public IssueSectionAdapter2(List<IssueSection> sectionList) {
        super(sectionList);
        // Services are looked up once through ARouter by interface class and reused for every
        // content-row bind.
        categoryService = ARouter.getInstance().navigation(CategoryBaseService.class);
        areaService = ARouter.getInstance().navigation(AreaBaseService.class);
        fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
    }

    @Override
    protected void registerItemTypes() {
        // Title rows and issue rows use separate layouts, keyed by the base class's two item
        // types.
        addItemType(ConfigurableMultiItemAdapter.Companion.getTitleType(), R.layout.house_item_tile_data);
        addItemType(ConfigurableMultiItemAdapter.Companion.getContentType(), R.layout.house_item_tile_issue);
    }

    public void addIssueSections(List<HouseIssue> dataList) {
        List<IssueSection> issueSectionList = new ArrayList<>();
        // Restarts on each call, so grouping compares issues only within this batch. Adjacent
        // issues with the same formatted date share one header: dates A, A, B yield header A,
        // issue, issue, header B, issue. Issues with equal dates that are not adjacent get
        // separate headers.
        String lastTitle = "";
        for (HouseIssue issue : dataList) {
            // update_at is passed to Date as epoch milliseconds.
            Date issueTime = new Date(issue.getUpdate_at());
            String datetime = IssueViewHelper.INSTANCE.formatDate(issueTime);
            if (lastTitle.equals(datetime)) {
                // This branch adds a header only when the batch's first issue matches the starting
                // lastTitle while the adapter holds no data, so an empty list still opens with a
                // title.
                if (issueSectionList.isEmpty() && getData().isEmpty()) {
                    issueSectionList.add(new IssueSection(datetime));
                    lastTitle = datetime;
                }
            } else {
                issueSectionList.add(new IssueSection(datetime));
                lastTitle = datetime;
            }
            issueSectionList.add(new IssueSection(issue));
        }

        // A single addData call appends all headers and issues of the batch together.
        addData(issueSectionList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IssueSection item) {
        int itemViewType = baseViewHolder.getItemViewType();
        //分组项
        if (itemViewType == ConfigurableMultiItemAdapter.Companion.getTitleType()) {
            TextView tvName = baseViewHolder.getView(R.id.tv_name);
            // The rule glyphs take the divider color, while the date between them gets the
            // TextView's current text color so it keeps the layout's default color.
            lineSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_divider)), 0, lineSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.setText(lineSpan);
            Spannable sp = new SpannableString(item.getName());
            sp.setSpan(new ForegroundColorSpan(tvName.getCurrentTextColor()), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.append(sp);
            lineSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_divider)), 0, lineSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.append(lineSpan);
        } else if (itemViewType == ConfigurableMultiItemAdapter.Companion.getContentType()) {
            HouseIssue issue = item.getIssue();
            TextView issueNumberView = baseViewHolder.getView(R.id.tv_id);
            TextView issueEndDateView = baseViewHolder.getView(R.id.tv_over_time);
            TextView isNoSign = baseViewHolder.getView(R.id.tv_no_sync);
            IssueStateView stateView = baseViewHolder.getView(R.id.tv_issue_state);
            TextView categoryNameView = baseViewHolder.getView(R.id.tv_category_name);
            TextView areaNameView = baseViewHolder.getView(R.id.tv_area_name);
            RecyclerView photoRecyclerView = baseViewHolder.getView(R.id.rv_photo);
            TextView issueContentView = baseViewHolder.getView(R.id.tv_desc);

            // The state badge and name come straight from the issue, the full area name is looked
            // up by area id, and description, check item and upload flag are drawn through
            // IssueViewHelper.
            stateView.setIssueState(issue.getStatus());
            issueNumberView.setText(issue.getName());
            areaNameView.setText(areaService.getFullNameById(issue.getArea_id()));
            IssueViewHelper.INSTANCE.showIssueContent(issue, issueContentView);
            IssueViewHelper.INSTANCE.showCheckItem(issue, categoryNameView, categoryService);

            // Photos are resolved from the issue's media MD5 list into PhotoInfo objects before
            // being handed to the row's nested RecyclerView.
            List<PhotoInfo> photoInfoList = fileResourceService.getPhotoInfosByMd5s(issue.getCompatMediaMd5List());
            IssueViewHelper.INSTANCE.showMediaList(getContext(), photoRecyclerView, photoInfoList);
            IssueViewHelper.INSTANCE.showOverdueDays(getContext(), issue, issueEndDateView);

            IssueViewHelper.INSTANCE.showUploadFlag(issue, isNoSign);
        }
    }
}
