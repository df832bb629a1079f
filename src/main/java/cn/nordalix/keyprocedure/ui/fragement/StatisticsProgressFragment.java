/*
 * Shows, for one project and category, how many second-level areas are unstarted, under
 * construction, constructed or checked, with each share as a percentage, and passes the area tree
 * to a building view. onCreateView reads the category and id, then reportPageView fetches the area
 * tree and the per-area procedure details together. mergeProcedureDetails attaches each detail to
 * the area with the same id, level by level, and showStatistics classifies and counts the results.
 * The count fields and the areas list are shared state that each successful load rewrites. The
 * pending request is held so onDestroyView can cancel it.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.binding.StatisticsProgressBinding;
import cn.nordalix.keyprocedure.domain.response.StatisticsAreaListResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsAreaProcedureDetailListResponse;
import cn.nordalix.keyprocedure.domain.statistics.AreaProcedureDetail;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsArea;
import cn.nordalix.keyprocedure.widget.StatisticsBuildingView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import common.ui.dialog.listener.ConfirmDialogListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StatisticsProgressFragment extends BaseFragment {

    StatisticsProgressBinding binding;
    private TextView mTV1;
    private TextView mTV2;
    private TextView mTV3;
    private TextView mTVF;
    private String category;
    private StatisticsBuildingView statisticsBuildingView;
    private Long projectId;
    /**
     * Tallies of second-level areas by state. Their sum is the percentage denominator.
     */
    private int checkedCount;
    private int constructedCount;
    private int constructingCount;
    private int unstartedCount;
    private List<StatisticsArea> areas;
    /**
     * The running zip request, kept so onDestroyView can cancel it.
     */
    private Disposable disposable;

    /**
     * Only second-level areas (the subs of each top-level area) are tallied. Top-level areas go to
     * the building view but are never counted. A sub without a procedure detail adds nothing.
     * The count fields are cleared before counting.
     */
    private void showStatistics(List<StatisticsArea> areas) {
        checkedCount = 0;
        constructedCount = 0;
        constructingCount = 0;
        unstartedCount = 0;
        // The view gets the whole tree, even when nothing below is counted.
        statisticsBuildingView.setStatisticsAreas(areas);
        for (int i = 0; i < areas.size(); i++) {
            List<StatisticsArea> subs = areas.get(i).getSubs();
            if (!ListUtils.isEmpty(subs)) {
                for (int j = 0; j < subs.size(); j++) {
                    AreaProcedureDetail detail = subs.get(j).getProcedureDetail();
                    countProcedureDetail(detail);
                }
            }
        }
        int total = unstartedCount + constructingCount + constructedCount + checkedCount;
        // With no classified sub-areas, the count and percent texts keep whatever they showed
        // before, so there is no division by zero.
        if (total != 0) {
            // The format follows the device locale. For example, 1 of 3 gives 0.3333, which prints
            // as about 33.33%.
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            binding.tvUnstartedCount.setText(String.valueOf(unstartedCount));
            binding.tvUnstartedPercent.setText(format.format((double) unstartedCount / (double) total));

            binding.tvConstructingCount.setText(String.valueOf(constructingCount));
            binding.tvConstructingPercent.setText(format.format((double) constructingCount / (double) total));

            binding.tvConstructedCount.setText(String.valueOf(constructedCount));
            binding.tvConstructedPercent.setText(format.format((double) constructedCount / (double) total));

            binding.tvCheckedCount.setText(String.valueOf(checkedCount));
            binding.tvCheckedPercent.setText(format.format((double) checkedCount / (double) total));
        }
    }

    /**
     * Classifies one area by its task counts. Only unconstructed tasks means unstarted. Any
     * constructing or unconstructed task, mixed with others, means constructing. Only checked
     * tasks means checked. Everything else is constructed, including all-zero counts and, for
     * example, completed 2 with checked 3.
     */
    private void countProcedureDetail(AreaProcedureDetail detail) {
        if (detail == null) {
            return;
        }

        int uncompleted = detail.getTaskUnconstructCount();
        int constructing = detail.getTaskConstructingCount();
        int completed = detail.getTaskConstructedCount();
        int checked = detail.getTaskCheckedCount();

        if (uncompleted > 0 && constructing == 0 && completed == 0 && checked == 0) {
            unstartedCount++;
        } else if (constructing > 0 || uncompleted > 0) {
            constructingCount++;
        } else if (checked > 0 && uncompleted == 0 && constructing == 0 && completed == 0) {
            checkedCount++;
        } else {
            constructedCount++;
        }
    }

    private void reportPageView() {

        // With no network, nothing is requested and the current display stays.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            AlertDialogs.showNoNetworkDialog(getContext());
            return;
        }
        LoadingDialog.getInstance().show(getActivity());
        Single<StatisticsAreaListResponse> areaListObservable = KeyProcedureHttpService
                .getInstance()
                .fetchStatisticsAreas(projectId, null);
        Single<StatisticsAreaProcedureDetailListResponse> statisticsObservable = KeyProcedureHttpService
                .getInstance()
                .fetchAreaProcedureDetails(projectId, null, category);

        // Both requests must succeed before the merge runs. An error from either one goes to the
        // error consumer instead.
        disposable = Single.zip(areaListObservable, statisticsObservable, new BiFunction<StatisticsAreaListResponse, StatisticsAreaProcedureDetailListResponse, List<StatisticsArea>>() {
            @Override
            public List<StatisticsArea> apply(StatisticsAreaListResponse areaListResponse, StatisticsAreaProcedureDetailListResponse statisticsResponse) throws Exception {
                List<StatisticsArea> merged = mergeProcedureDetails(areaListResponse.getAreas(), statisticsResponse.getAreaProcedureDetailList());
                // mergeProcedureDetails returns null for an empty area list. That becomes an empty
                // list here, which the subscriber then ignores.
                return merged != null ? merged : new ArrayList<StatisticsArea>();
            }
        })
                .subscribe(new Consumer<List<StatisticsArea>>() {
                    @Override
                    public void accept(List<StatisticsArea> areas) throws Exception {
                        // 更新界面
                        if (!ListUtils.isEmpty(areas)) {
                            // An empty merge result (no areas) keeps the earlier areas and display.
                            // The loading dialog is dismissed either way.
                            StatisticsProgressFragment.this.areas = areas;
                            showStatistics(StatisticsProgressFragment.this.areas);
                        }

                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.getInstance().dismiss();
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "K51");
                        BizExceptionHelper.showExceptionDialog(getActivity(), bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // Confirming retries the whole load, including the network check
                                // and the loading dialog.
                                reportPageView();
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_statistics_progress, container, false);
        View root = binding.getRoot();
        // The fragment must be created with arguments. Otherwise getArguments() is null and this
        // line throws.
        category = getArguments().getString("CATEGORY_KEY");
        projectId = CurrentTaskState.getInstance().getCurrentUserId();

        initViews(root);
        // Without an id, no request is made, and the layout keeps its initial texts.
        if (projectId == null) {
            return root;
        }
        reportPageView();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is closed only if the request is still running, because a disposed
        // request never reaches the callbacks that would close it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            LoadingDialog.getInstance().dismiss();
        }
        super.onDestroyView();
    }

    private void initViews(View root) {

        mTV3 = root.findViewById(R.id.tv3);
        // Only the third header label gets text. The filter and header row are hidden below.
        mTV3.setText(getContext().getString(R.string.keyprocedure_sort_by_building_no));
        mTV1 = root.findViewById(R.id.tv1);
        mTV2 = root.findViewById(R.id.tv2);
        mTV3 = root.findViewById(R.id.tv3);
        mTVF = root.findViewById(R.id.tv_filter);
        mTVF.setVisibility(View.GONE);
        View linlHead = root.findViewById(R.id.linl_head);
        linlHead.setVisibility(View.GONE);

        statisticsBuildingView = root.findViewById(R.id.statistics_building_view);
    }

    /**
     * 合并区域和工序统计
     *
     * @param areas 区域
     * @param areaProcedureDetails 工序统计
     */
    private List<StatisticsArea> mergeProcedureDetails(final List<StatisticsArea> areas, List<AreaProcedureDetail> areaProcedureDetails) {
        // This also ends the recursion when an area has no subs.
        if (ListUtils.isEmpty(areas)) {
            return null;
        }
        if (!ListUtils.isEmpty(areaProcedureDetails)) {
            for (int i = 0; i < areaProcedureDetails.size(); i++) {
                AreaProcedureDetail detail = areaProcedureDetails.get(i);
                // Each detail goes only to the first area with an equal id. A detail with no
                // matching area is dropped.
                for (int j = 0; j < areas.size(); j++) {
                    StatisticsArea area = areas.get(j);
                    if (area.getId() != null && area.getId().equals(detail.getAreaId())) {
                        // The stored copy has no subs, because the subs are merged into the child
                        // areas on the next line instead.
                        area.setProcedureDetail(detail.copyNoSubs(detail));
                        // The call recurses one level down with the matched children on both
                        // sides. Its return value is not needed, because the areas are changed in
                        // place.
                        mergeProcedureDetails(area.getSubs(), detail.getSubs());
                        break;
                    }
                }
            }
        }
        return areas;
    }

}
