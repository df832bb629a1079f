/*
 * Shows a BizException as an alert dialog: a fixed title, a message chosen by error code, and up
 * to three buttons. The confirm and cancel buttons appear only when a listener is present and
 * their flag is set. Before the listener is called, each clears the dismissible state through
 * DialogStateHelper using the alertDialog field. The detail handler copies the custom messages and
 * stack trace to the clipboard and shows them in a second dialog. All state comes through the
 * constructor fields, not arguments, so a fragment recreated through the no-arg constructor has
 * neither exception nor listener and gets no buttons.
 */
package cn.nordalix.bizcore.crash.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import cn.nordalix.bizcore.R;
import cn.nordalix.bizcore.crash.exception.BizException;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.ui.dialog.listener.ConfirmDialogListener;
import common.base.util.dialog.DialogStateHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * The lint check is suppressed because the dialog's data is passed through a non-default
 * constructor.
 */
@SuppressLint("ValidFragment")
public class BizExceptionDialogFragment extends DialogFragment {
    /**
     * Shared with BizExceptionHelper, which uses it to find and replace a dialog already on
     * screen.
     */
    public static final String TAG = BizExceptionDialogFragment.class.getSimpleName();

    private BizException exception;
    private boolean positiveEnabled;
    private boolean negativeEnabled;
    private ConfirmDialogListener listener;
    /**
     * Kept so the button handlers can change its dismissible state after the dialog is built.
     */
    private AlertDialog alertDialog;


    /**
     * The helper passes its isRetryable flag as positiveEnabled.
     */
    public BizExceptionDialogFragment(BizException exception, boolean isBackupable, boolean negativeEnable, boolean positiveEnabled, ConfirmDialogListener listener) {
        this.exception = exception;
        this.negativeEnabled = negativeEnable;
        this.positiveEnabled = positiveEnabled;
        this.listener = listener;
    }

    /**
     * Used when the framework recreates the fragment; all fields stay null or false, so the dialog
     * shows only the title.
     */
    public BizExceptionDialogFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without both an exception and a listener there is nothing to act on, so both buttons are
        // turned off.
        if (exception == null || listener == null) {
            this.positiveEnabled = false;
            this.negativeEnabled = false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hint);
        if (exception != null) {
            builder.setMessage(getErrorMessage(exception));
        }
        if (positiveEnabled && listener != null) {
            // Label is "ok" for E209 and "try again" for every other code.
            builder.setPositiveButton(getButtonText(exception), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // Confirm and cancel pass true to DialogStateHelper.setDismissible before
                    // calling the listener, while the detail button passes false.
                    DialogStateHelper.setDismissible(alertDialog, true);
                    listener.onConfirm(dialog);
                }
            });
        }
        if (showDetailButton()) {
            builder.setNeutralButton(R.string.detail, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    DialogStateHelper.setDismissible(alertDialog, false);
                    copyErrorToClipboard(exception);
                }
            });
        }
        if (negativeEnabled && listener != null) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    DialogStateHelper.setDismissible(alertDialog, true);
                    listener.onCancel(dialog);
                }
            });
        }
        alertDialog = builder.create();
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
        return alertDialog;
    }

    private boolean showDetailButton() {
        return false;
    }

    private String getButtonText(BizException e) {
        return getString(e.getCode().equals("E209") ? R.string.ok : R.string.try_again);
    }

    /**
     * Builds "error_msg", CRLF, the custom message map, then "\r\nstack_trace\r\n" and the full
     * stack trace; with a null or empty map the text starts at the stack trace header.
     */
    private void copyErrorToClipboard(BizException e) {
        StringBuilder builder = new StringBuilder();
        HashMap<String, String> msgMap = e.getCustomMsgMap();
        if (msgMap != null && !msgMap.isEmpty()) {
            builder.append("error_msg");
            builder.append("\r\n");
            builder.append(msgMap.toString());
        }
        builder.append("\r\nstack_trace\r\n");
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        builder.append(stringWriter.toString());

        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; the same text is then shown in a second dialog whose close button
        // only dismisses it.
        ClipData clip = ClipData.newPlainText(null, builder);
        clipboard.setPrimaryClip(clip);

        AlertDialog.Builder detailDialog = new AlertDialog.Builder(getActivity());
        detailDialog.setTitle(R.string.hint_copy_error_msg_already);
        detailDialog.setMessage(builder);
        detailDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        VdsAgent.showAlertDialogBuilder(detailDialog, detailDialog.show());
    }

    /**
     * E207 prefers the server's message (hint) and falls back to the generic server text only when it is
     * empty.
     */
    private String getErrorMessage(BizException e) {
        // Example: code "E203" with custom message port_id "12" becomes "E203-P12" inside the
        // default text; E209, E205, E207 and E210 get their own strings.
        String code = e.getCode();
        String errorMsg;
        switch (code) {
            case "E209":
                errorMsg = getString(R.string.sync_error_token);
                break;
            case "E205":
                errorMsg = getString(R.string.sync_error_disk);
                break;
            case "E207":
                errorMsg = TextUtils.isEmpty(e.getHintMsg()) ? getString(R.string.sync_error_server) : e.getHintMsg();
                break;
            case "E210":
                errorMsg = getString(R.string.sync_error_timeout);
                break;
            default:
                // Unlike copyErrorToClipboard, this branch needs a non-null custom message map.
                HashMap<String, String> msgMap = e.getCustomMsgMap();
                if (msgMap.containsKey("port_id")) {
                    code = code + "-P" + msgMap.get("port_id");
                }
                errorMsg = getString(R.string.sync_error_default, code);
        }
        return errorMsg;
    }
}
