/*
 * Holds one scheduled plan together with its future and a timestamp that starts at -1.
 */
package cn.nordalix.bizsync.entity

import java.util.concurrent.ScheduledFuture

class ScheduledPlanHolder {

    var timestamp = -1L
    fun setDelay(d : Long) {
        // delay 不保存
    }

    lateinit var future: ScheduledFuture<*>

    lateinit var plan: SyncPlan

}
