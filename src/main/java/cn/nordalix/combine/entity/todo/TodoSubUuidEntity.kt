/*
 * Groups a list of UUID strings under a single name.
 */
package cn.nordalix.combine.entity.todo

data class TodoSubUuidEntity(
    val name :String,
    val uuidList : List<String>
)
