/*
 * Called by SchedulePresenter when loading ends, whether it succeeded, failed or ran offline.
 */
package cn.nordalix.schedule

interface ScheduleView {
    fun onSyncFinished()
}
