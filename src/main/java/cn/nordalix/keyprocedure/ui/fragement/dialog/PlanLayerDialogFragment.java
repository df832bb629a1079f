/*
 * Full-screen dialog that shows an area's plan with pins and optionally lets the user place one or
 * several positions. The constructor stores the area, the initial pins, the mode flags and the
 * listener. setupContent first configures the mark-mode radio group and the cancel and OK buttons
 * in initMarkModeView, then loads the pins into the PlanView and sets the drawing area. Chosen
 * points go back through OnPositionSelectedListener: a single point through onPositionSelected,
 * several through onPositionsSelected. With editing disabled, no mode group, cancel or OK handler
 * is set up.
 */
package cn.nordalix.keyprocedure.ui.fragement.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.PlanView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFullScreenDialogFragment;
import cn.nordalix.widget.planview.BasePlanView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PlanLayerDialogFragment extends BaseFullScreenDialogFragment {

    /**
     * Looked up in setupContent after initMarkModeView; the handlers installed there read it only
     * on later clicks, when it is already set.
     */
    private PlanView planView;
    private RadioGroup markModeGroup;

    private Area area;
    private boolean editPositionEnabled = true;
    /**
     * A single initial pin, loaded only when both coordinates are positive.
     */
    private int pinX;
    private int pinY;
    private boolean multiMarkEnabled = false;

    private OnPositionSelectedListener positionListener;
    /**
     * Extra initial pins, added after the single pin; null or empty adds nothing.
     */
    private List<Point> pinPositions;

    @SuppressLint("ValidFragment")
    public PlanLayerDialogFragment(Area area,
                                   boolean editPositionEnabled,
                                   int pinX, int pinY,
                                   boolean multiMarkEnabled,
                                   OnPositionSelectedListener positionListener,
                                   List<Point> pinPositions) {
        this.area = area;
        this.editPositionEnabled = editPositionEnabled;
        this.pinX = pinX;
        this.pinY = pinY;
        this.multiMarkEnabled = multiMarkEnabled;
        this.positionListener = positionListener;
        this.pinPositions = pinPositions;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.keyprocedure_dialog_show_issue_location;
    }

    @Override
    protected void setupContent(ViewGroup viewHolder, Bundle savedInstanceState) {
        // Must run before the planView lookup below. The handlers it installs dereference planView
        // only when they fire.
        initMarkModeView(viewHolder);

        planView = (PlanView) viewHolder.findViewById(R.id.pv_plan);
        planView.setEditPositionEnable(editPositionEnabled);
        planView.resetEditState();
        List<Point> loadPinPositions = new ArrayList<>();
        // Example: pinX=0, pinY=40 loads no single pin, while pinX=12, pinY=40 loads (12, 40)
        // first.
        if (pinX > 0 && pinY > 0) {
            loadPinPositions.add(new Point(pinX, pinY));
        }
        if (!ListUtils.isEmpty(pinPositions)) {
            loadPinPositions.addAll(pinPositions);
        }
        // the mode group only exists while positions can be edited
        if (pinPositions != null && pinPositions.size() > 1 && markModeGroup != null) {
            // Only the list's size counts here: the single pin plus one listed point loads two
            // pins but leaves the layout's default mode selected.
            markModeGroup.check(R.id.rb_mark_multi_position);
        }
        planView.addPinPositions(loadPinPositions);
        planView.setOnPositionConfirmListener(new PlanView.OnPositionConfirmListener() {
            @Override
            public void onPositionConfirm(Point position) {
                // The dialog is scheduled to close before the listener is told, and only the
                // single-point callback is used on this path.
                dismissDelayed();
                if (positionListener != null) {
                    positionListener.onPositionSelected(position);
                }
            }
        });
        planView.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onLoadSucceeded() {
            }

            @Override
            public void onLoadFailed() {
                ToastUtil.showToast(getContext(), R.string.keyprocedure_can_not_find_plan_file);
            }

            @Override
            public void onImageError() {
                ToastUtil.showToast(getContext(), R.string.keyprocedure_load_plan_error);
            }
        });
        planView.setDrawingArea(area);
    }

    /**
     * Does nothing unless editing is enabled. For a special enterprise it hides the group and
     * returns before any mode, cancel or OK handler is installed.
     */
    private void initMarkModeView(ViewGroup viewGroup) {
        if (editPositionEnabled) {
            markModeGroup = (RadioGroup) viewGroup.findViewById(R.id.rg_mark_position_model);
            String enterpriseName = ServerConfigHelper.INSTANCE.getFixedEnterpriseName(getContext());
            if (ServerConfigHelper.INSTANCE.isSpecialEnterprise(enterpriseName)) {
                markModeGroup.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(markModeGroup, View.GONE);
                return;
            }

            // Without multi-mark the group is hidden, but its change listener below is still
            // installed.
            if (multiMarkEnabled) {
                markModeGroup.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(markModeGroup, View.VISIBLE);
            } else {
                markModeGroup.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(markModeGroup, View.GONE);
            }

            markModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    VdsAgent.onCheckedChanged(this, group, checkedId);
                    // keepFirstPinOnly runs before multi-mark is turned off, and the view is redrawn
                    // after either change.
                    if (checkedId == R.id.rb_mark_one_position) {
                        planView.keepFirstPinOnly();
                        planView.setMultiMarkEnable(false);
                    } else {
                        planView.setMultiMarkEnable(true);
                    }
                    planView.invalidate();
                }
            });

            getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Cancel closes at once in single mode or with at most one pin. Otherwise it
                    // asks for confirmation first, because cancelling drops the several pins
                    // without calling the listener.
                    if (markModeGroup.getCheckedRadioButtonId() == R.id.rb_mark_one_position || planView.getPinPositionList().size() <= 1) {
                        dialog.dismiss();
                    } else if (planView.getPinPositionList().size() > 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.hint);
                        builder.setMessage(getString(R.string.keyprocedure_dialog_cancel_mark_multi_position_hint));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // Qualified with the outer class because this callback's own
                                // dialog parameter is the confirmation alert.
                                PlanLayerDialogFragment.this.dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                }
            });

            // The OK button is made visible only on this edit path.
            getOkButton().setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(getOkButton(), View.VISIBLE);
            getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    List<Point> pinPositions = planView.getPinPositionList();
                    // With no pins the dialog stays open after the toast.
                    if (pinPositions.isEmpty()) {
                        ToastUtil.showToast(getContext(), R.string.keyprocedure_at_least_mark_one_position);
                        return;
                    } else if (pinPositions.size() == 1) {
                        if (positionListener != null) {
                            positionListener.onPositionSelected(pinPositions.get(0));
                        }
                    } else {
                        if (positionListener != null) {
                            positionListener.onPositionsSelected(pinPositions);
                        }
                    }
                    // Closes after reporting; without a listener it closes and reports nothing.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Callers implement both methods; the pin count at OK decides which one fires.
     */
    public interface OnPositionSelectedListener {
        void onPositionSelected(Point position);

        void onPositionsSelected(List<Point> positions);
    }
}
