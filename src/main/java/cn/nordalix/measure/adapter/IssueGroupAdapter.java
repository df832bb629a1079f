/*
 * Shows measurement issues grouped by zone in a paged list, with per-group actions for assigning,
 * auditing and repairing, plus an edit mode with group and per-issue checkboxes. Check state lives
 * in two lists parallel to the adapter data: groupChecked holds one flag per group, and
 * issueChecked holds one list per group with one flag per issue. Every path that adds, clears or
 * rebinds data must keep these lists the same shape as the data, because binding and selection
 * index into them by position. Selections are handed out through IssueOperationListener. Scrolling
 * to the end notifies OnDataChangedListener so the owner can load the next page.
 */
package cn.nordalix.measure.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.ZoneIssueManager;
import cn.nordalix.measure.domain.issue.IssueListConfig;
import cn.nordalix.measure.domain.issue.ShowZoneIssue;
import cn.nordalix.measure.listener.IssueOperationListener;
import cn.nordalix.measure.keyboard.ListDialogHelper;
import cn.nordalix.measure.ui.activity.biz.IssueDetailActivity;
import cn.nordalix.measure.ui.activity.biz.ZoneIssueActivity;
import cn.nordalix.measure.widget.issue.IssueItemView;
import cn.nordalix.util.common.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import common.base.util.log.Logger;

