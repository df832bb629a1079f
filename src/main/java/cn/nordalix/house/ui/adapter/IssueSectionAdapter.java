/*
 * Shows filtered house issues in pages, grouped under date header rows, with an optional
 * multi-select mode. applyFilter resets the state, copies the filter, installs the load-more hook
 * and fetches the first page. Each page is queried on the IO scheduler at an offset equal to the
 * number of issues already held, then appended to the flat issues list, from which the full
 * header-and-issue list is rebuilt. Selection is kept as issue uuids, shared between checkbox
 * listeners and callers, and survives paging until reset or clearSelection.
 */
package cn.nordalix.house.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.helper.IssueViewHelper;
import cn.nordalix.house.biz.service.HouseIssueService;
import cn.nordalix.house.domain.condition.IssueFilterCondition;
import cn.nordalix.house.domain.issue.IssueSection;
import cn.nordalix.house.widget.IssueStateView;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class IssueSectionAdapter extends ConfigurableMultiItemAdapter<IssueSection>
        implements com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Holds uuids, not positions, so a selection stays valid when the section list is rebuilt and
     * rows move.
     */
    private List<String> selectedUuids = new ArrayList<>();
    private boolean selectMode = false;
    /**
     * A single spannable that is reused around every header title. Its color span is applied again
     * on each header bind.
     */
    private Spannable divider = new SpannableString("   ────   ");
    private String lastDateText = "";
    /**
     * Every issue loaded since the last reset. Its size is the paging offset, and it is the source
     * for rebuilding the sections.
     */
    private List<HouseIssue> issues = new ArrayList<>();
    private AreaBaseService areaService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
    private CategoryBaseService categoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService.class);
    private FileResourceService fileService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
    private Context context;

    public IssueSectionAdapter(Context context, List<IssueSection> data) {
        super(data);
        this.context = context;
    }

    /**
     * Runs on every applyFilter. Each call replaces the previous load-more listener.
     */
    private void setupLoadMore() {
        getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadIssues();
            }
        });
    }

    /**
     * Does nothing before a filter is applied. The page size is normally 20. After saveLastCount
     * and setUseLastCount(true), a count of, for example, 45 is requested in one go so the earlier
     * amount is restored.
     */
    private void loadIssues() {
        if (filterCondition == null) {
            return;
        }
        if (useLastCount && lastCount > 0) {
            filterCondition.setLimit(lastCount);
        } else {
            filterCondition.setLimit(20);
        }
        // Skips loading, and showing the loading dialog, when the host activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LoadingDialog.getInstance().show(context);
        Observable.create(new ObservableOnSubscribe<List<HouseIssue>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HouseIssue>> emitter) throws Exception {
                // Uses the size of the field at query time as the offset. For example, 40 loaded
                // issues give offset 40 and the next page of 20.
                List<HouseIssue> issues = HouseIssueService.getInstance().queryIssuesByOffset(filterCondition, IssueSectionAdapter.this.issues.size());
                emitter.onNext(issues);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HouseIssue>>() {
                    @Override
                    public void accept(List<HouseIssue> data) {
                        // An empty page marks the end of paging. A non-empty page appends,
                        // completes this load and notifies the listener.
                        if (data.size() > 0) {
                            addIssuesWithSections(data);
                            getLoadMoreModule().loadMoreComplete();
                            if (loadListener != null) {
                                // useLastCount is cleared only here, so it stays set when no load
                                // listener is registered.
                                useLastCount = false;
                                loadListener.onDataLoaded();
                            }
                        } else {
                            getLoadMoreModule().loadMoreEnd();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the load-more state becomes failed so the user can retry, and
                        // the dialog is still dismissed.
                        throwable.printStackTrace();
                        getLoadMoreModule().loadMoreFail();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    protected void registerItemTypes() {
        // Title rows use the date header layout and content rows use the issue tile layout.
        // convert and getIssue rely on these two types.
        addItemType(ConfigurableMultiItemAdapter.Companion.getTitleType(), R.layout.house_item_tile_data);
        addItemType(ConfigurableMultiItemAdapter.Companion.getContentType(), R.layout.house_item_tile_issue);
    }

    /**
     * Clears the displayed data, the accumulated issues, the date grouping state and the
     * selection, in that order, so the next page starts from offset zero.
     */
    public void reset() {
        setList((Collection) null);
        lastDateText = "";
        issues.clear();
        clearSelection();
    }

    public List<String> getSelectedUuids() {
        return selectedUuids;
    }

    private int lastCount;

    /**
     * Records how many issues are loaded, so a later reload with setUseLastCount(true) can fetch
     * that many at once.
     */
    public void saveLastCount() {
        lastCount = issues.size();
    }

    public void clearSelection() {
        selectedUuids.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole list from all accumulated issues and replaces the adapter data. A header
     * is added whenever the formatted date changes from the previous issue. For example, dates A,
     * A, B give header A, issue, issue, header B, issue. Unsorted dates produce repeated headers.
     */
    private void addIssuesWithSections(List<HouseIssue> issueList) {
        issues.addAll(issueList);
        lastDateText = "";
        List<IssueSection> sectionList = new ArrayList<>();
        if (issues != null && !issues.isEmpty()) {
            for (HouseIssue issue : issues) {
                Date issueDate = new Date(issue.getUpdate_at());
                String dateText = IssueViewHelper.INSTANCE.formatDate(issueDate);
                if (lastDateText.equals(dateText)) {
                    // An unchanged date text adds no header, except while sectionList and getData() are
                    // both empty.
                    if (sectionList.isEmpty() && getData().isEmpty()) {
                        sectionList.add(new IssueSection(dateText));
                        lastDateText = dateText;
                    }
                } else {
                    sectionList.add(new IssueSection(dateText));
                    lastDateText = dateText;
                }
                sectionList.add(new IssueSection(issue));
            }
        }
        setList(sectionList);
    }

    /**
     * Returns null for date header rows, so callers must handle null.
     */
    public HouseIssue getIssue(BaseQuickAdapter adapter, int position) {
        IssueSection section = (IssueSection) adapter.getItem(position);
        if (section.getItemType() == ConfigurableMultiItemAdapter.Companion.getTitleType()) {
            return null;
        } else {
            return section.getIssue();
        }
    }

    public void setSelectedUuids(List<String> uuids) {
        selectedUuids.clear();
        selectedUuids.addAll(uuids);
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean mode) {
        selectMode = mode;
        notifyDataSetChanged();
    }

    private IssueFilterCondition filterCondition;
    private boolean useLastCount = false;

    public void setUseLastCount(boolean newValue) {
        useLastCount = newValue;
    }

    @Override
    protected void convert(BaseViewHolder helper, IssueSection item) {
        int type = helper.getItemViewType();
        if (type == ConfigurableMultiItemAdapter.Companion.getTitleType()) {
            TextView tvName = helper.getView(R.id.tv_name);

            // The title reads divider, then the date in the view's current text color, then
            // divider again.
            divider.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_divider)),
                    0,
                    divider.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.setText(divider);

            Spannable spannable = new SpannableString(item.getName());
            spannable.setSpan(new ForegroundColorSpan(tvName.getCurrentTextColor()),
                    0,
                    spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.append(spannable);

            divider.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_divider)),
                    0,
                    divider.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.append(divider);

        } else if (type == ConfigurableMultiItemAdapter.Companion.getContentType()) {
            final HouseIssue issue = item.getIssue();

            CheckBox cbIssue = helper.getView(R.id.cb_issue);
            TextView tvOverdueDays = helper.getView(R.id.tv_over_time);
            TextView tvUploadFlag = helper.getView(R.id.tv_no_sync);
            IssueStateView tvIssueState = helper.getView(R.id.tv_issue_state);
            TextView tvPlace = helper.getView(R.id.tv_category_name);
            TextView tvName = helper.getView(R.id.tv_id);
            TextView tvArea = helper.getView(R.id.tv_area_name);
            TextView tvIssueContent = helper.getView(R.id.tv_desc);
            RecyclerView rvIssuePhoto = helper.getView(R.id.rv_photo);

            // The old listener is removed before setChecked, so a recycled checkbox doesn't report
            // a check change for the issue it previously showed.
            cbIssue.setOnCheckedChangeListener(null);

            if (selectMode) {
                cbIssue.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cbIssue, View.VISIBLE);
                if (selectedUuids.contains(issue.getUuid())) {
                    cbIssue.setChecked(true);
                } else {
                    cbIssue.setChecked(false);
                }
            } else {
                cbIssue.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(cbIssue, View.GONE);
            }

            // The list is changed directly without notifyDataSetChanged, since the checkbox
            // already shows the new state. Duplicates are skipped on add.
            cbIssue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        if (!selectedUuids.contains(issue.getUuid())) {
                            selectedUuids.add(issue.getUuid());
                        }
                    } else {
                        selectedUuids.remove(issue.getUuid());
                    }
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }
                }
            });
            tvIssueState.setIssueState(issue.getStatus());
            tvName.setText(issue.getName());
            tvArea.setText(areaService.getFullNameById(issue.getArea_id()));

            IssueViewHelper.INSTANCE.showIssueContent(issue, tvIssueContent);
            IssueViewHelper.INSTANCE.showCheckItem(issue, tvPlace, categoryService);
            List<PhotoInfo> photoInfoList = fileService.getPhotoInfosByMd5s(issue.getCompatMediaMd5List());
            IssueViewHelper.INSTANCE.showMediaList(context, rvIssuePhoto, photoInfoList);
            IssueViewHelper.INSTANCE.showOverdueDays(context, issue, tvOverdueDays);
            IssueViewHelper.INSTANCE.showUploadFlag(issue, tvUploadFlag);
        }
    }

    /**
     * The filter is cloned, so later changes the caller makes to its own object don't affect
     * paging.
     */
    public void applyFilter(IssueFilterCondition filterCondition) {
        reset();
        this.filterCondition = filterCondition.clone();
        setupLoadMore();
        loadIssues();
    }

    /**
     * In select mode, row clicks return null, so callers toggle the selection instead of opening
     * the issue.
     */
    public HouseIssue getClickedIssue(BaseQuickAdapter adapter, int position) {
        if (selectMode) {
            return null;
        } else {
            return getIssue(adapter, position);
        }
    }

    /**
     * Adds the uuid if it is absent and removes it if it is present, then redraws all rows so the
     * checkboxes match.
     */
    public void toggleSelection(String uuid) {
        if (selectedUuids.contains(uuid)) {
            selectedUuids.remove(uuid);
        } else {
            selectedUuids.add(uuid);
        }
        notifyDataSetChanged();
    }

    public interface DataLoadedListener {

        void onDataLoaded();
    }

    public void setLoadListener(DataLoadedListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface SelectionChangedListener {

        void onSelectionChanged();
    }

    public void setSelectionListener(SelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private SelectionChangedListener selectionListener;
    private DataLoadedListener loadListener;
}
