/*
 * Inflates a two-option hint bar and passes taps on its download and dismiss text views to
 * onOptionClickedListener; taps do nothing while no listener is set.
 */
package cn.nordalix.document.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.document.R

class FileNeedUpdateHintBar(context: Context?) : LinearLayout(context) {
    var onOptionClickedListener: OnOptionClickedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.doc_view_file_need_update_hint_bar, this)

        findViewById<TextView>(R.id.tv_download).setOnClickListener {
            onOptionClickedListener?.onDownload()
        }
        findViewById<TextView>(R.id.tv_temporary_not).setOnClickListener {
            onOptionClickedListener?.onCancel()
        }
    }

    /**
     * onDownload fires for tv_download and onCancel for tv_temporary_not.
     */
    interface OnOptionClickedListener {
        fun onDownload()
        fun onCancel()
    }
}
