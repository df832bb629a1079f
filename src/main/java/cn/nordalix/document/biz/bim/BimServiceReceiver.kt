/*
 * Couples BimModelActivity with BimHttpService. The activity owns one receiver, which starts and
 * stops the service and listens for the service's status broadcasts. The service calls the
 * companion's send methods, and each packs a command code and an optional message into an
 * app-scoped broadcast. onReceive maps the code back to an activity call. registerReceiver should
 * run before startBimService, or the started broadcast can be missed.
 */
package cn.nordalix.document.biz.bim

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cn.nordalix.document.ui.activity.file.BimModelActivity

class BimServiceReceiver(private val bimModelActivity: BimModelActivity): BroadcastReceiver() {
    private val serviceIntent: Intent
    init {
        // Explicit intent for BimHttpService. The same intent both starts and stops it, and a
        // repeated start reaches the running instance's onStartCommand.
        serviceIntent = Intent(bimModelActivity, BimHttpService::class.java)
    }

    fun startBimService() {
        bimModelActivity.startService(serviceIntent)
    }

    fun stopBimService() {
        bimModelActivity.stopService(serviceIntent)
    }

    fun registerReceiver() {
        val filter = IntentFilter(BIM_WEB_RECEIVER_ACTION)
        // Registered on the activity's context, so it has to be unregistered through
        // unregisterReceiver before the activity is destroyed.
        bimModelActivity.registerReceiver(this, filter)
    }

    fun unregisterReceiver() {
        bimModelActivity.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (BIM_WEB_RECEIVER_ACTION == intent.action) {
            // A missing command extra reads as 0, which matches no case and is ignored.
            when (intent.getIntExtra(KEY_CMD, 0)) {
                SERVER_STARTED -> {
                    // For this command the message is the server's host address; a null extra
                    // becomes an empty string.
                    bimModelActivity.loadModelFromIp(intent.getStringExtra(KEY_MESSAGE) ?: "")
                }
                SERVER_ERROR -> {
                    bimModelActivity.hideLoading(intent.getStringExtra(KEY_MESSAGE) ?: "")
                }
                SERVER_STOPPED -> {
                    bimModelActivity.loadDocumentFile()
                }
            }
        }
    }

    companion object {

        private const val KEY_CMD: String = "CMD_KEY"
        private const val KEY_MESSAGE: String = "MESSAGE_KEY"
        private const val BIM_WEB_RECEIVER_ACTION: String = "cn.nordalix.document.andserver.receiver"

        /**
         * Command codes carried under KEY_CMD; the send methods and onReceive must agree on these
         * values.
         */
        private const val SERVER_STARTED: Int = 1
        private const val SERVER_ERROR: Int = 2
        private const val SERVER_STOPPED: Int = 4

        fun sendServerAddress(context: Context, hostAddress: String) {
            sendCommand(context, SERVER_STARTED, hostAddress)
        }

        fun sendError(context: Context, errMessage: String?) {
            sendCommand(context, SERVER_ERROR, errMessage)
        }

        fun sendStop(context: Context) {
            // Stop carries no message, and the SERVER_STOPPED case reads none.
            sendCommand(context, SERVER_STOPPED, null)
        }

        private fun sendCommand(context: Context, cmd: Int, message: String?) {
            val intent = Intent(BIM_WEB_RECEIVER_ACTION)
            // Limiting the broadcast to this app's package keeps it from reaching receivers in
            // other apps.
            intent.setPackage(context.packageName)
            intent.putExtra(KEY_CMD, cmd)
            intent.putExtra(KEY_MESSAGE, message)
            context.sendBroadcast(intent)
        }
    }
}
