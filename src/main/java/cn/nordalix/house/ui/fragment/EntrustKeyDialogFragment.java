/*
 * Asks the user for an entrusted key count. newInstance stores the starting value in the
 * arguments. onCreateDialog reads it into a NumberInputBar, and OK sends the bar's current number
 * to the host activity. The host must implement the listener, which onAttach checks.
 */
package cn.nordalix.house.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.house.R;
import cn.nordalix.house.widget.NumberInputBar;

public class EntrustKeyDialogFragment extends DialogFragment {

    private static final String ARG_ENTRUST_KEY = "arg_entrust_key";

    private OnEntrustKeyCountChangeListener listener;
    private int entrustKeyCount = 0;

    /**
     * Keeping the count in the arguments bundle lets onCreateDialog read it back after the
     * fragment has been recreated.
     */
    public static EntrustKeyDialogFragment newInstance(int entrustKeyCount) {
        Bundle args = new Bundle();

        args.putInt(ARG_ENTRUST_KEY, entrustKeyCount);
        EntrustKeyDialogFragment fragment = new EntrustKeyDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails early with a clear message when the host activity doesn't implement the
            // listener, rather than at the first OK click.
            listener = (OnEntrustKeyCountChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnEntrustKeyCountChangeListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberInputBar numberInputBar = new NumberInputBar(getActivity());
        entrustKeyCount = getArguments().getInt(ARG_ENTRUST_KEY);
        numberInputBar.setNumber(entrustKeyCount);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.building_entrust_key);
        builder.setMessage(getActivity().getString(R.string.building_please_input_entrust_key_count));
        builder.setView(numberInputBar);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Sends the bar's current number even when it equals the starting count.
                listener.onEntrustKeyCountChanged(numberInputBar.getNumber());
            }
        });
        // Cancel just closes the dialog and sends nothing to the listener.
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    public interface OnEntrustKeyCountChangeListener {
        void onEntrustKeyCountChanged(int count);
    }
}
