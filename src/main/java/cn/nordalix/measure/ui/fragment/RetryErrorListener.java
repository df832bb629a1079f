/*
 * Handles the buttons of the sync error dialog shown by ShowErrorRunnable. Confirming closes it
 * and restarts sync of the selected tasks, reusing the original manual flag; cancelling only
 * closes it.
 */
package cn.nordalix.measure.ui.fragment;

import android.content.DialogInterface;

import common.ui.dialog.listener.ConfirmDialogListener;

class RetryErrorListener implements ConfirmDialogListener {
    final ShowErrorRunnable runnable;

    RetryErrorListener(ShowErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        dialog.dismiss();
        runnable.fragment.syncSelectedTasks(runnable.retry);
    }
}
