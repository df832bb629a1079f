package cn.nordalix.plan.presenter

/**
 * The screen a ProjectQuery serves: it holds the query and loads the projects into its selector.
 */
interface PresenterCallback {

    var mPresenter: ProjectQuery

    fun loadProjects()
}
