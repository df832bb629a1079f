package cn.nordalix.document.file.delete

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile

/**
 * desc: 文件操作的presenter
 */
interface FilePresenter:EventListener {
        /**
         * 加载文件信息
         */
        fun loadFile(documentFile: DocumentFile)

        /**
         * 删除文件及子文件的下载记录
         */
        fun deleteFile(lifecycleOwner: LifecycleOwner, documentFile: DocumentFile)

        /**
         * 如果是文件夹，同步清除子文件的同步配置, 并删除自己的同步配置
         */
        fun updateSyncConfig(documentFile: DocumentFile)
}
