/*
 * Issue presenter contract that adds nothing to EventListener.
 */
package cn.nordalix.polling.biz.presenter.issue;

import app.events.EventListener;

public interface IssuePresenter3 extends EventListener {
}
