package cn.nordalix.building.biz.presenter.figureprogress

/**
 * Loads one project's figure setting, using the stored copy before the network.
 */
interface FigureProjectSettingPresenter : e.a.a.f.a {
    fun loadProjectSetting(projectId: Long)
}
