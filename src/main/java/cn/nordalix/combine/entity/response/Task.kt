/*
 * Holds the same five fields as SubTask, but all are read-only and it has no Parcelable support.
 */
package cn.nordalix.combine.entity.response

data class Task(
        val checked: Boolean,
        val id: Int,
        val module: String,
        val name: String,
        val dateArea: String?
)
