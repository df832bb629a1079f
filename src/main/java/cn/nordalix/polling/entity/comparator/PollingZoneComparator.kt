package cn.nordalix.polling.entity.comparator

import cn.nordalix.bizcore.db.dataobject.polling.PollingZone

/**
 * Orders zones by the time they were created on the client, oldest first (a null time first).
 */
class PollingZoneComparator : Comparator<PollingZone> {
    override fun compare(o1: PollingZone, o2: PollingZone): Int = compareValues(o1.client_create_at, o2.client_create_at)
}
