/*
 * Texture name with its groups; both lateinit fields need setting before reading.
 */
package cn.nordalix.polling.entity.vo

class TextureDisplayVO {
    lateinit var texture: String
    lateinit var groupDisplayVOList: MutableList<GroupDisplayVO>
}
