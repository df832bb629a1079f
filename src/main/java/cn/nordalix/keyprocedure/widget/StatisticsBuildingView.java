/*
 * Draws a column chart with one column per area and, stacked upward inside it, one cell per
 * sub-area coloured by the state of its procedure tasks. setStatisticsAreas recomputes the counts
 * and layout and then redraws. A pre-draw listener added in onMeasure records the view size and
 * recomputes the layout once that size is non-zero. The bottom 120 pixels are kept below the
 * horizontal axis for area names, written one character per line, and the left axisMargin holds
 * the row numbers. All drawing methods read the shared layout fields computed by computeLayout.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.statistics.AreaProcedureDetail;
import cn.nordalix.keyprocedure.domain.statistics.StatisticsArea;
import cn.nordalix.util.common.ListUtils;

import common.base.util.display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class StatisticsBuildingView extends View {

    private Paint textPaint = new Paint();
    private Paint axisPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private int viewWidth;
    private int viewHeight;
    private List<StatisticsArea> statisticsAreas = new ArrayList<>();

    /**
     * Starts at 1, so the division by bCount in computeLayout has a non-zero divisor.
     * computeCounts resets it to 1 before raising it.
     */
    private int maxSubCount = 1;
    /**
     * Number of columns; zero makes computeLayout stop before the horizontal layout.
     */
    private int areaCount = 0;

    private int barWidth;
    private int barHeight;
    private int barGap, columnGap;
    /**
     * initPaints replaces this with 2dp plus the 18-pixel text size.
     */
    private int axisMargin = 60;
    /**
     * Space between the axis and the first column, which centres the columns in the remaining
     * width.
     */
    private int leftOffset;

    private int notStartColor = 0;
    private int workingColor = 0;
    private int waitCheckColor = 0;
    private int checkPassColor = 0;


    public StatisticsBuildingView(Context context) {
        super(context);
        initPaints();
    }

    public StatisticsBuildingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StatisticsBuildingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setStatisticsAreas(List<StatisticsArea> statisticsAreas) {
        // Counts must be updated before computeLayout, which divides by maxSubCount and reads
        // areaCount.
        this.statisticsAreas = statisticsAreas;
        computeCounts();
        computeLayout();
        invalidate();
    }

    private void computeCounts() {
        // On a null or empty list the counts keep their previous values.
        if (ListUtils.isEmpty(statisticsAreas)) {
            return;
        }
        areaCount = statisticsAreas.size();
        // Reset to 1, then raised to the length of the longest sub list, which sets how many rows
        // the chart has.
        maxSubCount = 1;
        for (int i = 0; i < statisticsAreas.size(); i++) {
            StatisticsArea statisticsArea = statisticsAreas.get(i);
            List<StatisticsArea> subs = statisticsArea.getSubs();
            if (!ListUtils.isEmpty(subs)) {
                if (subs.size() > maxSubCount) {
                    maxSubCount = subs.size();
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        drawProcedureBars(canvas);
        drawYAxisLabels(canvas);
        drawAreaNames(canvas);
    }

    private void drawYAxisLabels(Canvas canvas) {
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
        for (int i = 0; i < maxSubCount; i++) {
            // Label i+1 sits on the bottom edge of row i: that row's top is (barHeight + barGap) *
            // (i + 1) above the axis, and adding barHeight gives barHeight * i + barGap * (i + 1).
            canvas.drawText(String.valueOf(i + 1), 0, viewHeight - 120 - barHeight * i - barGap * (i + 1), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass adds a listener, and each removes itself once it sees a non-zero size,
        // so a layout computed earlier with zero size is redone with the real size.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (getWidth() > 0 && getHeight() > 0) {
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    computeLayout();
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current frame go ahead and draw.
                return true;
            }
        });
    }

    private void initPaints() {
        notStartColor = getContext().getResources().getColor(R.color.keyprocedure_category_statistics_not_start);
        workingColor = getContext().getResources().getColor(R.color.keyprocedure_category_statistics_working);
        waitCheckColor = getContext().getResources().getColor(R.color.keyprocedure_category_statistics_wait_check);
        checkPassColor = getContext().getResources().getColor(R.color.keyprocedure_category_statistics_check_pass);
        fillPaint.setColor(notStartColor);
        strokePaint.setColor(notStartColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GRAY);
        if (DensityUtil.dp2px(getContext(), 18) != -1) {
            // The text size is 18 raw pixels, not dp.
            textPaint.setTextSize(18);
            axisMargin = (int) (DensityUtil.dp2px(getContext(), 2) + 18);
        }
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(3);
    }

    private void computeLayout() {
        // Bottom strip reserved for the axis and the vertically written area names.
        int paddingHeight = 120;
        int surplusHeight = viewHeight - paddingHeight;
        int bCount = maxSubCount;
        int sCount = bCount + 1;
        int sSize = 2;
        // Example: a height of 1000 with 10 rows leaves 880 pixels, and taking 2 pixels for each
        // of the 11 gaps leaves 858, giving 85 per row, so the bar height is capped at 40 with
        // 2-pixel gaps.
        int fitBarHeight = (surplusHeight - sSize * sCount) / bCount;
        //区域细长
        if (fitBarHeight < 2) {
            // Rows are too thin for the space, so bars stay at 2 pixels and the leftover height is
            // shared among the gaps; that share is negative while the view has no height yet.
            barHeight = 2;
            barGap = (surplusHeight - barHeight * bCount) / sCount;
        } else if (fitBarHeight >= 2 && fitBarHeight < 40) {
            barHeight = fitBarHeight;
            barGap = 2;
        } else {
            barHeight = 40;
            barGap = 2;
        }
        float barHeightIsWidth = .75f;
        // Bars are wider than they are tall, with width = height / 0.75, so a height of 40 gives a
        // width of 53.
        barWidth = (int) (barHeight / barHeightIsWidth);
        int surplusWidth = viewWidth;
        int cCount = areaCount;
        if (cCount == 0) {
            return;
        }
        // Spare width is split into cCount + 9 slots; only cCount - 1 of them become column gaps,
        // and the rest becomes the margins. Example: width 1080 with 5 columns of 53 gives (1080 -
        // 265) / 14, a gap of 58.
        int fitColumnGap = (int) ((surplusWidth - barWidth * cCount) / (cCount + 9f));
        if (fitColumnGap < 2) {
            columnGap = 2;
            int gapAllWidth = columnGap * (cCount - 1);
            // Centres the columns in the width to the right of axisMargin.
            leftOffset = (surplusWidth - axisMargin - barWidth * cCount - gapAllWidth) / 2;
            //居中后如果留白小于0，还原占满版
            if (leftOffset < 0) {
                // The columns would overflow, so the bars shrink: there is a 2-pixel margin on
                // each side and 2-pixel gaps, and the rest is split evenly as bar width.
                leftOffset = 2;
                int fillColumnGap = 2;
                gapAllWidth = fillColumnGap * (cCount - 1);
                barWidth = (surplusWidth - axisMargin - leftOffset * 2 - gapAllWidth) / cCount;
                // Below 8/3 pixels, a height of width * 0.75 would drop under 2, so both are held
                // at 2.
                if (barWidth < 8f / 3) {
                    barWidth = 2;
                    barHeight = 2;
                } else {
                    barHeight = (int) (barWidth * barHeightIsWidth);
                }
            }
        } else {
            columnGap = fitColumnGap;
            int columnAllWidth = (columnGap * (cCount - 1));
            leftOffset = (surplusWidth - axisMargin - barWidth * cCount - columnAllWidth) / 2;
        }

    }

    private void drawAxes(Canvas canvas) {
        // The vertical axis sits at axisMargin and the horizontal axis 120 pixels above the
        // bottom.
        canvas.drawLine(axisMargin, 0, axisMargin, viewHeight - 120, axisPaint);
        canvas.drawLine(axisMargin, viewHeight - 120, viewWidth, viewHeight - 120, axisPaint);
    }

    private void drawAreaNames(Canvas canvas) {
        if (ListUtils.isEmpty(statisticsAreas)) {
            return;
        }
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
        float height = fontMetrics.descent - fontMetrics.ascent;
        int index = 0;
        for (StatisticsArea area : statisticsAreas) {
            String areaName = area.getName();
            if (!TextUtils.isEmpty(areaName)) {
                int length = areaName.length();
                for (int i = 0; i < length; i++) {
                    String text = String.valueOf(areaName.charAt(i));
                    // Each character is placed one more text-line height below the axis,
                    // left-aligned with its column.
                    canvas.drawText(text, axisMargin + leftOffset + (barWidth + columnGap) * index, viewHeight - 120 + height * (i + 1), textPaint);
                }
            }
            index++;
        }
    }

    private void drawProcedureBars(Canvas canvas) {
        if (ListUtils.isEmpty(statisticsAreas)) {
            return;
        }
        for (int i = 0; i < statisticsAreas.size(); i++) {
            StatisticsArea statisticsArea = statisticsAreas.get(i);
            List<StatisticsArea> subs = statisticsArea.getSubs();
            if (!ListUtils.isEmpty(subs)) {
                for (int j = 0; j < subs.size(); j++) {
                    // Left edge of column i; every row in that column shares this x.
                    float x = axisMargin + (barWidth + columnGap) * i + leftOffset;
                    // Top of row j, counted upward from the axis with one gap below each bar.
                    float y = viewHeight - 120 - (barHeight + barGap) * (j + 1);
                    AreaProcedureDetail procedureDetail = subs.get(j).getProcedureDetail();
                    // Zero is kept when the sub-area has no procedure detail, and it makes drawBar
                    // draw only an outline.
                    int drawStatus = 0;
                    if (procedureDetail != null) {
                        int unStart = procedureDetail.getTaskUnconstructCount();
                        int working = procedureDetail.getTaskConstructingCount();
                        int waitCheck = procedureDetail.getTaskConstructedCount();
                        int checkPass = procedureDetail.getTaskCheckedCount();
                        // The checks run in order: only unstarted tasks gives 10; any working or
                        // unstarted tasks gives 20; only checked tasks gives 40; anything else,
                        // such as 0 unstarted, 0 working, 3 waiting and 2 checked, gives 30.
                        if (unStart > 0 && working == 0 && waitCheck == 0 && checkPass == 0) {
                            //未开始
                            drawStatus = 10;
                        } else if (working > 0 || unStart > 0) {
                            //施工中
                            drawStatus = 20;
                        } else if (checkPass > 0 && unStart == 0 && working == 0 && waitCheck == 0) {
                            //通过（检查完成）
                            drawStatus = 40;
                        } else {
                            //待检查项目（完成项目）
                            drawStatus = 30;

                        }
                    }
                    drawBar(canvas, x, y, drawStatus);
                }
            }
        }
    }

    private void drawBar(Canvas canvas, float x, float y, int status) {
        // The outline uses strokePaint, which keeps notStartColor.
        if (status == 0) {
            //无工序数据，仅绘制边框
            canvas.drawRect(x, y, x + barWidth, y + barHeight, strokePaint);
            return;
        } else {
            switch (status) {
                case 10:
                    //未开始
                    fillPaint.setColor(notStartColor);
                    break;
                case 20:
                    //施工中
                    fillPaint.setColor(workingColor);
                    break;
                case 30:
                    //待检查项目（完成项目）
                    fillPaint.setColor(waitCheckColor);
                    break;
                case 40:
                    //通过（检查完成）
                    fillPaint.setColor(checkPassColor);
                    break;
                default:
                    // Any other non-zero status is filled the same as not started.
                    fillPaint.setColor(notStartColor);
                    break;
            }
        }
        canvas.drawRect(x, y, x + barWidth, y + barHeight, fillPaint);
    }


}
