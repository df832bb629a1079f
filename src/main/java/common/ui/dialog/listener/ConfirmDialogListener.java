package common.ui.dialog.listener;

import android.content.DialogInterface;

/**
 * The two buttons of a confirm or error dialog: confirm (also "retry" or "login") and cancel.
 */
public interface ConfirmDialogListener {

    default void onConfirm(DialogInterface dialog) {
    }

    default void onCancel(DialogInterface dialog) {
    }
}
