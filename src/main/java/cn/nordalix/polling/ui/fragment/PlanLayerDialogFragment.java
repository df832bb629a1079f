/*
 * Full-screen dialog that loads a plan from a plan id and file path, can highlight one point, and
 * can let the user confirm a position on it. All inputs, including the confirm listener, go
 * through a private constructor into plain fields rather than arguments, so setupContent closes
 * any instance the system restores. Confirming a position forwards it to the caller's listener and
 * closes the dialog one second later.
 */
package cn.nordalix.polling.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.nordalix.polling.R;
import cn.nordalix.polling.biz.helper.PollingTaskHelper;
import cn.nordalix.polling.ui.widget.planview.PlanView;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.fragment.BaseFullScreenDialogFragment;
import cn.nordalix.widget.planview.BasePlanView;

import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class PlanLayerDialogFragment extends BaseFullScreenDialogFragment {
    public static final String TAG = PlanLayerDialogFragment.class.getSimpleName();
    private boolean editPositionEnable;
    private String planFilePath;
    private int highlightX;
    private int highlightY;
    private Long planId;
    /**
     * Caller's callback; it receives each confirmed position before the dialog closes.
     */
    private PlanView.OnPositionConfirmListener positionListener;

    /**
     * For the system alone: a dialog it re-creates (after a rotation, or in a restored process)
     * has none of the state above and closes itself in setupContent.
     */
    public PlanLayerDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    private PlanLayerDialogFragment(boolean editPositionEnable, Long planId, String planFilePath, int highlightX, int highlightY, PlanView.OnPositionConfirmListener positionListener) {
        this.planId = planId;
        this.editPositionEnable = editPositionEnable;
        this.highlightX = highlightX;
        this.highlightY = highlightY;
        this.planFilePath = planFilePath;
        this.positionListener = positionListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.polling_dialog_show_issue_location;
    }

    /**
     * The listener must not be null, because confirming a position calls it directly.
     */
    public static PlanLayerDialogFragment newInstance(boolean editPositionEnable, Long planId, String planFilePath, int highlightX, int highlightY, PlanView.OnPositionConfirmListener positionListener) {
        return new PlanLayerDialogFragment(editPositionEnable, planId, planFilePath, highlightX, highlightY, positionListener);
    }

    @Override
    protected void setupContent(ViewGroup contentLayout, Bundle savedInstanceState) {
        // Returning here skips loading a plan with the null planId and path that a re-created
        // instance carries.
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        PlanView pvPlan = contentLayout.findViewById(R.id.pv_plan);
        pvPlan.setIsEditPositionEnable(editPositionEnable);
        // The highlight point is set only when the helper accepts both coordinates; otherwise the
        // plan opens without a highlight.
        if (PollingTaskHelper.INSTANCE.hasPositiveCount(highlightX, highlightY)) {
            pvPlan.setHighLightPositionPoint(new Point(highlightX, highlightY));
        }
        pvPlan.setOnPositionConfirmListener(new PlanView.OnPositionConfirmListener() {
            @Override
            public void onPositionConfirm(Point position, boolean isNewIssue, Long planId) {
                positionListener.onPositionConfirm(position, isNewIssue, planId);
                // Dismissal follows one second after the listener returns; the subscription is not
                // kept, so nothing cancels it if the dialog closes sooner.
                io.reactivex.Completable.complete().delay(1L, TimeUnit.SECONDS).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Start and success need no action; a missing plan file and a bad plan image each show
        // their own toast.
        pvPlan.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadSucceeded() {
            }

            @Override
            public void onLoadFailed() {
                ToastUtil.showToast(getContext(), R.string.can_not_find_plan_file);
            }

            @Override
            public void onImageError() {
                ToastUtil.showToast(getContext(), R.string.load_plan_error);
            }
        });


        // Loading starts only after both listeners are set, so no load callback can reach an unset
        // listener.
        pvPlan.loadPlan(planId, planFilePath);
    }
}
