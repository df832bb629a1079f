/*
 * Shows a floor plan in one of three modes picked by the EXTRA_CONDITION_TYPE extra: choosing a
 * point in an area (mode 2), showing one stored region (mode 4), or showing one raw position on a
 * drawing (mode 5). onCreate first has initToolbar read the intent and the task context into
 * fields, and only then runs setupPlanView, which depends on those fields, so that order must
 * hold. The static start methods build the matching intents. Only mode 2 is started for a result,
 * which returns REGION_UUID and, for a new point, CATEGORY_KEY.
 */
package cn.nordalix.measure.ui.activity.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;

import common.base.util.log.Logger;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.ui.fragment.SelectCategoryDialogFragment;
import cn.nordalix.measure.widget.PlanView;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.planview.BasePlanView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class PlanLayerActivity extends LegacyTitleActivity implements PlanView.OnRegionClickListener {

    /**
     * The activity itself, kept so the anonymous load listener can pass it to the toast.
     */
    private Context context;

    /**
     * Mode number. A missing extra gives 4, the single-region mode.
     */
    private int conditionType;
    private String regionUuid;
    /**
     * Position used only by mode 5. Missing extras give 0, 0.
     */
    private int posX;
    private int posY;
    private String drawingMd5;

    private PlanView planView;
    /**
     * Boxed and compared with equals against NO_ID. It may be filled from the region when the
     * intent leaves it out.
     */
    private Long areaId;
    private Long taskId;
    /**
     * Stays null when the context task is not found, yet it is still passed to createRegion.
     */
    private Long projectId;

    private String categoryKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_activity_plan_layer);
        context = this;
        initToolbar();
        setupPlanView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void initToolbar() {
        conditionType = getIntent().getIntExtra("EXTRA_CONDITION_TYPE", 4);
        areaId = getIntent().getLongExtra("EXTRA_AREA_ID", MeasureDefaults.NO_ID);

        categoryKey = getIntent().getStringExtra("EXTRA_CATEGORY_KEY");

        regionUuid = getIntent().getStringExtra("EXTRA_REGION_UUID");
        // Without an area id, take the area of the given region
        if (!TextUtils.isEmpty(regionUuid) && areaId.equals(MeasureDefaults.NO_ID)) {
            areaId = MeasureRegionManager.getInstance().getRegion(regionUuid).getArea_id();
        }
        // The task id comes from the shared task context, not from the intent. The project id is
        // read only if that task exists.
        taskId = MeasureTaskContext.getInstance().getTaskId();
        MeasureTask task = MeasureTaskManager.getInstance().getTask(taskId);
        if (task != null) {
            projectId = task.getProject_id();
        }

        posX = getIntent().getIntExtra("EXTRA_POS_X", 0);
        posY = getIntent().getIntExtra("EXTRA_POS_Y", 0);
        drawingMd5 = getIntent().getStringExtra("EXTRA_DRAWING_MD5");
    }

    private void setupPlanView() {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.translucence));

        setToolbarTitleText("");

        planView = findViewById(R.id.pv_plan);

        // The loading dialog is shown at start and dismissed on every outcome: success, missing
        // file or image error. Only the missing-file case also shows a toast.
        planView.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onLoadStarted() {
                LoadingDialog.getInstance().show(PlanLayerActivity.this);
            }

            @Override
            public void onLoadSucceeded() {
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onLoadFailed() {
                Logger.info("onPlanFileNotFound");
                ToastUtil.showToast(context, R.string.measure_no_plan_photo);
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onImageError() {
                Logger.info("onLoadError");

                LoadingDialog.getInstance().dismiss();
            }
        });

        // 2: pick a point in an area, 4: show a single region, 5: show a single position
        switch (conditionType) {
            case 2:
                planView.loadArea(AreaManager.getInstance().loadArea(areaId));
                // Only this mode registers the activity as the plan view's click listener, so
                // onRegionClick and onPointClick are wired up here alone.
                planView.setPlanViewListener(this);
                break;
            case 4:
                planView.loadArea(AreaManager.getInstance().loadArea(areaId));
                // Pin type is 1 when the task context contains type one, otherwise 2. The pin
                // state is worked out for this task and stored on the region before the view draws
                // it.
                int pinType = MeasureTaskContext.getInstance().containsTypeOne() ? 1 : 2;
                MeasureRegion region = MeasureRegionManager.getInstance().getRegion(regionUuid);

                region.setPin_state(MeasureRegionManager.getInstance()
                        .getRegionPinState(region, taskId, null, null, pinType));
                planView.disableTouchPin();
                planView.setSingleRegion(region);
                break;
            case 5:
                // The area here is a bare object that holds only the drawing md5. The region is a
                // throwaway with a placeholder uuid, and its polygon is the single point: for
                // example, posX 120 and posY 45 give "120,45".
                Area area = new Area();
                area.setDrawing_md5(drawingMd5);
                planView.loadArea(area);
                planView.disableTouchPin();
                MeasureRegion r = new MeasureRegion();
                r.setUuid("tmp_uuid");
                r.setPolygon(posX + "," + posY);
                planView.setSingleRegion(r);
                break;
            default:
                break;
        }
    }

    /**
     * Casts the context to Activity, so the caller must be one. Request code 3 brings the picked
     * region back to the caller's onActivityResult.
     */
    public static void startForArea(Context from, long areaId) {
        Intent i = new Intent(from, PlanLayerActivity.class);
        i.putExtra("EXTRA_CONDITION_TYPE", 2);
        i.putExtra("EXTRA_AREA_ID", areaId);
        ((Activity) from).startActivityForResult(i, 3);
    }

    /**
     * No area id is sent, so initToolbar takes it from the region. No result is expected.
     */
    public static void startForRegion(Context from, String regionUuid) {
        Intent i = new Intent(from, PlanLayerActivity.class);
        i.putExtra("EXTRA_CONDITION_TYPE", 4);
        i.putExtra("EXTRA_REGION_UUID", regionUuid);
        from.startActivity(i);
    }

    public static void startForPosition(Context from, int posX, int posY, String drawingMd5) {
        Intent i = new Intent(from, PlanLayerActivity.class);
        i.putExtra("EXTRA_CONDITION_TYPE", 5);
        i.putExtra("EXTRA_POS_X", posX);
        i.putExtra("EXTRA_POS_Y", posY);
        i.putExtra("EXTRA_DRAWING_MD5", drawingMd5);
        from.startActivity(i);
    }

    @Override
    public void onRegionClick(final MeasureRegion region) {
        Intent intent = new Intent();
        intent.putExtra("REGION_UUID", region.getUuid());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPointClick(final Point point) {
        // Points are handled only in mode 2, and a category must be chosen first. The region is
        // created from the point, area and project only once a category is picked. Cancelling
        // creates nothing and finishes without setting a result, which leaves the default canceled
        // result.
        if (conditionType == 2) {
            SelectCategoryDialogFragment dialogFragment = new SelectCategoryDialogFragment(taskId);
            dialogFragment.setListener(new SelectCategoryDialogFragment.OnCategorySelectListener() {
                @Override
                public void onCategorySelected(Category category) {
                    MeasureRegion region = MeasureRegionManager.getInstance().createRegion(point, areaId, projectId);
                    Intent intent = new Intent();
                    intent.putExtra("REGION_UUID", region.getUuid());
                    intent.putExtra("CATEGORY_KEY", category.getKey());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            FragmentManager fm = getSupportFragmentManager();
            dialogFragment.show(fm, "SelectCategoryDialogFragment");
            // Reports the dialog to the VdsAgent instrumentation right after it is shown.
            VdsAgent.showDialogFragment(dialogFragment, fm, "SelectCategoryDialogFragment");
        }
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
