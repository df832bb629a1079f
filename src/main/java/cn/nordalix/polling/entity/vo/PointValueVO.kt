/*
 * One recorded value with its group index; resultState defaults to a space.
 */
package cn.nordalix.polling.entity.vo

class PointValueVO {
    var groupIndex: Int = 0

    var value: String? = null

    var resultState: Char = ' '
}
