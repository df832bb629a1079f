/*
 * Keeps at most one tracked indeterminate progress dialog through a lazily created shared
 * instance. Both show methods go through canShow, which lets a new dialog open only when none is
 * tracked or the tracked one's activity is finishing or destroyed. Dismissing or user cancellation
 * clears the tracked dialog so that the next show call can proceed.
 */
package cn.nordalix.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import cn.nordalix.widget.R;

public class LoadingDialog {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static LoadingDialog instance;
    private ProgressDialog dialog;

    private LoadingDialog() {
    }

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    /**
     * The finally block clears the reference even when the dialog was already hidden or dismiss
     * threw, so a stale dialog cannot block later show calls.
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            // 忽略关闭时的异常
        } finally {
            dialog = null;
        }
    }

    /**
     * Walks the ContextWrapper chain of the tracked dialog's context down to an Activity. Returns
     * false whenever a dialog is tracked and no finishing or destroyed Activity is found,
     * including when the chain holds no Activity at all.
     */
    private boolean canShow() {
        if (dialog == null) {
            return true;
        }
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) {
            dialog = null;
            return true;
        }
        return false;
    }

    /**
     * resourceId must name a string resource, because it is resolved with getString.
     */
    private void showWithResId(Context context, int resourceId, boolean canCancel) {
        show(context, context.getResources().getString(resourceId), canCancel);
    }

    public void show(Context context) {
        // While a dialog is tracked, later show calls are ignored, including ones with a different
        // message, unless its activity is finishing or destroyed.
        if (canShow()) {
            showWithResId(context, R.string.loading, false);
        }
    }

    public void showWithResource(Context context, int resourceId, boolean canCancel) {
        if (canShow()) {
            showWithResId(context, resourceId, canCancel);
        }
    }

    private void show(Context context, String msg, boolean canCancel) {
        show(context, "", msg, canCancel);
    }

    /**
     * The empty title and the true indeterminate flag give a spinner with only the message.
     * canCancel decides whether the user can cancel it, for example with the back key.
     */
    private void show(Context context, String title, String msg, boolean canCancel) {
        dialog = ProgressDialog.show(context, title, msg, true, canCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Clearing the reference on cancel lets the next show call open a new dialog
                // instead of being blocked by this one.
                LoadingDialog.this.dialog = null;
            }
        });
    }
}
