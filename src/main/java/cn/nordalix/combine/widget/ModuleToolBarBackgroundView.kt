/*
 * Paints a large circle filled with a horizontal gradient, with its center above the view's top
 * edge so only the lower arc shows as a curved toolbar backdrop. The gradient spans the screen
 * width from the start color to the end color and clamps beyond it. setCircleYDiff moves the
 * center to change how deep the arc reaches.
 */
package cn.nordalix.combine.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import cn.nordalix.combine.R
import common.base.util.display.DensityUtil

/**
 * 自定义toolbar底部背景渐变
 */
class ModuleToolBarBackgroundView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
  private val mPaint: Paint
  // 线性渐变
  private val mShader: LinearGradient

  // 半径
  private val radius: Float

  // 圆心在顶部之上的距离
  private var circleV: Float
  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    // 圆心的x坐标为当前View的中心
    val cx = width / 2.toFloat()
    // 圆心的y坐标在当前View顶部之上
    val cy: Float = 0f - circleV
    canvas?.drawCircle(cx, cy, radius, mPaint)
  }

  // 设置弧形的绘制高度
  fun setCircleYDiff(position: Int) {
    // With the 300dp radius, positions above 4 leave 300 − 90 = 210dp of circle below the top
    // edge, and all other positions leave 300 − 180 = 120dp.
    circleV = if (position > 4) {
      DensityUtil.dp2px(context, 90f).toFloat()
    } else {
      DensityUtil.dp2px(context, 180f).toFloat()
    }
    invalidate()
  }

  init {
    //初始化画笔
    mPaint = Paint()
    mPaint.isAntiAlias = true
    mPaint.style = Paint.Style.FILL
    val width2 = DensityUtil.getScreenWidth(context).toFloat()
    mShader = LinearGradient(
      0f,
      0f,
      width2,
      0f,
        context.resources.getColor(R.color.toolbar_v3_start_color),
        context.resources.getColor(R.color.toolbar_v3_end_color),
      Shader.TileMode.CLAMP
    )
    mPaint.shader = mShader
    // 半径可根据需要自己调节
    radius = DensityUtil.dp2px(context, 300f).toFloat()
    circleV = DensityUtil.dp2px(context, 180f).toFloat()
  }
}
