/*
 * Shows a titled block of person sections with an optional star, dotted divider and arrow, padded
 * on the left only. The flag fields take effect only when their update method runs.
 * updateDottedLine reads dottedLineHidden, and updateArrow reads arrowEnabled and
 * itemClickListener. setPersonList builds a fresh PersonListAdapter for each non-empty list and
 * then refreshes the result text, which shows a no-selection message when the list is null or
 * empty.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.adapter.PersonListAdapter
import cn.nordalix.publicui.entity.bo.vo.PersonSection
import cn.nordalix.util.common.ListUtils
import kotlinx.android.synthetic.main.collaboration_view_issue_person_item.view.*

class IssuePersonItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  @JvmField
  var itemClickListener: OnClickListener? = null //点击跳转设置
  // This is nullable, and only true shows the arrow, so null behaves like false.
  @JvmField
  var arrowEnabled: Boolean? = true
  @JvmField
  var dottedLineHidden: Boolean = false
  private var personAdapter: PersonListAdapter? = null

  init {
    inflate(context, R.layout.collaboration_view_issue_person_item, this)
    orientation = LinearLayout.VERTICAL

    setPadding(
      resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
      this.paddingTop,
      this.paddingRight,
      this.paddingBottom
    )
    setBackgroundColor(resources.getColor(R.color.theme_widget_background))
  }

  //虚线的隐藏与显现，默认显示
  fun updateDottedLine() {
    if (!dottedLineHidden) {
      iv_dotted_line.visibility = View.VISIBLE
    } else {
      iv_dotted_line.visibility = View.GONE
    }
  }

  //右侧箭头是否显示，根据arrowEnabled，默认为true~显示
  fun updateArrow() {
    // Both conditions are needed, so an enabled arrow with no listener stays hidden. The whole
    // row, not just the arrow, becomes clickable.
    if (arrowEnabled == true && itemClickListener != null) {
      iv_arrow.visibility = View.VISIBLE
      setOnClickListener(itemClickListener)
    } else {
      setOnClickListener(null)
      iv_arrow.visibility = View.GONE
    }
  }

  //标题
  fun setNameTitle(title: CharSequence?) {
    tv_name_title.text = title
  }

  fun setPersonList(
      personSectionList: List<PersonSection>?) {
    if (!ListUtils.isEmpty(personSectionList)) {
      // A new adapter is created on every non-empty call rather than updating the previous one.
      personAdapter = PersonListAdapter(personSectionList)
      rv_person_list.adapter = personAdapter
      rv_person_list.layoutManager = LinearLayoutManager(context)
      rv_person_list.visibility = View.VISIBLE
    } else {
      rv_person_list.visibility = View.GONE
    }
    updateResultText(personSectionList)
  }

  //五角星的显示与隐藏
  fun setStarsVisible(visible: Boolean) {
    image_stars.visibility = if (visible) View.VISIBLE else View.GONE
  }

  fun updateResultText(
      personSectionList: List<PersonSection>?) {
    if (!ListUtils.isEmpty(personSectionList)) {
      // The result text is blanked when people are listed, and its text color is left as
      // previously set.
      tv_result.text = ""
    } else {
      tv_result.text = resources.getString(R.string.no_select)
      tv_result.setTextColor(
          ContextCompat.getColor(context, R.color.issue_field_result_need_input))
    }
  }
}
