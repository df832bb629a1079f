/*
 * Screen callbacks the presenter drives: loading and progress display, messages, the slow network
 * notice, and success and error outcomes.
 */
package cn.nordalix.keyprocedure.sync.contract;

import cn.nordalix.bizcore.crash.exception.BizException;

public interface SyncView {
    void hideLoading();

    void onSyncSuccess(boolean z);

    void showLoading();

    void showMessage(String message);

    void showNetworkSlow();

    void showProgress(int i);

    void showSyncError(boolean z, BizException bizException);
}
