package cn.nordalix.widget.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.nordalix.widget.materialshowcaseview.target.Target;

/**
 * Drawn with the caller's eraser paint around the centre (x, y); padding widens every side, and
 * getHeight never includes it.
 */
public interface Shape {

    /**
     * 在画布上绘制形状
     *
     * @param canvas  画布
     * @param eraser  橡皮擦
     * @param x       中心点x坐标
     * @param y       中心点y坐标
     * @param padding 向外扩展的距离
     */
    void draw(Canvas canvas, Paint eraser, int x, int y, int padding);

    /**
     * 获取高度
     */
    int getHeight();

    /**
     * 更新目标
     */
    void updateTarget(Target target);
}
