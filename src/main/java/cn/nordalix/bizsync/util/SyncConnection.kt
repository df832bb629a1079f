/*
 * Client side of the bound sync control service. connect binds SyncControlService, passing host,
 * token and user id as extras. When a plan key and listener are given, it also registers a
 * permission-guarded receiver that forwards that plan's broadcasts to the listener. Once
 * onServiceConnected stores the binder proxy, the plan methods delegate to it. Before that, or
 * after disconnection, they do nothing and the queries return null. Most methods catch
 * RemoteException and report it instead of rethrowing. disconnect undoes both the binding and the
 * receiver registration.
 */
package cn.nordalix.bizsync.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import cn.nordalix.bizbase.util.CrashReporter
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizsync.SyncControlManager
import cn.nordalix.bizsync.base.SyncControlService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncScheduledConfig
import cn.nordalix.bizsync.entity.SyncState
import com.growingio.android.sdk.autoburry.VdsAgent
import common.base.constant.BizConstant
import common.base.util.log.Logger

class SyncConnection {

    /**
     * Non-null from connect until disconnect, so unbindService gets the same object that was
     * bound.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so null means not connected.
     */
    private var controlService: SyncControlManager? = null
    /**
     * Set only when connect got both a plan key and a listener.
     */
    private var resultReceiver: SyncResultReceiver? = null

    fun startSync(plan: SyncPlan) {
        // Always uses bundle key 0, and does nothing while unbound.
        controlService?.startPlan(plan, 0)
    }

    /**
     * Returns null both when unbound and when the remote call fails, so callers cannot tell the
     * two apart.
     */
    fun getSyncState(planKey: Int): SyncState? {
        return try {
            controlService?.getSyncState(planKey)
        } catch (e: RemoteException) {
            handleRemoteException(e)
            null
        }
    }

    /**
     * Has three outcomes: null when unbound (unknown), false when the remote call throws, and
     * otherwise the service's answer.
     */
    fun isRunning(planKey: Int): Boolean? {
        var isRunning: Boolean? = null
        if (isConnected()) {
            isRunning = try {
                // The non-null assertion relies on the isConnected check just above.
                controlService!!.isPlanRunning(planKey)
            } catch (e: RemoteException) {
                handleRemoteException(e)
                false
            }
        } else {
            Logger.info("SyncConnection:not connect, don't know")
        }
        return isRunning
    }

    fun pauseSync(planKey: Int) {
        controlService?.pausePlan(planKey)
    }

    fun cancelSync(planKey: Int) {
        try {
            controlService?.resumePlan(planKey)
        } catch (e: RemoteException) {
            handleRemoteException(e)
        }
    }

