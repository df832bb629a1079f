/*
 * Base for settings screens, with the page tracking of BaseFragment. showToast displays the
 * message through AppDownloadDialog. showLogoutDialog asks for confirmation and calls the
 * subclass's onLogoutConfirmed only when the positive button is pressed.
 */
package cn.nordalix.widget.fragment;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.nordalix.widget.R;
import cn.nordalix.widget.image.AppDownloadDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class BaseSettingFragment extends BaseFragment {

    protected void showToast(String message) {
        // Needs the fragment to be attached, since getActivity is null otherwise.
        AppDownloadDialog.INSTANCE.showDownloadDialog(getActivity(), message);
    }

    protected void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.dialog_logout_hint_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Dismissed first, so the dialog is already closed when the subclass acts.
                        dialog.dismiss();
                        onLogoutConfirmed();
                    }
                });
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public abstract void onLogoutConfirmed();
}
