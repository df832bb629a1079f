/*
 * Shows one area's floor plan above a three-column grid of its child areas; checking children in
 * the grid tells the plan view which sub-areas to draw. onCreate reads the area id from the intent
 * and loads that area. It then loads the child areas into areas, builds the grid and plan
 * listeners from them, and finally hands the area to the plan view for drawing. The plan is shown
 * read-only, with a progress bar tracking its load.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.PlanAreaBinding;
import cn.nordalix.keyprocedure.domain.biz.AreaFilterCondition;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.adapter.AreaCheckableAdapter;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.planview.BasePlanView;

import java.util.List;

public class AreaDetailActivity extends LegacyTitleActivity {

    private Context context;
    private PlanAreaBinding mBinding;
    private List<Area> areas;
    private Long areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.keyprocedure_activity_area_detail, null, false);
        setContentView(mBinding.getRoot());
        setToolbarTitleText(getString(R.string.keyprocedure_area_detail));

        // A missing extra falls back to KeyProcedureConfig.DEFAULT_ID. loadArea may then return
        // null, and updateDrawingView handles that case.
        areaId = getIntent().getLongExtra("AREA_ID",
                KeyProcedureConfig.DEFAULT_ID);
        Area area = AreaManager.getInstance().loadArea(areaId);

        // Order matters here: setupPlanView builds its adapter from areas, which initToolbar fills
        // first.
        initToolbar();
        setupPlanView();
        updateDrawingView(area);
    }

    private void initToolbar() {
        AreaFilterCondition areaFilterCondition = new AreaFilterCondition();
        // Children are the areas whose father id is this area's id.
        areaFilterCondition.setFatherId(areaId);
        areas = AreaManager.getInstance().findAreas(areaFilterCondition);
    }

    private void setupPlanView() {
        AreaCheckableAdapter areaAdapter =
                new AreaCheckableAdapter(context, areas, true, new AreaCheckableAdapter.AreaCheckedListener() {
                    @Override
                    public void onSelectionChanged(List<Long> checkedAreaIdList) {
                        // Each change in checked ids replaces the whole list of sub-areas the plan
                        // draws.
                        mBinding.planView.setShouldDrawSubAreaIdList(checkedAreaIdList);
                    }
                });
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mBinding.recyclerView.setAdapter(areaAdapter);

        mBinding.planView.setEditPositionEnable(false);
        // Start shows the progress bar and every other outcome hides it; the two failure outcomes
        // also show a toast.
        mBinding.planView.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onLoadFailed() {
                ToastUtil.showToast(context, R.string.keyprocedure_can_not_find_plan_file);
                mBinding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onImageError() {
                ToastUtil.showToast(context, R.string.keyprocedure_load_plan_error);
                mBinding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted() {
                mBinding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSucceeded() {
                mBinding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void updateDrawingView(Area area) {
        // A plan is drawn only for an area with a drawing md5; otherwise the title view is shown.
        // recycle is called in both branches, and before setDrawingArea in the first.
        if (area != null && !TextUtils.isEmpty(area.getDrawing_md5())) {
            mBinding.titleView.setVisibility(View.GONE);
            mBinding.planView.recycle();
            mBinding.planView.setDrawingArea(area);
        } else {
            mBinding.titleView.setVisibility(View.VISIBLE);
            mBinding.planView.recycle();
        }
    }

    public static void start(Context context, Long areaId) {
        Intent intent = new Intent(context, AreaDetailActivity.class);
        // The id is sent under AREA_ID, the same key onCreate reads back.
        intent.putExtra("AREA_ID", areaId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
