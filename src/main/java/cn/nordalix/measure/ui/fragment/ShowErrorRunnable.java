package cn.nordalix.measure.ui.fragment;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.widget.dialog.LoadingDialog;

/**
 * Runs on the UI thread. It closes the loading dialog and reloads tasks so the list shows the
 * state left by the failed sync, then offers a retry.
 */
class ShowErrorRunnable implements Runnable {
    final TaskListFragment fragment;
    final BizException error;
    /**
     * Holds the isManual flag of the failed sync, not a retry count.
     */
    final boolean retry;

    ShowErrorRunnable(TaskListFragment fragment, BizException error, boolean retry) {
        this.fragment = fragment;
        this.error = error;
        this.retry = retry;
    }

    @Override
    public void run() {
        LoadingDialog.getInstance().dismiss();
        fragment.onCompleted();
        BizExceptionHelper.showExceptionDialog(fragment.getActivity(), error,
                new RetryErrorListener(this));
    }
}
