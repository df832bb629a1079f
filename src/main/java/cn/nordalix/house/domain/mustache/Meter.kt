package cn.nordalix.house.domain.mustache

/**
 * A meter row of the inspection report template: the meter's name and its reading.
 */
class Meter(val name: String, val value: String)
