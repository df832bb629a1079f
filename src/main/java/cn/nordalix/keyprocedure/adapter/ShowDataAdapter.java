/*
 * Shows a paged list of ShowData records as a flat sequence of title rows and content rows in a
 * multi-type RecyclerView adapter. refresh clears all state, keeps the filter and refresh
 * parameters, hooks load-more to loadShowData and fetches the first page. Each page is loaded off
 * the main thread from ShowDataRepository and appended to showDataList. buildSections then
 * regroups the whole accumulated list and replaces the adapter content with setList. Records are
 * grouped by update day, by repair deadline bucket or by status, depending on the showType in the
 * refresh parameters. getShowDataAt records the tapped position so that refreshSelectedItem can
 * later re-read or remove that one row.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.CheckItemManager;
import cn.nordalix.keyprocedure.manager.ShowDataRepository;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.UserQueryHelper;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.ShowData;
import cn.nordalix.keyprocedure.domain.biz.ShowDataRefreshParam;
import cn.nordalix.keyprocedure.domain.biz.ShowDataSection;
import cn.nordalix.keyprocedure.widget.IssueStateView;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.photo.PhotoAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import common.base.util.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ShowDataAdapter extends ConfigurableMultiItemAdapter<ShowDataSection> implements LoadMoreModule {

    /**
     * Static, so the value last set by buildSections in any instance is the one every instance
     * reads. 0 groups by update day, 1 by repair deadline and 2 by status.
     */
    private static int showType = 0;
    private Context context;
    private DataFilterCondition filterCondition;
    private ShowDataRefreshParam refreshParam;
    /**
     * A single span object reused on both sides of every title row.
     */
    private Spannable dividerSpan = new SpannableString("   ────   ");
    /**
     * Set by getShowDataAt when a content row is tapped, and cleared by refreshSelectedItem or
     * reset. Null means no row is waiting to be refreshed.
     */
    private Integer selectedPosition;
    private boolean showData = true;
    private boolean showWholeAreaPath = false;
    private boolean showTaskInfo = false;
    /**
     * Holds the title of the most recent header added during a build. It is compared with the next
     * record's title, so only a change of title adds a header.
     */
    private String lastSectionTitle = "";
    /**
     * Counts loaded records per data type. It is updated from each new page and passed to the
     * repository on the next load.
     */
    private ArrayMap<String, Integer> dataTypeCounts = new ArrayMap<>();
    /**
     * Holds every record loaded since the last reset. Each page is appended here, and the full
     * list is then regrouped.
     */
    private List<ShowData> showDataList = new ArrayList<>();

    public ShowDataAdapter(Context context, List<ShowDataSection> data) {
        super(data);
        this.context = context;
    }

    /**
     * Installs the load-more callback. refresh calls this every time, and each end-of-list trigger
     * then fetches the next page with the stored filter.
     */
    private void bindLoadMore() {
        getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadShowData();
            }
        });
    }

    private void loadShowData() {
        // Both values are set only by refresh, so a load-more that fires before the first refresh
        // does nothing.
        if (filterCondition == null || refreshParam == null) {
            return;
        }
        LoadingDialog.getInstance().show(context);
        Observable.create(new ObservableOnSubscribe<List<ShowData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShowData>> emitter) throws Exception {
                // The repository call runs on the io scheduler, and the counts tell it how many
                // records of each type are already shown.
                emitter.onNext(ShowDataRepository.getInstance().loadShowData(filterCondition, dataTypeCounts));
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ShowData>>() {
                    @Override
                    public void accept(List<ShowData> showDataList) {
                        // An empty page ends paging through loadMoreEnd. A non-empty page is
                        // regrouped together with the earlier pages, and paging stays open.
                        if (showDataList.size() > 0) {
                            refreshParam.setShowDataList(showDataList);
                            buildSections(refreshParam);
                            getLoadMoreModule().loadMoreComplete();
                        } else {
                            getLoadMoreModule().loadMoreEnd();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the load-more footer switches to its failed state. The
                        // loading dialog is dismissed on both the success and the failure path.
                        throwable.printStackTrace();
                        getLoadMoreModule().loadMoreFail();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    protected void registerItemTypes() {
        // Title rows and content rows use separate layouts, and convert tells them apart by item
        // type.
        addItemType(ConfigurableMultiItemAdapter.Companion.getTitleType(), R.layout.keyprocedure_item_show_data_title);
        addItemType(ConfigurableMultiItemAdapter.Companion.getContentType(), R.layout.keyprocedure_item_show_data_list);
    }

    public void reset() {
        // Empties the adapter list and all state built from earlier pages, so the next build
        // starts from nothing.
        setList((Collection) null);
        lastSectionTitle = "";
        showDataList.clear();
        dataTypeCounts.clear();
        selectedPosition = null;
    }

    public void refreshSelectedItem() {
        // Does anything only after getShowDataAt has recorded a tapped position.
        if (selectedPosition != null && selectedPosition <= getData().size()) {
            ShowDataSection section = getData().get(selectedPosition);
            // Title rows hold no record and are left untouched.
            if (section.getItemType() != ConfigurableMultiItemAdapter.Companion.getTitleType()) {
                // When the repository returns a record, it replaces the row's data and the row is
                // redrawn. A null result removes the row from the list.
                ShowData refreshShowData = ShowDataRepository.getInstance().refreshData(section.getShowData());
                if (refreshShowData != null) {
                    section.setShowData(refreshShowData);
                    getData().set(selectedPosition, section);
                    notifyItemChanged(selectedPosition);
                } else {
                    getData().remove(selectedPosition.intValue());
                    notifyItemRemoved(selectedPosition);
                }
            }
            // Cleared in every case, so a second call without a new tap does nothing.
            selectedPosition = null;
        }
    }

    /**
     * 重新加载数据
     *
     * @param filterCondition 数据过滤条件
     * @param refreshParam    需要重新加载的数据
     */
    public void refresh(DataFilterCondition filterCondition, ShowDataRefreshParam refreshParam) {
        this.reset();
        // Keeps a clone of the condition rather than the caller's object, and loadShowData reads
        // it for every later page.
        this.filterCondition = filterCondition.clone();
        this.refreshParam = refreshParam;
        // Order matters here: reset runs before the first load so that the counts and the
        // accumulated records start empty.
        this.bindLoadMore();
        this.loadShowData();
    }

    /**
     * 根据展示方式，重新构建分组
     *
     * @param refreshParam 需要重新加载的数据信息
     */
    private void buildSections(ShowDataRefreshParam refreshParam) {
        List<ShowData> newShowDataList = refreshParam.getShowDataList();
        // New records are appended to the full list, but the counts below come only from the new
        // page, so each record is counted once.
        showDataList.addAll(newShowDataList);
        showData = refreshParam.isShowData();
        showWholeAreaPath = refreshParam.isShowWholeAreaPath();
        showTaskInfo = refreshParam.isShowTaskInfo();
        showType = refreshParam.getShowType();
        // The title is reset on every build because sections are rebuilt from the full list, not
        // from the new page alone.
        lastSectionTitle = "";
        List<ShowDataSection> sections = new ArrayList<>();
        if (!ListUtils.isEmpty(showDataList)) {
            for (ShowData showData : newShowDataList) {
                Integer count = dataTypeCounts.get(showData.getDataType());
                if (count != null) {
                    dataTypeCounts.put(showData.getDataType(), count + 1);
                } else {
                    dataTypeCounts.put(showData.getDataType(), 1);
                }
            }
            if (showType == 0) {
                // grouped by update time
                for (ShowData showData : showDataList) {
                    String title = formatSectionDate(new Date(showData.getUpdateAt()));
                    // Consecutive records with the same title share one header. For example,
                    // update days today, today and yesterday give a Today header with two rows and
                    // a Yesterday header with one row. The inner branch adds a header only while
                    // both the new list and the shown data are still empty.
                    if (lastSectionTitle.equals(title)) {
                        if (sections.isEmpty() && getData().isEmpty()) {
                            sections.add(new ShowDataSection(title));
                            lastSectionTitle = title;
                        }
                    } else {
                        sections.add(new ShowDataSection(title));
                        lastSectionTitle = title;
                    }
                    ShowDataSection itemSection = new ShowDataSection(showData);
                    sections.add(itemSection);
                }
            } else if (showType == 1) {
                // grouped by repair deadline
                Calendar today = Calendar.getInstance();
                // today is moved one day ahead on server time. The recent window therefore runs
                // from the start of the current day to the end of the following day.
                today.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
                today.add(Calendar.DATE, 1);
                long toDayStartMillis = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis());
                long toDayEndMillis = DateUtil.getEndOfDayMillis(today.getTimeInMillis());
                List<ShowData> exceedDataList = new ArrayList<>();
                List<ShowData> recentDataList = new ArrayList<>();
                List<ShowData> commonDataList = new ArrayList<>();
                List<ShowData> noPlanDataList = new ArrayList<>();
                for (ShowData showData : showDataList) {
                    Long repairTime = showData.getRepairTime();
                    // A repair time of 0 means no plan. Times up to the start of today count as
                    // exceeded, times up to the end of tomorrow as recent, and later times are
                    // grouped under their own day. For example, a deadline at noon tomorrow goes
                    // under recent, and one three days ahead goes under a dated header.
                    if (repairTime == 0) {
                        noPlanDataList.add(showData);
                    } else if (repairTime <= toDayStartMillis) {
                        exceedDataList.add(showData);
                    } else if (repairTime > toDayStartMillis && repairTime <= toDayEndMillis) {
                        recentDataList.add(showData);
                    } else {
                        commonDataList.add(showData);
                    }
                }
                // Buckets are added in a fixed order: exceeded, recent, dated, then no time. A
                // header is added only when its bucket has records.
                if (!exceedDataList.isEmpty()) {
                    sections.add(new ShowDataSection(context.getString(R.string.exceed)));
                    for (ShowData showData : exceedDataList) {
                        ShowDataSection itemSection = new ShowDataSection(showData);
                        sections.add(itemSection);
                    }
                }
                if (!recentDataList.isEmpty()) {
                    sections.add(new ShowDataSection(context.getString(R.string.recent)));
                    for (ShowData showData : recentDataList) {
                        ShowDataSection itemSection = new ShowDataSection(showData);
                        sections.add(itemSection);
                    }
                }
                if (!commonDataList.isEmpty()) {
                    for (ShowData showData : commonDataList) {
                        // Dated headers follow the same merge rule as update-day grouping, keyed
                        // on repair time.
                        String title = formatSectionDate(new Date(showData.getRepairTime()));
                        if (lastSectionTitle.equals(title)) {
                            if (sections.isEmpty() && getData().isEmpty()) {
                                sections.add(new ShowDataSection(title));
                                lastSectionTitle = title;
                            }
                        } else {
                            sections.add(new ShowDataSection(title));
                            lastSectionTitle = title;
                        }
                        ShowDataSection itemSection = new ShowDataSection(showData);
                        sections.add(itemSection);
                    }
                }
                if (!noPlanDataList.isEmpty()) {
                    sections.add(new ShowDataSection(context.getString(R.string.no_time)));
                    for (ShowData showData : noPlanDataList) {
                        ShowDataSection itemSection = new ShowDataSection(showData);
                        sections.add(itemSection);
                    }
                }
            } else if (showType == 2) {
                // grouped by status
                for (ShowData showData : showDataList) {
                    String title = "";
                    // Status values 0 to 5 map to fixed labels, and any other value leaves the
                    // title empty.
                    switch (showData.getStatus()) {
                        case 0:
                            title = context.getString(R.string.record);
                            break;
                        case 1:
                            title = context.getString(R.string.wait_appoint);
                            break;
                        case 2:
                            title = context.getString(R.string.wait_repair);
                            break;
                        case 3:
                            title = context.getString(R.string.wait_audit);
                            break;
                        case 4:
                            title = context.getString(R.string.pass_audit);
                            break;
                        case 5:
                            title = context.getString(R.string.had_cancel);
                            break;
                        default:
                            break;
                    }
                    if (lastSectionTitle.equals(title)) {
                        if (sections.isEmpty() && getData().isEmpty()) {
                            sections.add(new ShowDataSection(title));
                            lastSectionTitle = title;
                        }
                    } else {
                        sections.add(new ShowDataSection(title));
                        lastSectionTitle = title;
                    }
                    ShowDataSection itemSection = new ShowDataSection(showData);
                    sections.add(itemSection);
                }
            }
        }
        // The rebuilt list replaces the whole adapter content, including rows from earlier pages.
        setList(sections);
    }

    public ShowData getShowDataAt(BaseQuickAdapter adapter, int position) {
        // Returns null for a tap that comes too soon after the previous one, and also for title
        // rows, so callers must handle null.
        if (ClickThrottle.isFastClick()) {
            return null;
        }
        ShowDataSection showDataSection = (ShowDataSection) adapter.getItem(position);
        if (showDataSection.getItemType() == ConfigurableMultiItemAdapter.Companion.getTitleType()) {
            return null;
        }
        // Stored so that a later refreshSelectedItem updates this same row.
        this.selectedPosition = position;
        return showDataSection.getShowData();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowDataSection item) {
        if (helper.getItemViewType() == ConfigurableMultiItemAdapter.Companion.getTitleType()) {
            TextView textView = helper.getView(R.id.tv_date);
            // The title text is built as divider, title, divider. The title span takes the view's
            // current text color so that appending it does not pick up the divider color.
            dividerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_divider)),
                    0, dividerSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(dividerSpan);
            Spannable titleSpan = new SpannableString(item.getName());
            titleSpan.setSpan(new ForegroundColorSpan(textView.getCurrentTextColor()), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(titleSpan);
            dividerSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_divider)),
                    0, dividerSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(dividerSpan);
            // When showData is false the title text is hidden.
            if (!showData) {
                helper.setGone(R.id.tv_date, true);
            } else {
                helper.setGone(R.id.tv_date, false);
            }
        }
        if (helper.getItemViewType() == ConfigurableMultiItemAdapter.Companion.getContentType()) {
            ShowData showData = item.getShowData();
            KeyProTask task = showData.getTask();
            // The creator line appears only for records that have a sender and whose data type is
            // not "ISSUE", and only when that sender is found.
            if (showData.getSenderId() != null && !showData.getDataType().equals("ISSUE")) {
                User sender = UserQueryHelper.getInstance().getUser(showData.getSenderId());
                if (sender != null) {
                    helper.setText(R.id.tv_member, context.getString(R.string.keyprocedure_create_member) + "-" + sender.getReal_name());
                    helper.setGone(R.id.ll_member, false);
                } else {
                    helper.setText(R.id.tv_member, "");
                    helper.setGone(R.id.ll_member, true);
                }
            } else {
                helper.setText(R.id.tv_member, "");
                helper.setGone(R.id.ll_member, true);
            }
            String pathName = new String();
            // With showTaskInfo set, the path is the task's display name. Otherwise it is the
            // area's full path or the area's own name, depending on showWholeAreaPath.
            if (showTaskInfo) {
                if (task != null && !TextUtils.isEmpty(KeyProTaskService.getInstance().getTaskDisplayName(task))) {
                    pathName = KeyProTaskService.getInstance().getTaskDisplayName(task);
                }
            } else {
                String fullPathName = null;
                if (showWholeAreaPath) {
                    fullPathName = AreaManager.getInstance().getFullPathName(showData.getAreaId());
                } else {
                    Area area = AreaManager.getInstance().loadArea(showData.getAreaId());
                    if (area != null) {
                        fullPathName = area.getName();
                    }
                }
                if (!TextUtils.isEmpty(fullPathName)) {
                    pathName = fullPathName;
                }
            }
            // The record id is prefixed only to a non-empty path. For example, id 12 with area
            // name "Block A" gives "12-[Block A]". An empty path hides the view even when there is
            // an id.
            if (showData.getId() != null && !TextUtils.isEmpty(pathName)) {
                pathName = showData.getId() + "-[" + pathName + "]";
            }
            if (!TextUtils.isEmpty(pathName)) {
                helper.setText(R.id.tv_task_info, pathName);
                helper.setGone(R.id.tv_task_info, false);
            } else {
                helper.setGone(R.id.tv_task_info, true);
            }
            // The check item key is resolved to its full name. When a task category exists it is
            // shown as "category-item".
            String checkItemName = CheckItemManager.getInstance().getFullName(showData.getCheckItemKey());
            if (!TextUtils.isEmpty(checkItemName)) {
                helper.setGone(R.id.tv_check_item, false);
                // The check item row is made visible first. When the task or its category is
                // missing, an error is logged and only the check item name is shown.
                if (task == null || task.getCategory() == null) {
                    Logger.error("task为null或者task.getCategory()为空");
                    helper.setText(R.id.tv_check_item, checkItemName);
                } else {
                    String categoryName = task.getCategory().getName();
                    helper.setText(R.id.tv_check_item, categoryName + "-" + checkItemName);
                }
            } else {
                helper.setGone(R.id.tv_check_item, true);
            }
            IssueStateView issueStateView = helper.getView(R.id.issue_state);
            issueStateView.setStateName(showData);
            if (!TextUtils.isEmpty(showData.getDesc())) {
                helper.setText(R.id.tv_desc, showData.getDesc());
                helper.setGone(R.id.tv_desc, false);
            } else {
                helper.setGone(R.id.tv_desc, true);
            }
            GridView photoGridView = helper.getView(R.id.gv_photos);
            if (showData.getPhotoInfoList() != null && showData.getPhotoInfoList().size() > 0) {
                // A new PhotoAdapter is built on every bind, so a recycled grid shows only this
                // record's photos.
                photoGridView.setAdapter(new PhotoAdapter(context, showData.getPhotoInfoList()));
                photoGridView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(photoGridView, View.VISIBLE);
            } else {
                photoGridView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(photoGridView, View.GONE);
            }
            // An upload flag of 0 hides the not-synced label, and any other value shows it.
            if (showData.getUploadFlag() == 0) {
                helper.setGone(R.id.tv_no_sync, true);
            } else {
                helper.setGone(R.id.tv_no_sync, false);
            }
        }
    }

    private String formatSectionDate(Date date) {
        // Days are compared against server time rather than the device clock. The same day gives
        // the today label, the previous day gives yesterday, and any other day is formatted by
        // DateUtil.formatDate.
        if (DateUtil.isSameDay(new Date(ServerTimeHelper.getServerTimeMillis()), date)) {
            return context.getString(R.string.today);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
            calendar.add(Calendar.DATE, -1);
            if (DateUtil.isSameDay(calendar.getTime(), date)) {
                return context.getString(R.string.yesterday);
            } else {
                return DateUtil.formatDate(date);
            }
        }
    }
}
