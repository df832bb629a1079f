package cn.nordalix.document.file.mark

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener

/**
 * 文件标记的presenter
 */
interface MarkPresenter:EventListener {
    /**
     * 加载标记
     */
    fun loadMarks(lifecycleOwner: LifecycleOwner, fileUuid: String)
}
