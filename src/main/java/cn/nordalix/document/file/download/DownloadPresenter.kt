package cn.nordalix.document.file.download

import android.content.Context
import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile

/**
 * desc:下载文件
 */
interface DownloadPresenter:EventListener  {

    /**
     * 下载文件
     */
    fun download(context: Context, documentFile: DocumentFile)

    /**
     * 取消
     */
    fun cancel()
}