public class IssueGroupAdapter extends BaseQuickAdapter<ShowZoneIssue, BaseViewHolder>
    implements com.chad.library.adapter.base.module.LoadMoreModule {

  /**
   * Used to build the issue row views and to start the issue detail screen, which casts it to
   * Activity.
   */
  private Context context;
  /**
   * While true, row and header taps are ignored and the checkboxes drive selection instead.
   */
  private boolean editMode = false;
  private List<Boolean> groupChecked = new ArrayList<>();
  private List<List<Boolean>> issueChecked = new ArrayList<>();
  /**
   * Remembered so that pages appended later by replaceIssues start with the same check state as
   * the select-all toggle.
   */
  private boolean allChecked = false;
  private OnDataChangedListener dataChangedListener;
  private IssueOperationListener actionListener;
  /**
   * Filled by audit and repair with the filtered issues of one group. In edit mode
   * getSelectedIssueUuids rebuilds it from the checkboxes instead.
   */
  private List<MeasureIssue> selectedIssues = new ArrayList<>();
  private IssueListConfig config;

  /**
   * The base adapter starts with an empty list, so initCheckStates yields empty state lists, and
   * replaceIssues then appends the first page together with its matching check flags.
   */
  public IssueGroupAdapter(Context context, List<ShowZoneIssue> data, IssueListConfig config) {
    super(R.layout.measure_item_group_issue, new ArrayList<>());
    this.context = context;
    initCheckStates(this.getData());
    replaceIssues(data);
    this.config = config;
    initListeners();
  }

  private void initListeners() {
    // The load-more module calls this when the list scrolls to its end, and the owner loads and
    // appends the next page through replaceIssues.
    this.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        if (dataChangedListener != null) {
          dataChangedListener.onDataChanged();
        }
        Logger.debug("tag 事件触发");
      }
    });
  }

  /**
   * Passes only the group's issues that ZoneIssueManager accepts as auditable, and stores them in
   * selectedIssues so getSelectedIssueUuids can return them outside edit mode.
   */
  private void audit(int position) {
    if (editMode) {
      return;
    }

    ShowZoneIssue groupingIssue = this.getItem(position);
    selectedIssues = ZoneIssueManager.getInstance().filterAuditable(groupingIssue.getIssueList());
    if (actionListener != null) {
      actionListener.onIssuesAudited(selectedIssues);
    }
  }

  /**
   * Same flow as audit, using the repairable subset and the repair callback.
   */
  private void repair(int position) {
    if (editMode) {
      return;
    }

    ShowZoneIssue groupingIssue = this.getItem(position);
    selectedIssues = ZoneIssueManager.getInstance().filterRepairable(groupingIssue.getIssueList());
    if (actionListener != null) {
      actionListener.onIssuesRepaired(selectedIssues);
    }
  }

  private void openIssueDetail(int position) {
    if (editMode) {
      return;
    }

    ShowZoneIssue groupingIssue = this.getItem(position);
    MeasureZone zone = groupingIssue.getZone();
    // Looks up the zone's issues through IssueManager rather than using the group's own list.
    // Exactly one issue opens its detail screen directly; zero or several open the zone issue
    // list.
    List<MeasureIssue> issues = IssueManager.getInstance().findIssuesByZone(zone);
    if (issues.size() == 1) {
      IssueDetailActivity.Companion.start((Activity) this.getContext(), issues.get(0).getUuid());
    } else {
      ZoneIssueActivity.start(this.getContext(), zone.getUuid());
    }
  }

  /**
   * 更新 group 选中状态
   */
  private void updateGroupChecked(int i) {
    // A group counts as checked only when every issue in it is checked. An empty group therefore
    // comes out checked, because the loop never clears the flag.
    List<Boolean> checks = issueChecked.get(i);
    boolean allIssueChecked = true;
    for (boolean c : checks) {
      if (!c) {
        allIssueChecked = false;
        break;
      }
    }
    groupChecked.set(i, allIssueChecked);
    notifyItemChanged(i);
  }

  /**
   * 重置适配器
   */
  public void reset() {
    allChecked = false;
    // Clears the backing data and both check lists together, so a later replaceIssues starts again
    // from index 0 with matching shapes.
    this.getData().clear();
    groupChecked.clear();
    issueChecked.clear();
    notifyDataSetChanged();
  }

  /**
   * 退出编辑模式
   */
  public void exitEditMode() {
    allChecked = false;
    // Every flag is rebuilt as false from the current data, so leaving edit mode discards all
    // checks.
    initCheckStates(this.getData());
    editMode = false;
    notifyDataSetChanged();
  }

  /**
   * In edit mode, walks the checked flags and maps each index pair back to data[i].issueList[j],
   * keeping only issues whose status equals 1 or 2. Outside edit mode, returns the uuids from the
   * last audit or repair selection, or an empty list if there was none.
   */
  public List<String> getSelectedIssueUuids() {
    List<String> issueUuids = new ArrayList<>();
    if (editMode) {
      selectedIssues = new ArrayList<>();
      for (int i = 0; i < issueChecked.size(); i++) {
        List<Boolean> checks = issueChecked.get(i);
        for (int j = 0; j < checks.size(); j++) {
          if (checks.get(j)) {
            MeasureIssue issue = this.getData().get(i).getIssueList().get(j);
            if (issue.getStatus().equals(1) || issue.getStatus()
                .equals(2)) {
              selectedIssues.add(issue);
            }
          }
        }
      }
    }

    if (!ListUtils.isEmpty(selectedIssues)) {
      for (MeasureIssue issue : selectedIssues) {
        issueUuids.add(issue.getUuid());
      }
    }
    return issueUuids;
  }

  public boolean isEditMode() {
    return editMode;
  }

  public boolean isAllChecked() {
    return allChecked;
  }

  public void enterEditMode() {
    // Starts editing with nothing checked, even if checkAll or earlier checks had set flags.
    initCheckStates(this.getData());
    editMode = true;
    notifyDataSetChanged();
  }

  /**
   * 显示更多
   */
  private void showActionMenu(View anchor, int position) {
    ShowZoneIssue groupingIssue = this.getItem(position);
    // The same uuid list is handed to whichever callback the chosen menu entry triggers.
    List appointableUuids =
        ZoneIssueManager.getInstance().getAppointableUuids(groupingIssue.getIssueList());

    // 指派
    final String appoint = this.getContext().getString(R.string.measure_person_in_charge);

    // 设置整改期限
    final String setDeadline = this.getContext().getString(R.string.measure_time_limit);
    List<String> items = new ArrayList<>();
    items.add(appoint);
    // The deadline entry is offered only when the task context reports type one or two; the assign
    // entry is always present.
    if (MeasureTaskContext.getInstance().hasTypeOneOrTwo()) {
      items.add(setDeadline);
    }

    ListDialogHelper.showListDialog(this.getContext(), anchor, items,
        new ListDialogHelper.ItemSelectListener() {
      @Override
      public void onItemSelected(String item) {
        if (actionListener != null) {
          // Entries are told apart by comparing their display strings, so the two labels must stay
          // different.
          if (item.equals(appoint)) {
            actionListener.onAppointCancelled(appointableUuids);
          } else {
            actionListener.onAppointed(appointableUuids);
          }
        }
      }
    });
  }

  /**
   * 初始化选中状态
   */
  private void initCheckStates(List<ShowZoneIssue> data) {
    // Replaces both lists with fresh ones sized like the data: each group, and each issue in each
    // group, starts unchecked.
    groupChecked = new ArrayList<>();
    issueChecked = new ArrayList<>();
    for (int i = 0; i < data.size(); i++) {
      groupChecked.add(false);
      List<Boolean> checked = new ArrayList<>();
      for (int j = 0; j < data.get(i).getIssueList().size(); j++) {
        checked.add(false);
      }
      issueChecked.add(checked);
    }
  }

  /**
   * 更新 issue 数据
   */
  public void replaceIssues(List<ShowZoneIssue> newIssues) {
    // Appends to the data rather than replacing it, and adds flags for the new groups at the end
    // of the state lists. For example, 3 existing groups plus 2 new ones gives state lists of size
    // 5. New entries copy allChecked, so a page loaded after select-all arrives already checked.
    super.addData(newIssues);
    for (int i = 0; i < newIssues.size(); i++) {
      groupChecked.add(allChecked);
      List<Boolean> checked = new ArrayList<>();
      for (int j = 0; j < newIssues.get(i).getIssueList().size(); j++) {
        checked.add(allChecked);
      }
      issueChecked.add(checked);
    }
  }

  /**
   * 设置 group 的数据
   */
  @Override
  protected void convert(BaseViewHolder helper, ShowZoneIssue item) {
    // The position is captured once here and closed over by every listener below, so those
    // handlers act on the group at the position where this view was last bound.
    int position = helper.getLayoutPosition();
    final List<MeasureIssue> issues = item.getIssueList();
    final MeasureZone zone = item.getZone();
    MeasureRegion region = MeasureRegionManager.getInstance().getRegion(zone.getRegion_uuid());
    String categoryFullName =
        CategoryManager.getInstance().getFullNameByKey(zone.getCategory_key());

    helper.setGone(R.id.tv_session, true);
    String regionText =
        MeasureRegionManager.getInstance()
            .getRegionIndexText(this.getContext(), region);
    String groupTitle =
        config.isShowArea() ? AreaManager.getInstance().getFullName(region.getArea_id()) + " "
            + regionText : regionText;
    helper.setText(R.id.tv_group_title, groupTitle);

    helper.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
      @Instrumented
      @Override
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        openIssueDetail(position);
      }
    });

    helper.setText(R.id.tv_category_path_name, categoryFullName);

    // All three action buttons start hidden on every bind, so a recycled view never keeps a button
    // from another group.
    helper.setGone(R.id.tv_appoint, true);
    helper.setGone(R.id.tv_audit, true);
    helper.setGone(R.id.tv_repair, true);

    // 指派
    if (item.isCanAppoint() && (MeasureTaskContext.getInstance().containsTypeTwo()
        || MeasureTaskContext.getInstance().containsTypeThree()
        || MeasureTaskContext.getInstance().containsTypeOne())) {
      helper.setGone(R.id.tv_appoint, false);
      helper.getView(R.id.tv_appoint).setOnClickListener(new View.OnClickListener() {
        @Instrumented
        @Override
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if (editMode) {
            return;
          }
          showActionMenu(v, position);
        }
      });
    } else {
      helper.setGone(R.id.tv_appoint, true);
    }

    // 审核
    if (item.isCanAudit() && MeasureTaskContext.getInstance().isTypeTwo() && (
        MeasureTaskContext.getInstance().containsTypeTwo()
            || MeasureTaskContext.getInstance().containsTypeOne())) {
      helper.setGone(R.id.tv_audit, false);
      helper.getView(R.id.tv_audit).setOnClickListener(new View.OnClickListener() {
        @Instrumented
        @Override
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          audit(position);
        }
      });
    } else {
      helper.setGone(R.id.tv_audit, true);
    }

    // 整改
    if (item.isCanRepair() && MeasureTaskContext.getInstance().containsTypeThree()) {
      helper.setGone(R.id.tv_repair, false);
      helper.getView(R.id.tv_repair).setOnClickListener(new View.OnClickListener() {
        @Instrumented
        @Override
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          repair(position);
        }
      });
    } else {
      helper.setGone(R.id.tv_repair, true);
    }

    // 加载 group 内的 issues
    final LinearLayout issueContainer = (LinearLayout) helper.getView(R.id.ll_issue);
    // Issue rows are rebuilt on every bind. Their order matches the issue list, so child index i
    // in this container lines up with issueChecked[position][i], which setGroupChecked depends on.
    issueContainer.removeAllViews();

    for (int i = 0; i < issues.size(); i++) {
      final MeasureIssue issue = issues.get(i);
      final IssueItemView issueItemView =
          new IssueItemView(context, editMode, issue, issueChecked.get(position).get(i));
      issueItemView.setTag(issue.getUuid());
      final int itemIndex = i;
      issueItemView.setIssueCheckedChangeListener(
          new IssueItemView.IssueCheckedChangeListener() {
        @Override
        public void onCheckChanged(boolean checked) {
          // Updates the single flag and then recomputes the group flag, which redraws the whole
          // group item.
          issueChecked.get(position).set(itemIndex, checked);
          updateGroupChecked(position);
        }
      });
      issueContainer.addView(issueItemView);
      issueItemView.setOnClickListener(new View.OnClickListener() {
        @Instrumented
        @Override
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if (editMode) {
            return;
          }
          String issueUuid = (String) v.getTag();
          IssueDetailActivity.Companion.start((Activity) context, issueUuid);
        }
      });
    }

    // Visibility is set again further down from edit mode and the group's assign flag together,
    // and that later setting is the one that takes effect.
    helper.setGone(R.id.cb_head, !editMode);
    CheckBox checkBox = helper.getView(R.id.cb_head);
    // The state is set before the listener is attached, so binding never fires it. When the user
    // changes the state, every issue in the group takes the group state.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(groupChecked.get(position));
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Instrumented
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        setGroupChecked(position, isChecked, issueContainer);
      }
    });
    if (editMode && item.isCanAppoint()) {
      checkBox.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(checkBox, View.VISIBLE);
      // Uses the same value that was set before the listener was attached, and CompoundButton
      // notifies only on a real change, so this call does not cascade to the issues.
      checkBox.setChecked(groupChecked.get(position));
    } else {
      checkBox.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(checkBox, View.GONE);
    }
  }

  /**
   * Sets every group and issue flag and redraws everything. It also sets allChecked so that later
   * pages inherit the state.
   */
  public void checkAll(boolean check) {
    allChecked = check;
    for (int i = 0; i < groupChecked.size(); i++) {
      groupChecked.set(i, check);
      List<Boolean> checks = issueChecked.get(i);
      for (int j = 0; j < checks.size(); j++) {
        checks.set(j, check);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Writes the group flag and each issue flag, then pushes the state straight into the existing
   * row views so the group does not need a rebind. It relies on the container holding exactly one
   * IssueItemView per issue, in list order.
   */
  private void setGroupChecked(int position, boolean isChecked, LinearLayout issueContainer) {
    groupChecked.set(position, isChecked);
    List<Boolean> childChecks = issueChecked.get(position);
    for (int i = 0; i < childChecks.size(); i++) {
      childChecks.set(i, isChecked);
      IssueItemView childView = (IssueItemView) issueContainer.getChildAt(i);
      childView.setIssueCheckState(isChecked);
    }
  }

  public void setActionListener(IssueOperationListener actionListener) {
    this.actionListener = actionListener;
  }

  public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
    this.dataChangedListener = dataChangedListener;
  }

  public interface OnDataChangedListener {
    void onDataChanged();
  }
}
