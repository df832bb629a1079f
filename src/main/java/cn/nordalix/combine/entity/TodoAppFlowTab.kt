/*
 * Holds three flags that choose whether the to-do, created and mine tabs are shown.
 */
package cn.nordalix.combine.entity

data class TodoAppFlowTab(
    val showTodo: Boolean,
    val showCreated: Boolean,
    val showMine: Boolean
) {

}
