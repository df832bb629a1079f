/*
 * Shows how the areas of type 4 under one area stand for a chosen category. onCreate loads the
 * area named by the AREA_ID extra, titles the toolbar with its name, and shows the count of such
 * areas and an empty status list. The filter button builds a filter view on first use. When the
 * filter is hidden, initToolbar loads the category picked there, and loadStatistics fetches
 * per-area statuses from the server. updateStatistics tallies those into counts and percentages,
 * and showStatusList hands them to the list view. The back key closes an open filter before
 * leaving.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.BuildingStatisticsBinding;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.domain.biz.AreaFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.StatisticsBuildingFilterCondition;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsCategoryAreaStatus;
import cn.nordalix.keyprocedure.widget.filter.StatisticsBuildingFilterView;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseFilterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.ui.dialog.listener.ConfirmDialogListener;
import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class StatisticsBuildingActivity extends LegacyTitleActivity {

    private Context context;

    private StatisticsBuildingFilterView filterView;
    private BuildingStatisticsBinding binding;

    private Area area;
    private Category category;
    /**
     * Created together with filterView on the first filter click, so it is null until then.
     * initToolbar is only reached from the filter's hidden callback, which is registered after
     * this is set.
     */
    private StatisticsBuildingFilterCondition filterCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.keyprocedure_activity_statistics_building, null, false);
        setContentView(binding.getRoot());

        context = this;
        Long areaId = getIntent().getLongExtra("AREA_ID", KeyProcedureConfig.DEFAULT_ID);
        area = AreaManager.getInstance().loadArea(areaId);

        setToolbarTitleText(area.getName());

        setupViews();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    private void initToolbar() {
        // An empty key means no category was picked. Then nothing is loaded, and the counts and
        // list keep what they showed before.
        String categoryKey = filterCondition.getCategoryKey();
        if (TextUtils.isEmpty(categoryKey)) {
            return;
        }
        category = CategoryManager.getInstance().loadCategory(categoryKey);
        binding.tvCategoryName.setText(category.getName());
        loadStatistics();
    }

    /**
     * Counts the areas of type 4 whose path contains this area, giving the number shown before any
     * statistics arrive. updateStatistics later replaces it with the size of the fetched list.
     */
    private int countAreas() {
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setAreaIdInPath(area.getId());
        condition.setAreaType(4);
        return AreaManager.getInstance().findAreas(condition).size();
    }

    private void setupViews() {
        binding.tvAreaCount.setText(String.valueOf(countAreas()));

        binding.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Built on the first click only; later clicks reuse the same view and condition,
                // so earlier filter choices stay bound.
                if (filterView == null) {
                    filterCondition = new StatisticsBuildingFilterCondition();
                    filterView = new StatisticsBuildingFilterView(context);
                    filterView.setFilterViewChangeListener(new BaseFilterView.FilterCallback() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onHidden(boolean isReset) {
                            // Runs on every hide, whether or not the filter was reset, and reloads
                            // statistics for whatever category the condition now holds.
                            initToolbar();
                        }
                    });

                    filterCondition.setProjectId(CurrentTaskState.getInstance().getCurrentUserId());
                    filterView.bindCondition(filterCondition);
                }
                filterView.show();
            }
        });

        // Starts with an empty list so the list view receives the area before any category is
        // chosen.
        showStatusList(Collections.EMPTY_LIST);
    }

    /**
     * 加载统计信息
     */
    private void loadStatistics() {
        Long projectId = area.getProject_id();
        Long parentId = area.getId();
        // Asks only for areas of type 4, the same type counted in countAreas.
        Integer areaType = 4;
        String categoryKey = category.getKey();

        // The loading dialog is dismissed in both the success consumer and the error consumer.
        LoadingDialog.getInstance().show(this);

        KeyProcedureHttpService httpService = KeyProcedureHttpService.getInstance();
        httpService.fetchCategoryAreaStatuses(projectId, categoryKey, parentId, areaType)
                .subscribe(new Consumer<List<StatisticsCategoryAreaStatus>>() {
                            @Override
                            public void accept(List<StatisticsCategoryAreaStatus> statuses) {
                                updateStatistics(statuses);
                                showStatusList(statuses);
                                LoadingDialog.getInstance().dismiss();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Any failure is converted into a BizException carrying the code
                                // K53 for the error dialog.
                                BizException exception = BizExceptionHelper.toBizException(throwable, "K53");
                                BizExceptionHelper.showExceptionDialog((Activity) context, exception,
                                        new ConfirmDialogListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onConfirm(DialogInterface dialog) {
                                                // Confirm retries by calling loadStatistics again,
                                                // which shows the loading dialog anew; cancel only
                                                // closes the dialog.
                                                loadStatistics();
                                                dialog.dismiss();
                                            }
                                        });

                                LoadingDialog.getInstance().dismiss();
                            }
                        });
    }

    private void updateStatistics(List<StatisticsCategoryAreaStatus> statuses) {
        // Every fetched status counts toward the total, including situations other than 10, 20, 30
        // and 40. Those fall in no bucket, so the four percentages can sum below 100%.
        int areaCount = statuses.size();
        binding.tvAreaCount.setText(String.valueOf(areaCount));
        if (areaCount == 0) areaCount = 1; // all counts are 0 then, so percentages show 0%

        int status10Count = 0;
        int status20Count = 0;
        int status30Count = 0;
        int status40Count = 0;
        for (StatisticsCategoryAreaStatus statuse : statuses) {
            if (statuse.getSituation().equals(10)) {
                status10Count++;
            } else if (statuse.getSituation().equals(20)) {
                status20Count++;
            } else if (statuse.getSituation().equals(30)) {
                status30Count++;
            } else if (statuse.getSituation().equals(40)) {
                status40Count++;
            }
        }

        // Percentages are rounded to whole numbers in the device locale's format. For example, 3
        // of 4 areas in situation 10 gives 0.75, shown as 75%.
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(0);

        binding.status10Count.setText(String.valueOf(status10Count));
        binding.status10Percent.setText(nf.format((double) status10Count/areaCount));

        binding.status20Count.setText(String.valueOf(status20Count));
        binding.status20Percent.setText(nf.format((double) status20Count/areaCount));

        binding.status30Count.setText(String.valueOf(status30Count));
        binding.status30Percent.setText(nf.format((double) status30Count/areaCount));

        binding.status40Count.setText(String.valueOf(status40Count));
        binding.status40Percent.setText(nf.format((double) status40Count/areaCount));
    }

    private void showStatusList(List<StatisticsCategoryAreaStatus> statuses) {
        binding.statusListView.setData(area, statuses);
    }

    @Override
    public void onBackPressed() {
        // When dismissIfShowing returns true, the open filter was closed and the key is consumed.
        // With no filter view, or none showing, the activity handles back normally.
        if (filterView == null || (filterView != null && !filterView.dismissIfShowing())) {
            super.onBackPressed();
        }
    }
}
