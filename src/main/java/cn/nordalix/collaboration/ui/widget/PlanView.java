/*
 * Floor-plan view that draws area outlines, sub-area names and, depending on a three-state mode,
 * either the first issue marker, a pin being dragged, or a list of placed pins. Taps and long
 * presses arrive from the base class in plan coordinates, and raw touches are handled here only
 * while dragging. Both tap placement and the end of a drag go through notifyIssuePosition. That
 * method converts the point to the stored integer frame, tells the listener whether the point lies
 * in a known area, and switches to pin-list mode. The plan image comes from a locally cached file
 * if one exists; otherwise it is resolved on an IO thread and loaded on the main thread.
 */
package cn.nordalix.collaboration.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.util.FileResourceUtils;
import cn.nordalix.collaboration.R;
import cn.nordalix.collaboration.entity.bo.IssuePosition;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.planview.AreaHitHelper;
import cn.nordalix.widget.planview.BasePlanView;

import common.base.app.BaseApplication;
import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanView extends BasePlanView {

    private List<IssuePosition> issueList;
    private List<IssuePosition> pinPositionList;

    /**
     * Drawing and touch state: 1 draws the first issue, 2 lets the user drag a pin with raw
     * touches, 3 draws pinPositionList; setIssueList sets 1, a long press sets 2, and lifting the
     * finger or reporting a position sets 3.
     */
    private int mode = 1;
    OnAddOrEditIssueListener onAddOrEditIssueListener;
    private Paint issuePaint;
    private Paint outlinePaint;
    private Paint pinPaint;
    private Bitmap pinBitmap;
    private int themeColor;
    /**
     * Fractions of the pin bitmap's size that locate its tip: 0.5 puts the tip at the horizontal
     * centre, and 0.8 is used when converting between the dragged pin and its reported point.
     */
    private float pinAnchorX = 0.5F;
    private float pinAnchorY = 0.8F;
    private PointF pinPosition;
    private boolean addAndEditEnable = true;
    /**
     * Last image key passed to loadImageSize, kept so restartPlanDownload can fetch the same plan
     * again.
     */
    private String planKey = "";
    private boolean isShowIssueByPin = false;

    //基础区域名称
    private List<SubAreaDrawBean> subAreaList;

    /**
     * Chooses the tap rule in onPlanClicked: when true, taps near an existing issue are ignored;
     * when false, taps must fall inside the plan via isPointInside.
     */
    private boolean issueClickable = true;

    /**
     * Area id mapped to its polygon vertices in plan (source) coordinates; drawAreas converts them
     * to view coordinates on each frame, and findAreaIdAt hit-tests against them.
     */
    private HashMap<Long, List<PointF>> areaPoints;

    public PlanView(Context context) {
        this(context, null);
    }

    public PlanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        AreaBaseService areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);

        issuePaint = new Paint();
        issueList = new ArrayList<>();
        outlinePaint = new Paint();
        themeColor = 0;

        pinPositionList = new ArrayList<>();
        initPaints3();
    }

    public void setOnAddOrEditIssueListener(OnAddOrEditIssueListener onIssuePositionUpdateListener) {
        this.onAddOrEditIssueListener = onIssuePositionUpdateListener;
    }

    /**
     * Stores the key first so a later restartPlanDownload can retry it, then loads straight from
     * the cached file when it exists as a regular file; otherwise it starts a background resolve,
     * which only runs when the url is non-null.
     */
    public void loadImageSize(String pdfImageUrl) {
        planKey = pdfImageUrl;
        FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
        String imagePath = fileResourceService.getResourcePath(pdfImageUrl);
        final File image = new File(imagePath);
        if (!TextUtils.isEmpty(imagePath) && image.exists() && image.isFile()) {
            loadPlan(imagePath);
        } else {
            // 无网络连接则无法读取户型
            if (pdfImageUrl != null) {
                readPlanInBackground(pdfImageUrl);
            }
        }
    }

    @Override
    public int distanceBetween(PointF p1, PointF p2) {
        float deltaX = p2.x - p1.x;
        float deltaY = p2.y - p1.y;
        return (int) (Math.sqrt(deltaX * deltaX + deltaY * deltaY) + 0.5);
    }

    private void initPaints3() {
        issuePaint.setStyle(Paint.Style.FILL);
        issuePaint.setAntiAlias(true);
        themeColor = getContext().getResources().getColor(R.color.theme_primary_v2);
        // Static field, so the radius set here is shared by every PlanView instance; it is twice
        // 3.5 dp converted to pixels, and also sets the near-issue threshold in isNearIssue.
        pinRadius = DensityUtil.dp2px(getContext(), 3.5F * 2);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.0F));

        // The pin bitmap must decode here, since drawPinPositions, drawIssueMarker and the drag
        // code read its width and height without a null check.
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_planview_pin);
        pinPosition = new PointF();

        pinPaint = new Paint();
        pinPaint.setAntiAlias(true);
    }

    @Override
    protected void onPlanClicked(PointF sCoord) {
        super.onPlanClicked(sCoord);

        Logger.debug("planview click on source: (" + sCoord.x + "," + sCoord.y + ")");
        // 点击点在已有问题点附近时不处理
        if (issueClickable) {
            if (isNearIssue(sCoord) || !addAndEditEnable) {
                return;
            }
            if (sCoord.x > 0 && sCoord.x < getSWidth()) {
                notifyIssuePosition(sCoord);
            }
        } else {
            if (!addAndEditEnable) {
                return;
            }
            if (isPointInside(sCoord)) {
                notifyIssuePosition(sCoord);
            }
        }

    }

    @Override
    protected void onPlanLongPressed(PointF sCoord) {
        super.onPlanLongPressed(sCoord);
        if (!addAndEditEnable) {
            return;
        }
        // A long press starts dragging only inside the plan's horizontal bounds; points at exactly
        // 0 or at the source width are rejected.
        if (sCoord.x > 0 && sCoord.x < getSWidth()) {
            startDragPin(sCoord);
        }
    }

    /**
     * Returns the live list, so changes the caller makes show on the next redraw in mode 3.
     */
    public List<IssuePosition> getPinPositionList() {
        return pinPositionList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the plan until the base class reports that an image is loaded,
        // because coordinate conversion needs the image size.
        if (!isReady()) {
            return;
        }

        // Outlines and names are drawn first, so markers and pins in the mode-specific step paint
        // on top of them.
        drawAreas(canvas);

        drawSubAreas(canvas);
        switch (mode) {
            case 1:
                drawIssueMarker(canvas);
                break;
            case 2:
                drawDraggingPin(canvas);
                break;
            case 3:
                drawPinPositions(canvas);
                break;
            default:
                break;
        }

    }

    private void drawDraggingPin(Canvas canvas) {
        if (pinPosition != null && pinBitmap != null) {
            PointF center = sourceToViewCoord(pinPosition);
            float pinTrailX = center.x - (pinBitmap.getWidth() * pinAnchorX);
            // Draws the pin higher than in pin-list mode, so the bitmap's bottom edge sits 0.8 of
            // its height above the pin position: with height 40 the top is 72 px above and the
            // bottom 32 px above. ACTION_UP lifts the reported point by the same 32 px.
            float pinTrailY = center.y - (pinBitmap.getHeight() * (pinAnchorY + 1));
            canvas.drawBitmap(pinBitmap, pinTrailX, pinTrailY, pinPaint);
        }
    }

    /**
     * 绘制打点位置的图钉
     *
     * @param canvas
     */
    private void drawPinPositions(Canvas canvas) {
        for (int i = 0; i < pinPositionList.size(); i++) {
            IssuePosition pinPosition = pinPositionList.get(i);
            // Stored positions are integers in the saved frame and are converted back to plan
            // coordinates using the image size before being mapped to the screen.
            PointF pinP = CoordinateConverter.toDesignPoint(new Point(pinPosition.getPos_x(), pinPosition.getPos_y()), imageSize);
            //sCenter坐标为屏幕坐标，为在planView上画点的位置
            PointF sCenter = sourceToViewCoord(pinP);
            //根据锚点 pinAnchorX 决定图片的横向位置
            float pinTrailX = sCenter.x - (pinBitmap.getWidth() * pinAnchorX);
            // Subtracting the full height puts the bitmap's bottom edge on the point, and the 0.5
            // X anchor centres it: a 30 px wide pin starts 15 px to the left.
            float pinTrailY = sCenter.y - pinBitmap.getHeight();
            canvas.drawBitmap(pinBitmap, pinTrailX, pinTrailY, pinPaint);
        }

    }

    /**
     * 如果点击区域有已存在的issue，则不让其打点
     *
     * @param p
     * @return
     */
    private boolean isNearIssue(PointF p) {
        // This local list only counts matches and is separate from the field of the same name;
        // only whether it is non-empty is returned.
        List<IssuePosition> pinPositionList = new ArrayList<>();
        for (IssuePosition issuePosition : issueList) {
            // Issues with a missing x or y are skipped, so they never block a tap.
            if (issuePosition.getPos_x() != null
                    && issuePosition.getPos_y() != null) {
                PointF pP = CoordinateConverter.toDesignPoint(new Point(issuePosition.getPos_x(), issuePosition.getPos_y()), imageSize);
                //d为点p和问题点之间的距离，此处换算为屏幕坐标
                int d = (int) (distanceBetween(pP, p) * getScale());
                if (d < pinRadius * 2) {
                    pinPositionList.add(issuePosition);
                }
            }
        }
        return pinPositionList.size() > 0;
    }

    private void notifyIssuePosition(PointF p) {
        if (onAddOrEditIssueListener != null) {
            IssuePosition pinPosition = new IssuePosition();
            // The plan point is converted to the stored frame before it reaches the listener.
            Point pinP = CoordinateConverter.toScreenPoint(p, imageSize);
            pinPosition.setPos_x(pinP.x);
            pinPosition.setPos_y(pinP.y);
            Long areaIdAt = findAreaIdAt(p);
            // Switches to pin-list mode and requests a redraw before the listener runs, so any pin
            // the listener adds is drawn in mode 3.
            initPaints();
            // The editable flag is true only when the tap falls inside one of the known areas;
            // without areaPoints it is always false.
            onAddOrEditIssueListener.onAddOrEdit(pinPosition, null != areaIdAt);
        }
    }

    private Long findAreaIdAt(PointF p) {
        if (null != areaPoints) {
            // The helper returns -1 for a miss, and that is turned into null so callers can test
            // for presence.
            long i = AreaHitHelper.findAreaId(p, areaPoints);
            if (i != -1) {
                return i;
            }
        }
        return null;
    }

    private static int pinRadius;

    private void drawAreas(Canvas canvas) {

        if (areaPoints != null) {
            // Each area is drawn as a closed red outline; an empty vertex list produces an empty
            // path and draws nothing.
            for (List<PointF> area : areaPoints.values()) {
                Path path = new Path();
                for (int i = 0; i < area.size(); i++) {
                    PointF p = sourceToViewCoord(area.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                path.close();
                canvas.drawPath(path, outlinePaint);
            }
        }

    }

    private void drawSubAreas(Canvas canvas) {
        if (subAreaList != null) {
            for (SubAreaDrawBean subArea : subAreaList) {
                drawSubAreaName(canvas, subArea);
            }
        }
    }

    /**
     * Switches the view to pin-list mode and redraws; it is also called from notifyIssuePosition.
     */
    public void initPaints() {
        mode = 3;
        invalidate();
    }

    public void setOnCircleClickListener(OnCircleClickListener onCircleClickListener) {
    }

    private void startDragPin(PointF sCoord) {
        mode = 2;

        // Keeps the plan coordinate as given; drawing converts it to view coordinates each frame,
        // so the pin follows zoom and pan.
        pinPosition = sCoord;
        invalidate();
    }

    private void drawIssueMarker(Canvas canvas) {
        // Only the first issue is drawn, and only when both of its coordinates are present;
        // issueList must be non-null here and in isNearIssue.
        if (issueList.size() > 0 && (issueList.get(0).getPos_x() != null && issueList.get(0).getPos_y() != null)) {
            issuePaint.setColor(themeColor);

            PointF pinP = CoordinateConverter.toDesignPoint(new Point(issueList.get(0).getPos_x(), issueList.get(0).getPos_y()), imageSize);
            PointF sCenter = sourceToViewCoord(pinP);

            if (isShowIssueByPin) {
                // In pin style, a point stored at (0, 0) or at negative values is not drawn;
                // circle style draws it anyway.
                if (issueList.get(0).getPos_x() > 0 || issueList.get(0).getPos_y() > 0) {
                    float pinTrailX = sCenter.x - (pinBitmap.getWidth() * pinAnchorX);
                    float pinTrailY = sCenter.y - pinBitmap.getHeight();
                    canvas.drawBitmap(pinBitmap, pinTrailX, pinTrailY, pinPaint);
                }
            } else {
                canvas.drawCircle(sCenter.x, sCenter.y, pinRadius, issuePaint);
            }

        }
    }

    public void setOnLongPressDeleteListener(OnLongPressDeleteListener onLongPressDeleteListener) {
    }

    public void setIssueList(List<IssuePosition> issueList) {
        // Clears pin style, so setIsShowIssueByPin(true) must be called after this setter for the
        // pin style to apply.
        mode = 1;
        this.isShowIssueByPin = false;
        this.issueList = issueList;

        invalidate();
    }

    private void readPlanInBackground(final String pdfImageUrl) {

        // Without a network nothing happens: no load starts and the failure listener is not
        // called.
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            planDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Runs on an IO thread, so the directory setup and path resolution do not
                    // block the UI; the result is delivered on the main thread.
                    String destDir = FileDirs.getResourceDir(getContext(), "collaboration", 1, 0);
                    destDir = FileDirs.ensureSubDir(destDir, pdfImageUrl);
                    String filePath = FileResourceUtils.resolveFilePath(pdfImageUrl, destDir,  false);
                    e.onNext(filePath);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String filePath) {
                            // The subscription is finished once a result arrives, so the handle is
                            // cleared before the plan is loaded.
                            planDisposable = null;
                            if (!TextUtils.isEmpty(filePath)) {
                                loadPlan(filePath);
                            } else {
                                if (loadPlanListener != null) {
                                    loadPlanListener.onLoadFailed();
                                }
                                Logger.debug("读取户型失败");
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging, every touch is consumed so the base class does not pan or zoom; in any
        // other mode touches go to the base class.
        if (mode == 2) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    PointF sCoord = viewToSourceCoord(event.getX(), event.getY());
                    PointF pinPosition = new PointF(sCoord.x, sCoord.y);
                    // 触点未过于靠近顶部且仍在图纸横向范围内时才移动图钉
                    if (event.getY() >= pinBitmap.getHeight() / 2
                            && pinPosition.x >= 0
                            && pinPosition.x <= getSWidth()) {
                        this.pinPosition = pinPosition;
                    }

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Leaves drag mode before reporting, so the dragged pin stops drawing and the
                    // pin list shows instead.
                    mode = 3;
                    invalidate();

                    //按图钉锚点上移触点，使落点与图钉显示的位置一致
                    PointF vPin = sourceToViewCoord(this.pinPosition);
                    // Moves up by 0.8 of the pin height in view pixels, the same offset
                    // drawDraggingPin uses, so the reported point is the bottom edge of the pin as
                    // shown: 32 px up for a 40 px bitmap.
                    PointF sCoord2=viewToSourceCoord(vPin.x, vPin.y-pinBitmap.getHeight() * pinAnchorY);
                    notifyIssuePosition(sCoord2);
                    break;
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void restartPlanDownload() {
        // Uses the key saved in loadImageSize; if no plan was requested yet this passes the empty
        // string.
        readPlanInBackground(planKey);
    }

    public interface OnAddOrEditIssueListener {
        void onAddOrEdit(IssuePosition position, boolean editable);
    }

    public interface OnCircleClickListener {
    }

    public interface OnLongPressDeleteListener {
    }

    public void setAddAndEditIssueEnable(boolean addAndEditEnable) {
        this.addAndEditEnable = addAndEditEnable;
    }

    /**
     * 是否以图钉形式显示问题点
     * @param isShowIssueByPin
     */
    public void setIsShowIssueByPin(boolean isShowIssueByPin) {
        this.isShowIssueByPin = isShowIssueByPin;
    }

    public void setIssueClickable(boolean issueClickable) {
        this.issueClickable = issueClickable;
    }

    /**
     * Replaces the pin list with a single entry and redraws without changing the mode, so it only
     * shows while in mode 3.
     */
    public void setOnlyOnePinPosition(IssuePosition pinPosition) {
        pinPositionList.clear();
        pinPositionList.add(pinPosition);
        invalidate();
    }

}
