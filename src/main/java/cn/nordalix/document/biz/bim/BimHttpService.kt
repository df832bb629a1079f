/*
 * Runs a local HTTP server for the BIM model viewer inside an Android service and reports its
 * state by broadcast. onCreate builds the server once. onStartCommand starts it, or re-sends the
 * address of one already running, and onDestroy shuts it down. The listener turns start, stop and
 * error events into BimServiceReceiver broadcasts.
 */
package cn.nordalix.document.biz.bim

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.yanzhenjie.andserver.Server
import java.net.InetAddress
import java.util.concurrent.TimeUnit

class BimHttpService: Service() {
    /**
     * Built in onCreate and set from then on; every other method dereferences it with !!.
     */
    private var server: Server? = null

    override fun onCreate() {
        val builder = com.yanzhenjie.andserver.AndServer.serverBuilder(this)
        // Bound to the loopback address, so only clients on the same device can reach port 8765.
        builder.inetAddress(InetAddress.getLoopbackAddress())
        builder.port(8765)
        builder.timeout(30, TimeUnit.SECONDS)
        builder.listener(object : Server.ServerListener {
            override fun onStarted() {
                // Runs only after startup, which is called once build has assigned server, so the
                // !! holds here.
                val serverAddress = server!!.inetAddress.hostAddress
                BimServiceReceiver.sendServerAddress(this@BimHttpService, serverAddress)
            }

            override fun onStopped() {
                BimServiceReceiver.sendStop(this@BimHttpService)
            }

            override fun onException(e: Exception) {
                BimServiceReceiver.sendError(this@BimHttpService, e.message)
            }
        })

        server = builder.build()
    }

    override fun onDestroy() {
        // Shutdown fires the listener's onStopped, which broadcasts the stop command.
        stopServer()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed and pass a null intent,
     * which is why intent is nullable and unused.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        reportServerStatus()

        return START_STICKY
    }

    private fun reportServerStatus() {
        // A repeated start request must not start the server twice. When it is already running,
        // the address is re-broadcast here because onStarted will not fire again.
        if (server!!.isRunning) {
            val serverAddress = server!!.inetAddress.hostAddress
            BimServiceReceiver.sendServerAddress(this, serverAddress)
        } else {
            server!!.startup()
        }
    }

    private fun stopServer() {
        server!!.shutdown()
    }
}
