package cn.nordalix.bizcore.entity.condition

/**
 * Open and empty, so subclasses add members; none in this code extends it.
 */
open class FilterCondition{
}
