/*
 * Supplies a shared default two-value size array for doodle drawing.
 */
package cn.nordalix.photo.helper.doodle

object DoodleDefaults {
    private val DEFAULT_SIZE = floatArrayOf(
        16f,
        16f
    )
    val defaultSize: FloatArray
        get() = DEFAULT_SIZE
}
