/*
 * A bottom dialog for changing a task item's completion percentage with a CustomProgressBar and
 * submitting it together with a remark. The bar itself and the plus, minus and complete controls
 * all change the value through the bar. The bar's onProgressChange callback keeps the local
 * progress field and the percent label in step. On commit, the dialog requires a remark and
 * applies the full-progress limit, then passes the item id, progress, remark and type to the view
 * model.
 */
package cn.nordalix.combine.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.TaskViewModel
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil

class UpdateProgressDialog(
    context: Context, private val participantPercent: Float,
    val itemId: Long,
    val type: Int,
    private val lastUpdateTime: Long,
    private val isLimitFull: Boolean,
    val viewModel: TaskViewModel
    ) : Dialog(context, R.style.MyDialogTheme) {

    /**
     * Mirrors the bar's current value; the plus and minus buttons step from it and commit submits
     * it.
     */
    private var progress = 0

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_update_progress_layout)
        // Zero decor padding, full width and bottom gravity make the dialog span the screen width
        // at the bottom edge.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)

        window?.setWindowAnimations(R.style.BottomInAndOutStyle)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp

        setCanceledOnTouchOutside(false)

        // A time of 0 means there was no earlier update, so the subtitle is hidden. Its text is
        // still filled in below.
        if (lastUpdateTime == 0L) {
            findViewById<TextView>(R.id.tvSubTitleValue).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvSubTitleValue).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvSubTitleValue).text = "（上次更新日期${DateUtil.formatDate(lastUpdateTime)})"

        findViewById<TextView>(R.id.tvProgressValue).text = "${participantPercent.toInt()}%"
        // This call runs before the callback is attached below, so the label and the progress
        // field are set directly instead. The percentage is truncated, for example 37.9 becomes
        // 37.
        findViewById<CustomProgressBar>(R.id.progressBar).setProgress(participantPercent.toInt())
        progress = participantPercent.toInt()

        findViewById<CustomProgressBar>(R.id.progressBar).onProgressChange = {
            progress = it.toInt()
            findViewById<TextView>(R.id.tvProgressValue).text = "${it.toInt()}%"
        }

        findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            findViewById<CustomProgressBar>(R.id.progressBar).setProgressToMax()
        }

        findViewById<ImageView>(R.id.ivPlus).setOnClickListener {
            if (progress >= 100) {
                return@setOnClickListener
            }
            // The guards keep the stepped value within 0 to 100. setProgress then fires the
            // callback, which updates progress and the label.
            findViewById<CustomProgressBar>(R.id.progressBar).setProgress(progress + 1)
        }

        findViewById<ImageView>(R.id.ivSub).setOnClickListener {
            if (progress <= 0) {
                return@setOnClickListener
            }
            findViewById<CustomProgressBar>(R.id.progressBar).setProgress(progress - 1)
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btnCommit).setOnClickListener {
            if (findViewById<AppCompatEditText>(R.id.editView).text.toString().isBlank()) {
                ToastUtil.showFormattedToast(context, "请输入工作进展说明")
                return@setOnClickListener
            }
            // When isLimitFull is set, a value of exactly 100 cannot be submitted.
            if (isLimitFull && progress == 100) {
                ToastUtil.showFormattedToast(context, "暂不支持更新进度为100%%,请到慧眼后台上传成果附件后再更新!")
                return@setOnClickListener
            }
            // Nothing here dismisses the dialog, so it stays open after the update call.
            viewModel.updateRemark(
                context,
                itemId,
                progress,
                findViewById<AppCompatEditText>(R.id.editView).text.toString(),
                type
            )
        }
    }
}
