/*
 * Screen callbacks for a download's start, progress fraction, success, error and cancellation.
 */
package cn.nordalix.document.file.download

interface DownloadView {
    fun onProgress(progress: Double)

    fun onDownloadSuccess()

    fun onDownloadError()

    fun onDownloadStart()

    fun onDownloadCancel()
}
