/*
 * Shows building issues as tiles in a paged list and tracks which tiles the user has ticked.
 * refresh() empties the list, bumps a generation counter, keeps a clone of the filter and starts
 * the first page query. Later pages come from the load-more module, which calls loadIssues()
 * again. Each query runs on an IO thread with the current item count as offset, and its page is
 * appended on the main thread only if no newer refresh has started since. convert() binds one
 * issue per tile and writes checkbox changes into the shared selectedUuids list, which callers
 * read through getSelectedUuids().
 */
package cn.nordalix.building.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import framework.service.core.api.locator.ServiceLocator;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.IssueManager;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.building.data.area.IssueHelper;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.domain.biz.IssueListRefreshParam;
import cn.nordalix.building.widget.IssueStateView;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.PhotoLoader;
import cn.nordalix.widget.TextHighlighter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class IssueTileAdapter extends BaseQuickAdapter<BuildingIssue, BaseViewHolder>
    implements LoadMoreModule {

  private Context context;
  /**
   * UUIDs of ticked issues. The checkbox handler adds a UUID only if it is absent.
   * getSelectedUuids() returns this same list, so callers see later changes.
   */
  private List<String> selectedUuids = new ArrayList<>();
  private boolean selectMode = false;

  private IssueFilterCondition filterCondition;
  private IssueListRefreshParam refreshParam;

  /**
   * Item count recorded by saveBaseCount(). When limited is set and this is positive, the next
   * query asks for exactly this many rows instead of 20.
   */
  private int baseCount;
  /**
   * Cleared after a non-empty page only when a LoadListener is set, so without a listener the
   * fixed page size stays in force.
   */
  private boolean limited = false;

  /**
   * When true, issues whose status is 50 also get a checkbox, whatever selectMode is.
   */
  private boolean pendingSelectable = false;

  private boolean loading = false;

  /**
   * Incremented by refresh(). Each query captures the value when it starts, and its callbacks drop
   * the result if the value has changed, so a slow page from an older filter never lands in the
   * new list.
   */
  private int loadGeneration = 0;

  private LoadListener loadListener;
  private SelectionListener selectionListener;

  public IssueTileAdapter(Context context, List<BuildingIssue> issueList) {
    super(R.layout.building_item_tile_issue, issueList);
    this.context = context;
  }

  /**
   * Called on every refresh(), replacing the previous load-more callback.
   */
  private void setupLoadMore() {
    getLoadMoreModule()
            .setOnLoadMoreListener(
                    // 加载更多回调
                    new OnLoadMoreListener() {
                      @Override
                      public void onLoadMore() {
                        loadIssues();
                      }
                    });
  }

  private void loadIssues() {
    // The loading flag stops overlapping queries. It is cleared in the success and error
    // callbacks, and when refresh() starts a new query.
    if (loading) {
      return;
    }

    loading = true;

    if (filterCondition == null || refreshParam == null) {
      return;
    }

    // Example: with limited set and 45 saved as the base count, one query asks for 45 rows.
    // Otherwise each page is 20 rows.
    if (limited && baseCount > 0) {
      filterCondition.setLimit(baseCount);
    } else {
      filterCondition.setLimit(20);
    }
    // Captured so the callbacks can tell whether refresh() ran while this query was in flight.
    final int generation = loadGeneration;
    Observable.create(
            new ObservableOnSubscribe<List<BuildingIssue>>() {
              @Override
              public void subscribe(ObservableEmitter<List<BuildingIssue>> e) throws Exception {
                // The offset is the number of items shown when the query runs. For example, with
                // 40 tiles loaded the next page starts at row 40.
                e.onNext(IssueManager.getInstance().queryIssuesPage(filterCondition, Integer.valueOf(getData().size())));
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    new Consumer<List<BuildingIssue>>() {
                      @Override
                      public void accept(List<BuildingIssue> buildingIssues) {
                        if (generation != loadGeneration) {
                          // loading is left as it is here because refresh() already reset it for
                          // the newer query.
                          return;
                        }
                        // An empty page means there are no more rows, and loadMoreEnd() marks the
                        // end of the list.
                        if (buildingIssues.size() > 0) {
                          // The page is appended through addData, so earlier pages stay in place.
                          refreshParam.setIssueList(buildingIssues);
                          applyIssues(refreshParam);
                          getLoadMoreModule().loadMoreComplete();

                          if (loadListener != null) {
                            limited = false;
                            loadListener.onLoaded();
                          }
                        } else {
                          getLoadMoreModule().loadMoreEnd();
                        }

                        loading = false;
                      }
                    },
                    new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (generation != loadGeneration) {
                          return;
                        }
                        // loadMoreFail lets the user retry, which calls loadIssues() again.
                        getLoadMoreModule().loadMoreFail();

                        loading = false;
                      }
                    });
  }

  /**
   * After setList(null) the list is empty, so the base count saved here is 0. All checkboxes are
   * cleared as well.
   */
  public void resetAll() {
    setList((Collection<BuildingIssue>) null);
    saveBaseCount();
    clearSelection();
  }

  public List<String> getSelectedUuids() {
    return selectedUuids;
  }

  public void saveBaseCount() {
    baseCount = getData().size();
  }

  /**
   * Rebinds every tile so that the checkboxes show as unchecked.
   */
  public void clearSelection() {
    selectedUuids.clear();
    notifyDataSetChanged();
  }

    /**
     * Returns the issue at index only outside select mode, and null in select mode, so callers
     * must check for null. An index outside the list throws.
     */
    public BuildingIssue getIssue(int index) {
        BuildingIssue issue = null;
        if (!selectMode) {
            issue = getData().get(index);
        }

        return issue;
    }

  /**
   * Copies the given UUIDs into the existing list instead of keeping the caller's list, so the
   * reference handed out by getSelectedUuids() stays valid.
   */
  public void setSelectedUuids(List<String> selectedUuids) {
    this.selectedUuids.clear();
    this.selectedUuids.addAll(selectedUuids);
    notifyDataSetChanged();
  }

  /**
   * Rebinds every tile because checkbox visibility depends on selectMode.
   */
  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
    notifyDataSetChanged();
  }

  /**
   * Takes effect on the next query made by loadIssues().
   */
  public void setLimited(boolean limited) {
    this.limited = limited;
  }

  @Override
  protected void convert(BaseViewHolder helper, final BuildingIssue issue) {
    TextView overTimeTextView = helper.getView(R.id.tv_over_time);
    TextView issueNameTextView = helper.getView(R.id.tv_issue_id);
    IssueStateView issueState = helper.getView(R.id.tv_issue_state);
    TextView noSyncTV = helper.getView(R.id.tv_no_sync);
    TextView checkItemTV = helper.getView(R.id.tv_issue_check_item);
    TextView contentTV = helper.getView(R.id.tv_issue_content);
    final CheckBox checkBox = (AppCompatCheckBox) helper.getView(R.id.cb_issue);
    ImageView photo = helper.getView(R.id.iv_pic);

    // The old handler is detached before setChecked. Otherwise restoring a recycled view's state
    // would fire the handler for the previous issue and change selectedUuids.
    checkBox.setOnCheckedChangeListener(null);
    // 一般情况只有返修状态下的问题才可选
    boolean selectable = (selectMode && IssueHelper.getInstance().isRepairStatus(issue))
                    || (pendingSelectable && issue.getStatus() == 50);

    if (selectable) {
        checkBox.setVisibility(View.VISIBLE);
        if (selectedUuids.contains(issue.getUuid())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    } else {
        checkBox.setVisibility(View.GONE);
    }

    // The handler captures this tile's issue, so a toggle edits only that issue's UUID.
    // selectionListener is told after every change.
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          if (!selectedUuids.contains(issue.getUuid())) {
            selectedUuids.add(issue.getUuid());
          }
        } else {
          selectedUuids.remove(issue.getUuid());
        }

          if (null != selectionListener) {
              selectionListener.onSelectionChanged();
          }
      }
    });

    issueNameTextView.setText(
            String.format(getContext().getResources().getString(R.string.show_issue_id), issue.getName()));
    String checkItemText = "";
    // A key of "-1" is treated like an empty key, and the label then falls back to the category
    // path.
    if (!TextUtils.isEmpty(issue.getCheck_item_key()) && !issue.getCheck_item_key().equals("-1")) {
      checkItemText =
            CheckItemManager.getInstance().getCheckItemFullName(issue.getCheck_item_key());
    } else {
      checkItemText = CategoryManager.getInstance().getCategoryPath(issue.getCategory_key());
    }
    TextHighlighter.INSTANCE.highlightLastSegment(checkItemTV, checkItemText);
    // An empty label hides the view, even though highlighting was already applied.
    helper.setVisible(R.id.tv_issue_check_item, !TextUtils.isEmpty(checkItemText));
    String content = issue.getContent();
    if (TextUtils.isEmpty(content)) {
      contentTV.setVisibility(View.GONE);
    } else {
      contentTV.setVisibility(View.VISIBLE);
      contentTV.setText(content);
    }

    issueState.setIssueState(issue.getStatus());

    // Only the first photo found for the issue's media MD5 list is shown.
    List<PhotoInfo> photoInfos = ServiceLocator.getInstance().getService(FileResourceService.class)
            .getPhotoInfosByMd5s(issue.getCompatMediaMd5List());
    if (!ListUtils.isEmpty(photoInfos)) {
      PhotoLoader.INSTANCE.load(context, photoInfos.get(0), photo, null, "");
      photo.setVisibility(View.VISIBLE);
    } else {
      photo.setVisibility(View.GONE);
    }

    // Hidden by default so a recycled tile never keeps the overdue label of another issue.
    overTimeTextView.setVisibility(View.GONE);
    if (IssueHelper.getInstance().hasPlanEndOn(issue)) {
      Date nowDate = new Date(ServerTimeHelper.getServerTimeMillis());
      Date planEndDate = new Date(issue.getPlan_end_on());
      long timesTamp = DateUtil.daysBetween(nowDate, planEndDate);
      // Only a negative day count together with status 30 shows the label, using the absolute
      // value. For example, -3 displays 3 days.
      if (timesTamp < 0 && issue.getStatus() == 30) {
        overTimeTextView.setText(context.getString(R.string.exceed)
                + context.getString(R.string.day2, String.valueOf(Math.abs(timesTamp))));
        overTimeTextView.setVisibility(View.VISIBLE);
      }
    }
    // An upload flag of 0 hides the not-synced marker, and any other value shows it.
    if (issue.getUpload_flag() == 0) {
      noSyncTV.setVisibility(View.GONE);
    } else {
      noSyncTV.setVisibility(View.VISIBLE);
    }
  }

    /**
     * Order matters here. The generation bump invalidates queries still running, and resetting
     * loading lets the new query start even while an older one is pending. The filter is stored as
     * a clone, and later setLimit calls go to that clone.
     */
    public void refresh(IssueFilterCondition filterCondition, IssueListRefreshParam refreshParam) {
        resetAll();
        loadGeneration++;
        loading = false;
        this.filterCondition = filterCondition.clone();
        this.refreshParam = refreshParam;
        setupLoadMore();
        loadIssues();
    }

    /**
     * Appends the page held in param to the end of the current list.
     */
    private void applyIssues(IssueListRefreshParam param) {
        addData(param.getIssueList());
    }

  /**
   * Called after each non-empty page has been appended.
   */
  public interface LoadListener {
      void onLoaded();
  }

  public void setOnLoadListener(LoadListener listener) {
      this.loadListener = listener;
  }

  /**
   * Called after each checkbox toggle, once selectedUuids has been updated.
   */
  public interface SelectionListener {
        void onSelectionChanged();
  }

  public void setOnSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
  }
}
