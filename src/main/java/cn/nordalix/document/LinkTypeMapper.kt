/*
 * Turns a link type string into a code: "file" gives 5, any other value gives 10.
 */
package cn.nordalix.document

object LinkTypeMapper {
    fun linkTypeCode(linkType: String): Int {
        return when (linkType) {
            "drawing" -> 10
            "file" -> 5
            else -> 10
        }
    }
}
