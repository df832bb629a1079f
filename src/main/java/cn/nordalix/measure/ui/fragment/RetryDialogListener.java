/*
 * Handles the confirm and cancel buttons of the error dialog raised by SyncErrorConsumer.
 * Confirming repeats the task download with the same completion action, and cancelling only closes
 * the dialog.
 */
package cn.nordalix.measure.ui.fragment;

import android.content.DialogInterface;

import common.ui.dialog.listener.ConfirmDialogListener;

class RetryDialogListener implements ConfirmDialogListener {
    final SyncErrorConsumer consumer;

    RetryDialogListener(SyncErrorConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        consumer.fragment.loadMeasureTasks(consumer.action);
        dialog.dismiss();
    }
}
