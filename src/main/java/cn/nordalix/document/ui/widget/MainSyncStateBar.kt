/*
 * Shows at most one sync hint at a time; the hints are the children of ll_sync_hint_root.
 * updateSyncState maps the state's total code to a hint state. applyState then hides every hint
 * and shows the matching one. updateProgress rewrites the progress text as a weighted percentage,
 * plus a downloaded/total size when the size mode is positive. The finished hint returns to idle
 * after HINT_DURATION_MILLS unless another state replaced it first.
 */
package cn.nordalix.document.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.bizsync.SyncConfig
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.DocumentOpenHelper
import cn.nordalix.util.common.NumberFormatter
import common.base.util.log.Logger

class MainSyncStateBar(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Zero or less leaves the size out of the progress text. A positive value is passed to
     * DocumentOpenHelper.formatFileSize.
     */
    private var sizeMode = 0
    private var currentState = STATE_IDLE

    init {
        LayoutInflater.from(context).inflate(R.layout.doc_view_main_sync_state_bar, this)

        findViewById<TextView>(R.id.tv_syncing_with_progress).setOnClickListener {
            onOptionClickedListener?.onHintClick()
        }
    }

    fun setSizeMode(sizeMode: Int) {
        this.sizeMode = sizeMode
    }

    var onOptionClickedListener: OnSyncHintClickListener? = null

    private fun applyState(state: Int) {
        // Applying the current state again does nothing, so repeated updates neither flicker the
        // hints nor post a second finish timer.
        if (currentState == state) {
            return
        } else {
            // STATE_IDLE matches no branch, so idle leaves every hint hidden.
            hideAllHints()
            when (state) {
                STATE_NEED_SYNC -> {
                    findViewById<TextView>(R.id.tv_need_sync).visibility = View.VISIBLE
                }
                STATE_SYNCING_WITH_PROGRESS -> {
                    findViewById<TextView>(R.id.tv_syncing_with_progress).visibility = View.VISIBLE
                }
                STATE_SYNC_FINISHED -> {
                    findViewById<TextView>(R.id.tv_sync_finished).visibility = View.VISIBLE
                    // Sync finished 提示延迟一定时间后隐藏
                    postDelayed({
                        // Skips the reset if a newer state arrived during the delay.
                        if (currentState == STATE_SYNC_FINISHED) {
                            applyState(STATE_IDLE)
                        }
                    }, HINT_DURATION_MILLS)
                }
            }
            currentState = state
        }
    }

    private fun hideAllHints() {
        val rootLayout = findViewById<LinearLayout>(R.id.ll_sync_hint_root)
        for (i in 0 until rootLayout.childCount) {
            rootLayout.getChildAt(i).visibility = View.GONE
        }
    }

    fun updateProgress(progressList: List<SyncProgress>?) {
        if (progressList == null) {
            return
        }
        // Reads the two phases by route key; a missing entry counts as progress 0 of max 1.
        val tempSyncProgress = progressList.firstOrNull { it.key == "/document/sync/api" }
        val resourceDownloadProgress = progressList.firstOrNull { it.key == "/document/sync/resource/download" }
        // Each phase's fraction is weighted by a SyncConfig.SyncDefaults value and the two are
        // summed. Example: api at 5 of 10 with no download entry gives readTimeout * 0.5 +
        // writeTimeout * 0.
        var phased =
                1F * SyncConfig.SyncDefaults.readTimeout *
                        (tempSyncProgress?.progress ?: 0) / (tempSyncProgress?.max ?: 1) +
                        1F * SyncConfig.SyncDefaults.writeTimeout *
                        (resourceDownloadProgress?.progress ?: 0) / (resourceDownloadProgress?.max ?: 1)
        // A phase whose progress and max are both 0 gives 0/0, which is NaN, so it is shown as 0.
        if (phased.isNaN()) {
            phased = 0F
        }
        val hintSb = StringBuilder()
        hintSb.append(NumberFormatter.formatTwoDecimals(phased.toDouble())).append("%")
        if (sizeMode > 0) {
            // first is used as the total size number and second as its unit text. The downloaded
            // part is the download fraction times first, so 2 of 4 with a first of 10 gives
            // "5.0/10.0" followed by the unit.
            val sizePair = DocumentOpenHelper.formatFileSize(sizeMode)
            hintSb.append(" ")
                    .append(NumberFormatter.formatOneDecimal(
                            1F * (resourceDownloadProgress?.progress ?: 0) / (resourceDownloadProgress?.max
                                    ?: 1) * sizePair.first!!.toDouble()
                    ))
                    .append("/").append(NumberFormatter.formatOneDecimal(sizePair.first.toDouble()))
                    .append(sizePair.second)
        }
        val appendStr = hintSb.toString()
        Logger.info("main sync state = $appendStr")
        val tv = findViewById<TextView>(R.id.tv_syncing_with_progress)
        tv.text = context.getString(R.string.doc_sync_hint_syncing_with_progress, appendStr)
    }

    fun updateSyncState(syncState: SyncState?) {
        if (syncState == null) {
            applyState(STATE_IDLE)
            return
        }
        // 同步状态码对应的提示状态
        when (syncState.total) {
            0 -> {
                SyncNetworkTipHelper.showMobileNetworkTip(context)
                applyState(STATE_SYNCING_WITH_PROGRESS)
            }
            1 -> {
                applyState(STATE_NEED_SYNC)
            }
            2 -> {
                applyState(STATE_SYNC_FINISHED)
            }
            3 -> {
                applyState(STATE_NEED_SYNC)
            }
        }
    }

    /**
     * Only switches between idle and need-sync, so it never hides a syncing or finished hint.
     */
    fun setNeedSyncVisible(visible: Boolean) {
        if (visible) {
            if (currentState == STATE_IDLE) {
                applyState(STATE_NEED_SYNC)
            }
        } else {
            if (currentState == STATE_NEED_SYNC) {
                applyState(STATE_IDLE)
            }
        }
    }

    companion object {
        const val HINT_DURATION_MILLS = 300L // 提示停留时间
        private const val STATE_IDLE = 1
        private const val STATE_NEED_SYNC = 2
        private const val STATE_SYNCING_WITH_PROGRESS = 3
        private const val STATE_SYNC_FINISHED = 4
    }

    interface OnSyncHintClickListener {
        fun onHintClick()
    }
}
