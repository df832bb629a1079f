/*
 * Mutable span of a type label plus start and end numbers, all defaulted.
 */
package cn.nordalix.bizcore.entity.biz

class TimeSpan(var spanType: String = "", var startTime: Long = 0L, var endTime: Long = 0L) {

}
