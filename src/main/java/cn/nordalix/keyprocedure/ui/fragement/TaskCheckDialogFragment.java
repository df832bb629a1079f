/*
 * A confirm dialog asks whether a task check passed and reports the chosen answer through
 * OnPassCheckListener. The checkType field picks the wording: 20 gives the check title and
 * message, and any other value gives the spot-check ones. checkType survives recreation through
 * the saved state. The listener is only set by the two-argument constructor and is not saved.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.keyprocedure.R;

@SuppressLint("ValidFragment")
public class TaskCheckDialogFragment extends DialogFragment {

    public interface OnPassCheckListener {
        void onCheckResult(boolean passOrNot);
    }

    /**
     * Defaults to 20, so the no-argument constructor shows the check wording.
     */
    private int checkType = 20;
    private OnPassCheckListener listener;
    private static final String KEY_CHECK_TYPE = "checkType";

    public TaskCheckDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public TaskCheckDialogFragment(int checkType, OnPassCheckListener listener) {
        this.checkType = checkType;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CHECK_TYPE, checkType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restoring from the saved state keeps the wording after the dialog is recreated.
            // Without it, the default of 20 would come back.
            checkType = savedInstanceState.getInt(KEY_CHECK_TYPE, checkType);
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.keyprocedure_dialog_task_check, null);
        final RadioGroup passOrNotGroup = view.findViewById(R.id.rg_pass_or_not);
        TextView messageView = view.findViewById(R.id.tv_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (checkType == 20) {
            builder.setTitle(getActivity().getString(R.string.keyprocedure_dialog_title_task_check));
            messageView.setText(R.string.keyprocedure_dialog_message_task_check_pass_or_not);
        } else {
            builder.setTitle(getActivity().getString(R.string.keyprocedure_dialog_title_task_spot_check));
            messageView.setText(R.string.keyprocedure_dialog_message_task_spot_check_pass_or_not);
        }
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After recreation through the no-argument constructor, the listener is null and
                // OK simply closes the dialog.
                if (listener != null) {
                    // Only the pass button counts as passing. A fail choice, or no choice at all,
                    // reports false.
                    if (passOrNotGroup.getCheckedRadioButtonId() == R.id.rb_pass) {
                        listener.onCheckResult(true);
                    } else {
                        listener.onCheckResult(false);
                    }
                }
            }
        });
        Dialog dialog = builder.create();
        // Touching outside does not close the dialog. Cancel and the back key still can, and
        // neither calls the listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
