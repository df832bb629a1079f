/*
 * Opens a list dialog of the adapter's result options when a row's result label is tapped. The
 * option map is split into parallel key and label lists in iteration order, so the tapped index
 * picks both the text shown and the code reported to the listener.
 */
package cn.nordalix.collaboration.ui.adapter

import android.app.AlertDialog
import android.view.View
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo

import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class ResultOptionClickListener(private val resultListener: CheckItemSelectAdapter.OnResultSelectListener,
                                         private val resultText: TextView,
                                         private val adapter: CheckItemSelectAdapter,
                                         private val checkItem: CheckItemInfo,
                                         private val holder: BaseViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {

        val keys = ArrayList<Int>()
        val values = ArrayList<String>()
        for ((key, value) in adapter.buildResultOptions(holder.itemView.context)) {
            keys.add(key)
            values.add(value)
        }

        val dialog = AlertDialog.Builder(holder.itemView.context)
                .setTitle("")
                .setItems(values.toTypedArray()) { dialog, which ->
                    resultText.text = values[which]
                    // adapterPosition is read when tapped, so it gives the row's current place
                    // rather than the place where it was bound.
                    resultListener.onResultSelected(holder.adapterPosition, keys[which])
                }
                .create()
        dialog.show()
    }

}
