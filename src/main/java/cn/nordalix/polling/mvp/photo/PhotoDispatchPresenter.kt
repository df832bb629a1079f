package cn.nordalix.polling.mvp.photo

interface PhotoDispatchPresenter {

    /**
     * Shows the task's photos that no issue uses yet.
     */
    fun loadPhotos(taskId: Long)

    /**
     * Removes the given photos from the task's photos to dispatch and shows the rest.
     */
    fun deletePhotos(taskId: Long, md5s: List<String>)
}
