package cn.nordalix.polling.ui.widget.planview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;

import cn.nordalix.polling.R;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.widget.planview.BasePlanView;

import common.base.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan drawing of a patrol issue: the issue's position as a pin, the task's other issues on the same plan as dots
 * in their status colour, and (when editing is enabled) a tap inside the plan that moves the pin there and tells
 * the listener. Positions are kept in stored (screen) coordinates, as the issues keep pos_x/pos_y.
 */
public class PlanView extends BasePlanView {
    private boolean editPositionEnable;
    private Long planId;
    private Point positionPoint;
    private List<IssuePositionItem> historyIssuePositionList = new ArrayList<>();
    private OnPositionConfirmListener onPositionConfirmListener;
    private Bitmap pinBitmap;
    private Paint pinPaint = new Paint();
    private Paint issuePaint = new Paint();

    public PlanView(Context context) {
        this(context, null);
    }

    public PlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_planview_pin);
        pinPaint.setAntiAlias(true);
        issuePaint.setAntiAlias(true);
        issuePaint.setStyle(Paint.Style.FILL);
    }

    public void loadPlan(Long planId, String path) {
        this.planId = planId;
        loadPlan(path);
    }

    public void setIsEditPositionEnable(boolean enable) {
        editPositionEnable = enable;
    }

    public void setHighLightPositionPoint(Point point) {
        positionPoint = point;
        invalidate();
    }

    public void setHistoryIssuePositionList(List<IssuePositionItem> list) {
        historyIssuePositionList = list;
        invalidate();
    }

    public void setOnPositionConfirmListener(OnPositionConfirmListener listener) {
        onPositionConfirmListener = listener;
    }

    @Override
    protected void onPlanClicked(PointF sourcePoint) {
        super.onPlanClicked(sourcePoint);
        if (!editPositionEnable || !isPointInside(sourcePoint)) {
            return;
        }
        positionPoint = CoordinateConverter.toScreenPoint(sourcePoint, imageSize);
        invalidate();
        if (onPositionConfirmListener != null) {
            onPositionConfirmListener.onPositionConfirm(positionPoint, false, planId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) {
            return;
        }
        float radius = DensityUtil.dpToPxFloat(getContext(), 5f);
        for (IssuePositionItem item : historyIssuePositionList) {
            PointF viewPoint = sourceToViewCoord(CoordinateConverter.toDesignPoint(item.position, imageSize));
            issuePaint.setColor(getResources().getColor(statusColor(item.status)));
            canvas.drawCircle(viewPoint.x, viewPoint.y, radius, issuePaint);
        }
        if (positionPoint != null && pinBitmap != null) {
            PointF viewPoint = sourceToViewCoord(CoordinateConverter.toDesignPoint(positionPoint, imageSize));
            // The pin stands on the point: centred horizontally, its bottom edge on it.
            canvas.drawBitmap(pinBitmap, viewPoint.x - pinBitmap.getWidth() / 2f, viewPoint.y - pinBitmap.getHeight(), pinPaint);
        }
    }

    private static int statusColor(int status) {
        switch (status) {
            case 10:
                return R.color.issue_status_record;
            case 20:
                return R.color.issue_status_wait_appoint;
            case 30:
                return R.color.issue_status_wait_repair;
            case 50:
                return R.color.issue_status_wait_audit;
            case 60:
                return R.color.issue_status_pass_audit;
            default:
                return R.color.issue_status_cancel;
        }
    }

    /**
     * An issue already placed on the plan: its stored position and status.
     */
    public static class IssuePositionItem {
        private final Point position;
        private final int status;

        public IssuePositionItem(Point position, int status) {
            this.position = position;
            this.status = status;
        }
    }

    public interface OnPositionConfirmListener {
        /**
         * @param isLayer true when the position was picked on a sub-area layer, whose id is then planId
         */
        void onPositionConfirm(Point position, boolean isLayer, Long planId);
    }
}
