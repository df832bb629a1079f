/*
 * Shows one area's plan drawing so the user can place or review a single pin, and returns the
 * chosen position to the caller. onCreate reads the extras first, then finds the plan view, then
 * wires the listeners and starts loading, because each step uses fields set by the step before it.
 * The loading dialog opened in loadPlan is dismissed both by the plan-load callback and by the
 * image event callbacks, so every success or error path closes it.
 */
package cn.nordalix.building.ui.activity.figureprogress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.building.notice.TaskTypeChecks;
import cn.nordalix.building.widget.PlanView3;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.TitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import common.base.constant.BizConstant;

import java.util.ArrayList;
import java.util.List;

public class PlanCheckActivity extends TitleActivity {
    /**
     * Task category read from CATEGORY_CLS, defaulting to 0; it decides whether a pin on an
     * invalid location is refused.
     */
    private int categoryCls;
    private boolean editable;
    private PlanView3 planView;
    private Area area;
    /**
     * Previously chosen pin, read from pos_x and pos_y with each defaulting to 0; a 0 in either
     * one means no pin is restored when the image is ready.
     */
    private int posX;
    private int posY;

    private void initToolbar() {
        planView = (PlanView3) findViewById(R.id.plan_view3);
    }

    private void readIntentExtras() {
        categoryCls = getIntent().getIntExtra("CATEGORY_CLS", 0);
        editable = getIntent().getBooleanExtra("EDITABLE", false);
        long areaId = getIntent().getLongExtra("AREA_ID", BizConstant.DEFAULT_ID);
        // AREA_ID falls back to BizConstant.DEFAULT_ID; if loadArea yields null, loadPlan shows
        // the empty plan instead of loading a drawing.
        area = AreaManager.getInstance().loadArea(areaId);

        posX = getIntent().getIntExtra("pos_x", 0);
        posY = getIntent().getIntExtra("pos_y", 0);
    }

    private void setupListeners() {
        // Multi-marking is off, and setOnlyOnePinPosition below keeps the plan to the single
        // tapped pin.
        planView.setMultiMarkEnable(false);
        planView.setOnAddOrEditIssueListener(new PlanView3.AddOrEditIssueListener() {
            @Override
            public void onAddPin(final PlanView3.PinPosition pinPosition, long local_unique_id, boolean isValid) {
                // For primary category types, a pin on an invalid location is refused and the view
                // returns to normal mode; every other type accepts invalid locations as well.
                if (TaskTypeChecks.isInPrimaryTypes(categoryCls) && !isValid) {
                    planView.showNormalMode();
                    ToastUtil.showToast(PlanCheckActivity.this, R.string.building_can_not_add_issue_to_invalid_location);
                } else {
                    planView.setOnlyOnePinPosition(pinPosition);
                    Intent intent = new Intent();
                    // The result uses the same pos_x and pos_y keys this activity reads, so a
                    // caller can pass the returned position back in to reopen the plan with that
                    // pin shown.
                    intent.putExtra("pos_x", pinPosition.getX());
                    intent.putExtra("pos_y", pinPosition.getY());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onEditPin(PlanView3.PinPosition pinPosition, long local_unique_id, boolean isValid) {
            }
        });

        // Whether pins can be added or edited follows the EDITABLE extra, which is false when
        // absent.
        planView.setAddAndEditIssueEnable(editable);
        planView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                LoadingDialog.getInstance().dismiss();
                // Show the previously chosen position once the plan image is ready
                if (posX != 0 && posY != 0) {
                    PlanView3.PinPosition pinPosition = new PlanView3.PinPosition(posX, posY);
                    List<PlanView3.PinPosition> pinPositionList = new ArrayList<>();
                    pinPositionList.add(pinPosition);
                    planView.setPosList(pinPositionList);
                }
            }

            @Override
            public void onImageLoadError(Exception e) {
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onTileLoadError(Exception e) {
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }
        });
        loadPlan(area);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_fragment_plan_check2);
        readIntentExtras();
        initToolbar();
        setupListeners();
    }


    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    public void loadPlan(Area area) {
        // A null area, or one without a drawing_md5, gets the empty plan and no loading dialog, so
        // there is nothing to dismiss afterwards.
        if (area == null || TextUtils.isEmpty(area.getDrawing_md5())) {
            planView.showEmptyPlan();
        } else {
            LoadingDialog.getInstance().showWithResource(this, R.string.loading, true);
            planView.loadArea(area, new PlanView3.PlanLoadCallback() {
                @Override
                public void onFailure() {
                    ToastUtil.showToast(PlanCheckActivity.this, R.string.building_can_not_find_plan_file);
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onSuccess() {
                    LoadingDialog.getInstance().dismiss();
                }
            });
        }
    }
}
