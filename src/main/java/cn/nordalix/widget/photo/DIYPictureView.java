/*
 * Freehand drawing view: touch events build a smoothed path, and lifting the finger commits a copy
 * of it with a snapshot of the paint into an ordered history. That history mixes strokes (type 1)
 * and rotation records (type 2); onDraw paints the base bitmap, then the committed strokes, then
 * the stroke in progress. rotate turns the base bitmap and transforms every committed stroke about
 * the bitmap centre, clearAll reverses recorded rotations while emptying the history, and
 * composeBitmap replays the recorded rotations onto a loaded picture before overlaying the
 * strokes.
 */
package cn.nordalix.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class DIYPictureView extends View {
    /**
     * Last accepted touch point: the control point for the next curve segment and the end point
     * when the stroke finishes.
     */
    private float lastX;
    private float lastY;
    private Path currentPath;
    private Paint paint;
    /**
     * Shared history walked by onDraw, rotatePaths, composeBitmap and clearAll; the casts
     * elsewhere rely on type 1 meaning PathItem and type 2 meaning RotateItem.
     */
    private ArrayList<DrawItem> drawItems;
    /**
     * Holds only committed strokes, in commit order, so undo pops strokes and never touches
     * rotation records.
     */
    private ArrayList<DrawItem> undoItems;
    /**
     * True from ACTION_DOWN to ACTION_UP; onDraw draws currentPath only while it is set.
     */
    private boolean isDrawing;
    private Bitmap editBitmap;

    public DIYPictureView(Context context) {
        super(context);
        initView();
    }

    public DIYPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DIYPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        currentPath = new Path();
        drawItems = new ArrayList<>();
        undoItems = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStyle(Paint.Style.STROKE); // 设置为空心
        paint.setStrokeJoin(Paint.Join.ROUND); // 设置外边缘
        paint.setStrokeCap(Paint.Cap.SQUARE); // 形状
        paint.setStrokeWidth(8);  // 画笔宽度
        paint.setColor(Color.BLACK);
    }

    /*手指触摸移动屏幕时调用的函数*/
    private void smoothTo(float x, float y) {

        // Moves below 4 px on both axes are dropped without updating lastX, so small moves add up
        // until one axis reaches 4.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);

        /*判断手指移动一定的距离后才进行画线操作*/
        if (dx >= 4 || dy >= 4) {
            /*使用重载函数public void quadTo (float x1, float y1, float x2, float y2)可以实现画曲线功能
                (x1,y1)为控制点的坐标值， (x2,y2)为终点的坐标值
            */
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

            lastX = x;
            lastY = y;
        }
    }

    /*在手指按下时调用的函数，当手指在屏幕上按下的时候调用
        记录下手指按下时的坐标点
    */
    private void startPath(float x, float y) {
        /*function: 设置路径起点
        *public void moveTo(float x, float y)
        * 参数: x：路径起点的 x 坐标
        * y：路径起点的 y 坐标
        * */
        // 清除掉上次的路径
        currentPath.reset();
        // 移动到起始点
        currentPath.moveTo(x, y);
        // 记录起始坐标点
        lastX = x;
        lastY = y;
    }

    /*手指抬起时调用的函数*/
    private void finishPath() {
        // Joins the last midpoint to the last accepted point; a tap with no movement still commits
        // a zero-length line.
        currentPath.lineTo(lastX, lastY);
        // 复制一份
        PathItem item = new PathItem(new Path(currentPath), new Paint(paint));
        drawItems.add(item);
        undoItems.add(item);
    }

    /*撤销上一次的绘制画面*/
    public void undo() {
        if (!undoItems.isEmpty()) {
            DrawItem value = undoItems.remove(undoItems.size() - 1);
            // The same object is removed from the history, so the stroke disappears from onDraw
            // and composeBitmap.
            drawItems.remove(value);
            invalidate();
        }
    }

    /*获取绘制的路径的次数*/
    public int getDrawPathSize() {
        int count = 0;
        if (!drawItems.isEmpty()) {

            for (int i = 0; i < drawItems.size(); i++) {
                // Counts strokes only; rotation records are not included.
                if (drawItems.get(i).getType() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制底层Bitmap
        if (editBitmap != null) {
            // The base bitmap is drawn unscaled at the view's top-left corner.
            canvas.drawBitmap(editBitmap, 0, 0, paint);
        }
        for (DrawItem item : drawItems) {
            if (item.getType() == 1) {
                PathItem pathItem = (PathItem) item;
                canvas.drawPath(pathItem.path, pathItem.paint);
            }
        }

        // 绘制当前路径
        if (isDrawing) {
            canvas.drawPath(currentPath, paint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Pointer actions of a second finger fall to the default branch and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrawing = true;
                startPath(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                smoothTo(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishPath();
                invalidate();
                isDrawing = false;
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN keeps the MOVE and UP events coming to this view.
        return true;
    }

    public void setEditBitmap(Bitmap src) {
        this.editBitmap = src;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    /**
     * 旋转Bitmap
     * 先旋转底层Bitmap, 再旋转Path
     *
     * @param angle 旋转的角度
     */
    private void rotateEditBitmap(int angle) {

        // editBitmap must be set before any rotation, because rotatePaths reads its size; it is
        // reassigned first, so the pivot comes from the rotated bitmap.
        editBitmap = BitmapUtils.rotate(editBitmap, angle);
        // 旋转已绘制的Path
        rotatePaths(angle);
        invalidate();
    }

    /**
     * 旋转绘制的Path
     *
     * @param angle 旋转的角度
     */
    private void rotatePaths(int angle) {
        Matrix matrix = new Matrix();
        for (DrawItem item : drawItems) {
            if (item.getType() == 1) {
                PathItem pathItem = (PathItem) item;
                // 旋转对象
                Path p = pathItem.path;
                matrix.reset();
                // 以中点为基准, 旋转angle
                matrix.postRotate(angle, editBitmap.getWidth() / 2, editBitmap.getHeight() / 2);
                p.transform(matrix);
            }
        }
    }

    /**
     * 建立一个旋转记录, 清空时会取消旋转
     *
     * @param angle 旋转的角度
     */
    public void rotate(int angle) {
        rotateEditBitmap(angle);
        // The record is appended after the rotation is applied and is not added to undoItems, so
        // undo never reverses it.
        drawItems.add(new RotateItem(angle));
    }

    public void unrotate(int angle) {
        // 取反
        rotateEditBitmap(-angle);
    }

    /**
     * Walks the history oldest first, reversing each rotation by its negative angle before
     * removing it; rotate(90) twice leaves a net turn of 0 once both are removed.
     */
    public void clearAll() {
        if (!drawItems.isEmpty()) {
            Iterator<DrawItem> iterator = drawItems.iterator();
            while (iterator.hasNext()) {
                DrawItem item = iterator.next();
                replayItem(item);
                iterator.remove();
            }
            invalidate();
        }
    }

    /**
     * 重绘
     */
    private void replayItem(DrawItem item) {
        if (item.getType() == 2) {
            unrotate(((RotateItem) item).angle);
        }
        invalidate();
    }

    /**
     * The thumbnail is scaled to a viewSize by viewSize square before the recorded rotations and
     * strokes are applied to it.
     */
    public Bitmap loadPicture(String src, int originSize, int viewSize) {
        Bitmap source = ImageUtil.loadSquareThumbnail(src, originSize, viewSize);
        source = BitmapUtils.scaleToSize(source, viewSize, viewSize);
        return composeBitmap(source, viewSize);
    }

    private Bitmap composeBitmap(Bitmap source, int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.save();

        // 旋转
        for (DrawItem item : drawItems) {
            if (item.getType() == 2) {
                float rotate = ((RotateItem) item).angle;
                canvas.rotate(
                        rotate,
                        (float) (size / 2),
                        (float) (size / 2)
                );
            }
        }
        canvas.drawBitmap(source, 0, 0, paint);
        // The scaled source is recycled here, so the caller never receives it back.
        BitmapUtils.recycle(source);
        // Restoring before the strokes are drawn keeps them unrotated, because rotatePaths already
        // moved their coordinates.
        canvas.restore();

        // Strokes are rendered at the view's own size because their coordinates are view pixels;
        // the view must be laid out, since createBitmap rejects a zero width or height.
        Bitmap strokeBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(strokeBitmap);
        for (DrawItem item : drawItems) {
            if (item.getType() == 1) {
                PathItem pathItem = (PathItem) item;
                tempCanvas.drawPath(pathItem.path, pathItem.paint);
            }
        }
        // For example, an 800 by 800 view composed at size 400 draws every stroke at half scale.
        canvas.drawBitmap(BitmapUtils.scaleToSize(strokeBitmap, size, size), 0, 0, paint);
        BitmapUtils.recycle(strokeBitmap);
        return result;
    }

    interface DrawItem {
        int getType();
    }

    private class PathItem implements DrawItem {
        private Path path;
        private Paint paint;

        public PathItem(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    private class RotateItem implements DrawItem {

        /**
         * Boxed Integer; it is unboxed when passed to unrotate or widened to float in
         * composeBitmap.
         */
        public Integer angle;

        public RotateItem(Integer angle) {
            this.angle = angle;
        }

        @Override
        public int getType() {
            return 2;
        }
    }

    public boolean isDrawing() {
        return isDrawing;
    }
}
