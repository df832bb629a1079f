package cn.nordalix.polling.mvp.photo

import cn.nordalix.polling.entity.vo.PhotoDisplayVO

/**
 * The photo page of the photo dispatch screen: the task's photos not yet dispatched into an issue.
 */
interface PhotoDispatchView {

    fun showLoading()

    fun hideLoading()

    fun showPhotos(result: List<PhotoDisplayVO>)
}
