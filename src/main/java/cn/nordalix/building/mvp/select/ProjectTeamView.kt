/*
 * Callbacks the project and team model uses to report permission and sync state.
 */
package cn.nordalix.building.mvp.select

interface ProjectTeamView {

    fun showProjectPermitted()

    fun showProjectForbidden()

    fun showSyncStatus(statusDesc: String)

    fun showSyncFinished()

    fun showSyncingState()

}
