package cn.nordalix.measure.ui.fragment;

import android.app.Activity;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.widget.dialog.LoadingDialog;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Error handler for the task request. It keeps the fragment and the completion action so the retry
 * dialog can repeat the same request.
 */
class SyncErrorConsumer implements Consumer<Throwable> {
    final TaskListFragment fragment;
    final Action action;

    SyncErrorConsumer(TaskListFragment fragment, Action action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        BizException bizException = BizExceptionHelper.toBizException(throwable, "M04");
        // The fragment's context was set from getActivity in onCreateView, which is why it can be
        // cast to Activity.
        BizExceptionHelper.showExceptionDialog((Activity) fragment.context, bizException,
                new RetryDialogListener(this));
        LoadingDialog.getInstance().dismiss();
    }
}
