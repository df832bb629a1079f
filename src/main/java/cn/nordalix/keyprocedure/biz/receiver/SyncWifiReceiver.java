/*
 * Decides what happens to procedure sync on each broadcast it receives. On Wi-Fi it asks
 * AutoUpdateManager to schedule an update. Off Wi-Fi, if ProcedureSyncTask is running a full sync,
 * it reports an E208 business exception to that task.
 */
package cn.nordalix.keyprocedure.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask;
import cn.nordalix.util.common.NetworkUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class SyncWifiReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (NetworkUtil.isWifiNetwork(context)) {
            AutoUpdateManager.getInstance().schedule();
        } else {
            // Only a running full sync is reported. A partial sync, or an idle task, is left alone
            // off Wi-Fi.
            if (ProcedureSyncTask.getInstance().isSyncing()
                    && ProcedureSyncTask.getInstance().isFullSync()) {

                BizException bizException = BizExceptionHelper.createException("E208", new Exception(""));
                ProcedureSyncTask.getInstance().reportError(bizException);
            }
        }
    }
}
