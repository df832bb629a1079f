/*
 * Builds a full-screen, translucent, title-less Dialog from a shared frame layout that holds
 * cancel and OK text buttons. The subclass layout is appended to that frame, and the subclass then
 * fills it through setupContent. Cancel always dismisses the dialog. OK gets no listener here, so
 * subclasses reach it through getOkButton. dismissDelayed closes the dialog half a second later
 * through a message on the handler.
 */
package cn.nordalix.widget.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nordalix.bizbase.R;

public abstract class BaseFullScreenDialogFragment extends DialogFragment {
    protected Dialog dialog;
    protected TextView cancelButton;
    protected TextView okButton;

    /**
     * Must run after onCreateDialog has found the buttons. The dialog field is assigned later in
     * onCreateDialog, but before any click can arrive.
     */
    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }

        });
    }

    /**
     * Handles only what == 4, the message dismissDelayed sends. The null check covers a message
     * arriving before onCreateDialog has built the dialog.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    protected abstract int getLayoutResId();

    protected abstract void setupContent(ViewGroup contentView, Bundle savedInstanceState);

    /**
     * Called at time t, the dialog closes at t + 500 ms. Each call queues another message.
     */
    protected void dismissDelayed() {
        dismissHandler.sendEmptyMessageDelayed(4, 500);
    }

    protected TextView getCancelButton() {
        return cancelButton;
    }

    protected TextView getOkButton() {
        return okButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the frame's root layout params come from setContentView, not
        // the XML.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_full_screen, null);
        cancelButton = contentView.findViewById(R.id.tv_dialog_cancel);
        okButton = contentView.findViewById(R.id.tv_dialog_ok);
        bindClickListeners();
        // Appended as the frame's last child; with no parent at inflation, addView gives it
        // default layout params.
        View subContentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        contentView.addView(subContentView);
        // Receives the whole frame, not only the subclass view, and runs before the dialog field
        // is set for this call.
        setupContent(contentView, savedInstanceState);

        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        // Has to be called before setContentView, which fixes the window's features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        return dialog;
    }
}
