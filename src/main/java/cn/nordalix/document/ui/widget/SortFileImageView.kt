/*
 * A sort button that opens an action-sheet dialog listing four file orderings, highlights the one
 * currently held in the activity's MainViewModel, and writes the picked ordering back to that view
 * model. The view model is looked up lazily on first click, so other observers of it in the same
 * activity see the change.
 */
package cn.nordalix.document.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.document.R
import cn.nordalix.document.biz.vm.MainViewModel
import cn.nordalix.document.entity.enumeration.OrderByEnum
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener

class SortFileImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    /**
     * Scoped to the hosting activity, so this view shares one instance with the activity's other
     * users of MainViewModel; the view must be created with an AppCompatActivity context or the
     * cast fails on first click.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(context as AppCompatActivity)[MainViewModel::class.java]
    }

    init {
        setBackgroundResource(R.drawable.doc_ic_sort)

        setOnClickListener { showSortDialog() }
    }

    private fun showSortDialog() {
        val curr = mainViewModel.getOrderBy().value
        val dialog = ListIOSBuilder(context).apply {
            // title, title text colour and cancel text
            setTitle(R.string.doc_select_order_by_title)
            setItemsTextColorResource(R.color.primary_text_color)
            setCancel(R.string.cancel)
            // The order of this list fixes each item's position in the sheet, and the click
            // handler maps position back through the same list, e.g. position 2 selects NAME_ASC.
            val list = listOf(OrderByEnum.UPDATE_AT_DESC, OrderByEnum.UPDATE_AT_ASC,
                    OrderByEnum.NAME_ASC, OrderByEnum.NAME_DESC)
            list.forEachIndexed { index, orderBy ->
                when (orderBy) {
                    OrderByEnum.UPDATE_AT_DESC -> addItem(R.string.doc_order_by_update_at_desc)
                    OrderByEnum.UPDATE_AT_ASC -> addItem(R.string.doc_order_by_update_at_asc)
                    OrderByEnum.NAME_ASC -> addItem(R.string.doc_order_by_file_name_asc)
                    OrderByEnum.NAME_DESC -> addItem(R.string.doc_order_by_file_name_desc)
                    else -> {}
                }

                // mark the order that is currently selected
                if (orderBy == curr) {
                    setItemTextColorResource(index, R.color.selectable_text_selected)
                }
            }
            setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(dialog: com.aries.ui.widget.BasisDialog<*>?, v: View, position: Int) {
                    mainViewModel.setOrderBy(list[position])
                }
            })
        }.create()
        dialog.show()
    }

}
