/*
 * A vertical index bar draws its labels right-aligned in equal-height rows and reports the row
 * under the finger to a listener. setItems, or loadAlphabet, fills the items and resizes the view
 * to fit the hint bitmap plus the widest label. dispatchTouchEvent maps the touch y to a row,
 * records selectedIndex and notifies the listener. onDraw paints the rows and, while a finger is
 * down, a hint bitmap beside the selected label. Touch handling and drawing share items,
 * selectedIndex and isTouching, and touch and selection changes call invalidate.
 */
package cn.nordalix.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import common.base.util.ui.StorageInfo

class ListSideBar : View {
    private val defaultTextSize = 30
    /**
     * These are color resource ids, resolved with ContextCompat.getColor at draw time.
     */
    private val selectedTextColor = R.color.theme_primary
    private val normalTextColor = R.color.primary_text_color
    private var touchItemChangedListener: TouchItemChangedListener? = null
    private var isHighlighted: Boolean = false //是否加强被选中的item颜色
    private var isTouching: Boolean = false//判断手指是否按下
    /**
     * -1 means no row is selected; it is compared with the row index in onDraw.
     */
    private var selectedIndex: Int = -1
    private val items: ArrayList<SideBarItem> //缓存数据源
    /**
     * Decoded on first use in setItems or drawHint; its width sets how wide the bar becomes.
     */
    private val mSideBarHintBitMap: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.ic_side_bar_hint)
    }

    /**
     * Used only for the hit test in isTouchOnBar; setTextSize keeps its size in step with
     * textSize.
     */
    private val measurePaint: Paint  //对事件点的画笔
    private var textColor: Int
    private var textSize: Int
    private var showHint: Boolean = true

    /**
     * All three constructors run the same setup; attrs are passed to View but not read here.
     */
    constructor(context: Context) : super(context) {
        items = ArrayList()
        measurePaint = Paint()
        textSize = defaultTextSize
        measurePaint.textSize = textSize.toFloat()
        textColor = normalTextColor
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        items = ArrayList()
        measurePaint = Paint()
        textSize = defaultTextSize
        measurePaint.textSize = textSize.toFloat()
        textColor = normalTextColor
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        items = ArrayList()
        measurePaint = Paint()
        textSize = defaultTextSize
        measurePaint.textSize = textSize.toFloat()
        textColor = normalTextColor
    }

    fun setItems(dataList: List<SideBarItem>) {
        items.clear()
        items.addAll(dataList)
        val paint = Paint()
        paint.textSize = textSize.toFloat()
        // An empty list makes max() null, so preferWidth is 0 and the width becomes the bitmap
        // width plus 40. A 100 px bitmap and a 40 px widest label give 100+20+40+20 = 180.
        val preferWidth = dataList.map {
            return@map paint.measureText(it.name)
        }.max() ?: 0f
        // the bar is as wide as the hint bitmap plus the widest label
        StorageInfo.setWidth(this, mSideBarHintBitMap.width + hintOffset + preferWidth.toInt() + hintPadding)
        invalidate()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val lastSelected = selectedIndex
        // Rows split the height evenly: y=150 on a 540 px bar with 27 items gives 150/540*27 =
        // 7.5, truncated to 7, which is "G" after loadAlphabet.
        val index = (event.y / height * items.size).toInt()
        val item = getItemAt(index)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on down leaves the gesture unconsumed, so this view gets none of
                // its later events.
                if (item == null || !isTouchOnBar(item, event)) {
                    return false
                }
                isTouching = true
                touchItemChangedListener?.onItemTouched(item)
                selectedIndex = index
                invalidate()
            }
            // Up or cancel only hides the hint; selectedIndex is kept, so the last item stays selected.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isTouching) return false

                // The listener fires only when the row changes; moving past the bottom gives a
                // null item and keeps the last selection.
                if (lastSelected != index && item != null) {
                    touchItemChangedListener?.onItemTouched(item)
                    selectedIndex = index
                    invalidate()
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return

        val paint = Paint()
        paint.color = ContextCompat.getColor(context, textColor)
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.isAntiAlias = true
        paint.textSize = this.textSize.toFloat()
        val textHeight = paint.descent() - paint.ascent()
        // With height 540 and 27 items each row is 20 px, and row 7's baseline sits at 7*20+10 =
        // 150, the row's center.
        val itemHeight = height.toFloat() / items.size

        var i = 0
        for (item in items) {
            // The label's right edge stays hintPadding (20 px) from the view's right edge.
            val paddingLeft = width - paint.measureText(item.name) - hintPadding
            val yBaseLine = i * itemHeight + itemHeight / 2
            if (i == selectedIndex) {
                // Without highlighting the paint keeps the textColor set for the previous row or
                // at the start.
                if (isHighlighted) {
                    paint.color = ContextCompat.getColor(context, selectedTextColor)
                }
                // After release the row stays selected but the hint is no longer drawn.
                if (showHint && isTouching) {
                    drawHint(canvas, paddingLeft, yBaseLine, item.name, textHeight, itemHeight)
                }
            } else {
                paint.color = ContextCompat.getColor(context, textColor)
            }
            canvas.drawText(item.name, paddingLeft, yBaseLine, paint)
            i++
        }
    }

    fun setOnTouchItemChangedListener(onTouchItemChangedListener: TouchItemChangedListener) {
        this.touchItemChangedListener = onTouchItemChangedListener
    }

    /**
     * Takes a color resource id, not a color int, and applies on the next draw.
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    /**
     * The bar width is recomputed only by setItems.
     */
    fun setTextSize(textSize: Int) {
        this.textSize = textSize
        measurePaint.textSize = textSize.toFloat()
    }

    /**
     * Builds 27 items, "#" then "A" to "Z", each using the same string as id and name.
     */
    fun loadAlphabet() {
        val chars = ArrayList<Char>()
        chars.add('#')
        for (c in 'A'..'Z') {
            chars.add(c)
        }
        val list = ArrayList<SideBarItem>()
        for (c in chars) {
            list.add(createItem(c.toString(), c.toString()))
        }
        setItems(list)
    }

    /**
     * The bitmap is placed to the left of the label and centered vertically on the label's row.
     * Its own text is drawn at a fixed 50 px size, a third of the bitmap width plus 10 in from its
     * left edge.
     */
    private fun drawHint(canvas: Canvas, paddingLeft: Float, baseline: Float, text: String, textHeight: Float, itemHeight: Float) {
        var paddingLeft = paddingLeft
        var paddingTopList = baseline
        paddingLeft = paddingLeft - mSideBarHintBitMap.width
        paddingTopList = paddingTopList - mSideBarHintBitMap.height / 2
        paddingTopList = paddingTopList - (itemHeight - textHeight) / 2 + textHeight / 2
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.primary_text_color)
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.isAntiAlias = true
        paint.textSize = 50f
        val textHeightIndex = paint.descent() - paint.ascent()
        val top = (mSideBarHintBitMap.height - textHeightIndex) / 2
        val textPaddLeft = paddingLeft + mSideBarHintBitMap.width / 3
        val textPaddTop = paddingTopList + mSideBarHintBitMap.height - top - 10
        canvas.drawBitmap(mSideBarHintBitMap, paddingLeft, paddingTopList, Paint())
        canvas.drawText(text, textPaddLeft + 10, textPaddTop, paint)
    }

    private fun isTouchOnBar(item: SideBarItem, event: MotionEvent): Boolean {
        // A touch counts only from hintOffset left of the touched row's label: with width 180 and
        // a 20 px label that is 180-20-20-20 = 120.
        val itemLeft = width - hintOffset - measurePaint.measureText(item.name) - hintPadding
        return event.x >= itemLeft
    }

    /**
     * The first item whose id matches is selected without notifying the listener; an unknown id
     * leaves the selection unchanged.
     */
    fun selectItem(id: String) {
        for (i in items.indices) {
            if (items[i].id == id) {
                selectedIndex = i
                invalidate()
                break
            }
        }
    }

    private fun getItemAt(index: Int): SideBarItem? {
        // An index outside 0 until items.size gives null; a touch at the bottom edge gives
        // items.size.
        return if (index in items.indices) {
            items[index]
        } else null
    }

    fun setHighlighted(highlighted: Boolean) {
        isHighlighted = highlighted
    }

    fun createItem(id: String, name: String): SideBarItem {
        return SideBarItem(id, name)
    }

    /**
     * As an inner class, an item can only be created through a ListSideBar instance, which is what
     * createItem provides.
     */
    inner class SideBarItem(val id: String, val name: String)

    interface TouchItemChangedListener {
        fun onItemTouched(item: SideBarItem)
    }

    /**
     * These pixel gaps live in the companion, so all instances share them.
     */
    companion object {
        private var hintPadding = 20
        private var hintOffset = 20
    }
}
