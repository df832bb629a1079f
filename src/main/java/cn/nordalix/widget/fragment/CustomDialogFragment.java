/*
 * Builds an AlertDialog from a title and message kept in the fragment arguments, and passes button
 * clicks and dismissal to one DialogListener. The positive and negative buttons call onConfirm or
 * onCancel; the dialog then closes, which in turn reaches onDismiss. Closing it any other way,
 * such as with back, gives only onDismiss.
 */
package cn.nordalix.widget.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.widget.R;

/**
 * Confirm / cancel dialog with an optional title and a message. The listener hears which button
 * was pressed and, after either, the dismissal.
 */
public class CustomDialogFragment extends DialogFragment {

    private static final String TITLE = "TITLE";
    private static final String MESSAGE = "MESSAGE";

    /**
     * The listener is held only in this field, not in the arguments. A fragment rebuilt by the
     * framework therefore has no listener until setDialogListener is called again, and events
     * before that go unheard.
     */
    private DialogListener dialogListener;

    /**
     * Title and message go into the argument bundle, which the framework keeps and hands back when
     * it recreates the fragment.
     */
    public static CustomDialogFragment newInstance(Context context, String title, String message) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String title = getArguments().getString(TITLE);
        // A null or empty title leaves the dialog with no title at all.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(getArguments().getString(MESSAGE));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for every dismissal, so onDismiss follows onConfirm and onCancel as well.
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}
