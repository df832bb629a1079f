/*
 * Empty marker interface for the view given to IssuePresenterImpl.
 */
package cn.nordalix.polling.biz.presenter.issue

interface IssueBaseView
