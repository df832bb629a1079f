/*
 * Static helpers that build and immediately show alert dialogs: a no-network prompt that leads to
 * system settings, a dial confirmation, a storage-permission prompt, and a camera-permission
 * prompt whose two buttons report to a caller's callback. Every custom button handler passes its
 * click to VdsAgent before doing its own work. The dial dialog uses the framework builder, and the
 * others use the AndroidX builder with the AppCompat light alert theme. No method returns the
 * dialog, so callers cannot dismiss or restyle it afterwards.
 */
package cn.nordalix.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import cn.nordalix.bizbase.util.PermissionHelper;
import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AlertDialogs {

    /**
     * Same dialog with no cancel listener, so Cancel only closes it.
     */
    public static void showNoNetworkDialog(final Context context) {
        AlertDialogs.showNoNetworkDialogWithListener(context, null);
    }

    /**
     * listener may be null and runs only for Cancel. The settings button is handled here and never
     * reaches it.
     */
    public static void showNoNetworkDialogWithListener(final Context context, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.dialog_no_network_hint_message);
        builder.setPositiveButton(R.string.network_setting, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface di, int i) {
                VdsAgent.onClick(this, di, i);
                // API levels above 10 open the main settings screen, while older levels open the
                // wireless settings screen directly.
                if (Build.VERSION.SDK_INT > 10) {
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, listener);

        builder.show();
    }

    /**
     * Shows phoneNumber as the message. Confirm opens the dialer with the number filled in through
     * ACTION_DIAL, so no call is placed until the user presses call there. For example, 12345
     * becomes the data URI tel:12345.
     */
    public static void showCallDialog(final Context context, final String phoneNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.dial_title)
                .setMessage(phoneNumber)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        context.startActivity(intent);
                    }
                });
        // builder.show() creates and displays the dialog, and both the builder and that dialog are
        // then passed to VdsAgent.
        VdsAgent.showAlertDialogBuilder(builder, builder.show());
    }

    /**
     * The positive button starts the storage permission request through PermissionHelper. The
     * Cancel handler only reports to VdsAgent, and the dialog then closes as usual for a button
     * press.
     */
    public static void showWritePermissionDialog(final Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.dialog_no_write_permission_hint_message);
        builder.setPositiveButton(R.string.write_read_permission_setting, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface di, int i) {
                VdsAgent.onClick(this, di, i);
                // Both callbacks passed here do nothing and return null, so the outcome of the
                // permission request is not reported back to the caller of this dialog.
                PermissionHelper.INSTANCE.applyStoragePermission(activity, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
            }
        });

        builder.show();
    }

    /**
     * Because it is not cancelable, back presses and outside touches do not close it. A button
     * press does, and each button calls exactly one method of callback, which must be non-null or
     * the click throws.
     */
    public static void showCameraPermissionDialog(final Activity activity, final SettingCallback callback) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.hint);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_camera_activty_permission_hint_message);
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface di, int i) {
                VdsAgent.onClick(this, di, i);
                callback.onSettingClicked();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface di, int i) {
                VdsAgent.onClick(this, di, i);
                callback.onCancelled();
            }
        });

        builder.show();
    }

    /**
     * Receives the camera dialog's outcome: onSettingClicked for the settings button and
     * onCancelled for Cancel.
     */
    public interface SettingCallback {

        void onSettingClicked();

        void onCancelled();
    }

}