    /**
     * Broadcasts are received only if bundleKey and syncListener are both non-null.
     * connectCallback runs from onServiceConnected, so it runs only after the binder is available.
     */
    fun connect(context: Context, bundleKey: Int? = null, syncListener: SyncConnection.Listener? = null,
                connectCallback: (() -> Unit)? = null) {

        if (bundleKey != null && syncListener != null) {
            val intentFilter = IntentFilter().apply {
                addAction("PROGRESS")
                addAction("SYNC_CONTROL_STATE")
                addAction("EXCEPTION")
                addAction("EXTRA_MSG")
            }
            resultReceiver = SyncResultReceiver(bundleKey, syncListener)
            // Restricts senders to holders of the permission returned by SyncControlService, so
            // broadcasts from other senders are not delivered here.
            context.registerReceiver(
                    resultReceiver,
                    intentFilter,
                    SyncControlService.getSyncPermission(context),
                    null
            )
        }
        serviceConnection = SyncServiceConnection(connectCallback)
        val intent = Intent(context, SyncControlService::class.java).apply {
            putExtra("HOST", ServerConfigHelper.getServiceHost())
            putExtra("TOKEN", UserPreferences.getInstance().token)
            putExtra("USER_ID", UserPreferences.getInstance().userId)
        }
        serviceConnection?.let {
            // BIND_AUTO_CREATE creates the service if it is not running, and keeps it alive while
            // the binding exists.
            context.bindService(intent, it, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Pass a context that matches the one given to connect. Both fields are nulled, so a second
     * call does nothing.
     */
    fun disconnect(context: Context) {
        serviceConnection?.let {
            context.unbindService(it)
            serviceConnection = null
        }
        resultReceiver?.let {
            context.unregisterReceiver(it)
            resultReceiver = null
        }
    }

    private fun isConnected(): Boolean {
        return controlService != null
    }

    /**
     * Returns null when unbound or on RemoteException.
     */
    fun getProgressList(planKey: Int): List<SyncProgress>? {
        return try {
            controlService?.getProgressList(planKey)
        } catch (e: RemoteException) {
            handleRemoteException(e)
            null
        }
    }

    /**
     * 实现定时调度
     */
    fun schedulePlan(plan: SyncPlan, bundleKey: Int, delay: Long, initialDelay: Long) {
        try {
            // Each scheduling request sends a fresh config from SyncPlanFactory; delay and
            // initialDelay are forwarded unchanged.
            val config = SyncPlanFactory.createScheduledConfig()
            controlService?.startPlanScheduled(plan, bundleKey, delay, initialDelay, config)

        } catch (e: RemoteException) {
            handleRemoteException(e)
        }
    }

    /**
     * A null planKey cancels every plan through cancelAll; otherwise only that plan is stopped.
     */
    fun cancelTasks(planKey: Int? = null) {
        try {
            if (null == planKey) {
                controlService?.cancelAll()
            } else {
                controlService?.stopPlan(planKey)
            }
        } catch (e: RemoteException) {
            handleRemoteException(e)
        }
    }

    /**
     * Forwards the plan to addPlan, and is silently skipped while unbound.
     */
    fun submitPlan(plan: SyncPlan) {
        try {
            controlService?.addPlan(plan)
        } catch (e: RemoteException) {
            handleRemoteException(e)
        }
    }

    fun setScheduledConfig(config: SyncScheduledConfig) {
        try {
            controlService?.setScheduledConfig(config)
        } catch (e: RemoteException) {
            handleRemoteException(e)
        }
    }

    /**
     * Shared catch handler: prints the trace and reports it as a network error. The caller then
     * falls back to null, false or nothing.
     */
    private fun handleRemoteException(e: RemoteException) {
        e.printStackTrace()
        CrashReporter.reportNetworkError(e)
    }

    /**
     * Drops broadcasts for other plan keys and maps each of the four registered actions to one
     * Listener callback.
     */
    private class SyncResultReceiver(
            private val planKey: Int,
            private val listener: SyncConnection.Listener
    ) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Runs before the plan-key filter, so it sees every broadcast, including those for
            // other plans.
            VdsAgent.onBroadcastReceiver(this, context, intent)
            // Lets the SyncProgress and SyncState parcelables be unmarshalled with this module's
            // class loader.
            intent.setExtrasClassLoader(SyncProgress::class.java.classLoader)
            // A broadcast without PLAN_KEY yields the invalid constant and is dropped, unless
            // planKey equals that constant.
            val receivedPlanKey = intent.getIntExtra("PLAN_KEY", BizConstant.INTEGER_INVALID_NUMBER)
            if (receivedPlanKey != planKey) {
                return
            }

            when (intent.action) {
                "PROGRESS" -> {
                    intent.getParcelableArrayListExtra<SyncProgress>("PROGRESS")?.run {
                        // toList copies the received ArrayList before handing it to the listener.
                        listener.onProgress(this.toList())
                    }
                }
                "SYNC_CONTROL_STATE" -> {
                    intent.getParcelableExtra<SyncState>("STATE")?.let {
                        listener.onStateChanged(it)
                    }
                }
                "EXCEPTION" -> {
                    val bizException = intent.getSerializableExtra("ERROR") as BizException
                    val state = intent.getParcelableExtra<SyncState>("STATE")
                    val bundle = intent.getBundleExtra("BUNDLE")
                    // onError fires only when both state and bundle are present; otherwise the
                    // error is dropped.
                    if (null != state && null != bundle) {
                        listener.onError(bizException, state, bundle)
                    }
                }
                "EXTRA_MSG" -> {
                    val msgBundle = intent.getBundleExtra("BUNDLE")
                    if (null != msgBundle) {
                        listener.onMessage(msgBundle)
                    }
                }
            }
        }
    }

    /**
     * An inner class, so it can write the outer controlService field.
     */
    private inner class SyncServiceConnection(
            private val connectCallback: (() -> Unit)?
    ) : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            Logger.info("SyncConnection:连接了SyncControlService")
            // Assigned before the callback runs, so calls made inside the callback reach the
            // service.
            controlService = SyncControlManager.SyncControlStub.asInterface(service)
            connectCallback?.invoke()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // After this, isRunning reports unknown (null) and the other calls become no-ops.
            controlService = null
            Logger.info("SyncConnection:和SyncControlService断开连接")
        }
    }

    interface Listener {
        fun onStateChanged(state: SyncState)

        fun onProgress(progress: List<SyncProgress>)

        fun onError(exception: BizException, state: SyncState, bundle: Bundle)

        /**
         * Has a default body, so implementers need to override only the other three callbacks.
         */
        fun onMessage(msgBundle: Bundle) {
            // 默认不处理
        }
    }

    companion object {

        /**
         * 连接同步服务后执行block，执行完断开连接
         */
        fun runInSyncService(context: Context, block: SyncConnection.() -> Unit) {
            // A throwaway connection with no listener, so only direct calls are available. block
            // runs with the connection as receiver right after binding, then the connection
            // disconnects itself. Any work block starts must therefore finish synchronously.
            SyncConnection().apply {
                connect(context) {
                    block.invoke(this)
                    disconnect(context)
                }
            }
        }
    }
}
