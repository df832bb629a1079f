/*
 * Checks for and offers app updates. hasNewVersion compares the installed version code with a
 * server version code cached in shared preferences. checkForUpdate starts an UpdateChecker whose
 * listener shows a toast or an update dialog on the given activity. A static flag ties the two
 * entry points together: checkForUpdate clears it, cancelUpdateCheck sets it, and the listener
 * checks it before touching the UI.
 */
package cn.nordalix.bizcore.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.entity.biz.ApkBean;
import cn.nordalix.bizcore.update.ApkUpdater;
import cn.nordalix.bizcore.update.UpdateChecker;
import cn.nordalix.bizcore.update.UpdateListener;
import cn.nordalix.util.common.AppInfoUtil;
import cn.nordalix.util.common.ToastUtil;
import common.base.app.BaseApplication;

import com.nordalix.bizbase.R;

import java.lang.ref.WeakReference;

public class AppUpdateChecker {
    /**
     * Static and shared by every check, so cancelling suppresses callbacks of all pending checks,
     * and a new checkForUpdate re-enables them.
     */
    private static boolean updateCancelled;

    public static boolean hasNewVersion() {
        int versionCode = AppInfoUtil.getVersionCode(BaseApplication.getContext());
        // The default is the installed code, so with no stored server value the result is false.
        int serverVersionCode = SharedPrefs.getInstance().getInt("server_app_version_code", versionCode);
        return serverVersionCode > versionCode;
    }

    public static void cancelUpdateCheck() {
        updateCancelled = true;
    }

    /**
     * @param silent 是否静默检测更新结果
     */
    public static void checkForUpdate(final FragmentActivity activity, final boolean silent) {
        updateCancelled = false;
        // Held weakly so the listener does not keep the activity strongly reachable while the
        // check is pending.
        final WeakReference<FragmentActivity> activityRef = new WeakReference<>(activity);
        UpdateChecker.Builder builder = new UpdateChecker.Builder();
        // Whether the user may decline is decided per result by bean.getForce() below, not by this
        // builder flag.
        builder.isForced(false);
        builder.setDeleteHistoryApk(true);
        builder.setListener(new UpdateListener() {
            @Override
            public void onUpToDate() {
                if (updateCancelled) {
                    return;
                }
                // silent suppresses only the "no new version" toast; an available update still
                // shows its dialog.
                if (!silent) {
                    ToastUtil.showToast(activityRef.get(), activityRef.get().getString(R.string.no_new_version));
                }
            }

            @Override
            public void onUpdateAvailable(final ApkBean bean) {
                if (updateCancelled) {
                    return;
                }
                AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(activityRef.get());
                updateDialogBuilder.setTitle(activityRef.get().getString(R.string.menu_version_update) + "(" + bean.getVersionName() + ")");
                // Literal backslash-n sequences in the release note become real line breaks.
                updateDialogBuilder.setMessage(bean.getReleaseNote().replace("\\n", "\n"));
                updateDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApkUpdater.INSTANCE.showUpdateDialog(activity, bean.getVersionName(), bean.getDownloadURL());
                    }
                });
                // Back press and outside taps cannot close the dialog, so when no Cancel button is
                // added, OK is the only way out.
                updateDialogBuilder.setCancelable(false);
                // Only a force value of 0 offers Cancel; any other value leaves just the OK
                // button.
                if (bean.getForce() == 0) {
                    updateDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                updateDialogBuilder.create().show();
            }

            @Override
            public void onError(Exception e) {
                // Errors are only printed; no toast or dialog appears, whatever silent is.
                e.printStackTrace();
            }
        });
        UpdateChecker checker = builder.build();
        // Starts the check; results arrive only through the listener above.
        checker.check();
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            // On an unknown package the catch leaves versionName as "".
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // unknown package: fall back to an empty version name
        }
        return versionName;
    }
}
