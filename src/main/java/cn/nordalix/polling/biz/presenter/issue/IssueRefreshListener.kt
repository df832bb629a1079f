package cn.nordalix.polling.biz.presenter.issue

/**
 * This is not a fun interface, so Kotlin callers need an object expression rather than a lambda.
 */
interface IssueRefreshListener {

    fun onRefresh()

}
