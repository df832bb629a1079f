/*
 * Renders a form row with a title, a required star and a dotted separator, whose result text shows
 * the value of the itemList entry whose id equals selectedItemId. The host assigns the public
 * fields and then calls afterPropsSet, which fills in the result text and arrow and installs the
 * tap handler. Tapping the result opens a single-select popup and passes the chosen id to
 * onSelectListener, leaving it to the host to change the displayed choice.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.publicui.R
import cn.nordalix.widget.SelectPopups
import java.util.ArrayList
import java.util.HashMap

class BasicSelectItemRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Caches each view found by id on first request; an id that is not in view_basic_select_item
     * makes the !! throw.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cached = viewCache!!

        if (cached[id] == null) {
            cached[id] = findViewById(id)
        }

        return cached[id]!!
    }

    /**
     * The setter writes the text straight to tv_title, and the same value later titles the
     * selection popup.
     */
    var title: CharSequence? = null
        set(value) {
            (findViewCached(R.id.tv_title) as TextView).text = value
            field = value
        }

    /**
     * Callback that receives only the id of the chosen BasicItemEntity.
     */
    interface IdSelectListener {
        fun onIdSelected(id: Int)
    }

    @JvmField
    var onSelectListener: IdSelectListener? = null
    @JvmField
    var selectedItemId: Int? = null

    @JvmField
    var itemList: List<BasicItemEntity> = ArrayList()
    /**
     * Null counts as not clickable, since the value is only ever compared with true.
     */
    @JvmField
    var clickable: Boolean? = true

    init {
        LinearLayout.inflate(context, R.layout.view_basic_select_item, this)
        orientation = LinearLayout.VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    fun setKeyRequired(visible: Boolean) {
        (findViewCached(R.id.image_stars) as ImageView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Passing true hides the dotted line.
    fun setLastItem(visible: Boolean) {
        if (!visible) {
            findViewCached(R.id.iv_dotted_line).visibility =  View.VISIBLE
        } else {
            findViewCached(R.id.iv_dotted_line).visibility =  View.GONE
        }
    }

    /**
     * Call again after changing itemList, selectedItemId or clickable. The arrow reflects clickable
     * as of this call, while the click handler rereads clickable on each tap.
     */
    fun afterPropsSet() {
        // A null or unknown selectedItemId matches nothing and shows the no-selection text. With
        // duplicate ids, the first item wins.
        val selected = itemList.find { it.id == selectedItemId }
        // A match shows its value in the done color; otherwise no_select appears in the need-input
        // color.
        if (selected != null) {
            (findViewCached(R.id.tv_result) as TextView).text = selected.value
            (findViewCached(R.id.tv_result) as TextView).setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_input_done))
        } else {
            (findViewCached(R.id.tv_result) as TextView).setText(R.string.no_select)
            (findViewCached(R.id.tv_result) as TextView).setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_need_input))
        }

        (findViewCached(R.id.iv_arrow) as ImageView).visibility =
                when (clickable == true) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }

        (findViewCached(R.id.tv_result) as TextView).setOnClickListener {
            if (clickable == true) {
                // The popup is anchored to tv_result and gets title, the full itemList and the
                // current selectedItemId, all read at tap time rather than when afterPropsSet ran.
                SelectPopups.showSingleSelectPopup(context, findViewCached(R.id.tv_result) as TextView, title, itemList, selectedItemId, object : SelectPopups.ItemSelectedListener {
                    override fun onItemSelected(itemValueCheck: BasicItemEntity) {
                        // Only the id is reported. selectedItemId and the shown text stay unchanged
                        // until the caller updates them and calls afterPropsSet.
                        onSelectListener?.onIdSelected(itemValueCheck.id)
                    }
                })
            }
        }
    }
}
