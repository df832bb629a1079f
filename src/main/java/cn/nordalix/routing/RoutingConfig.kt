/*
 * Integer codes; doneCode is matched against an issue's status field.
 */
package cn.nordalix.routing

object RoutingConfig {
    val statusCode: Int = 10
    val typeCode: Int = 20
    val doneCode: Int = 30
    val levelCode: Int = 50
    val warnLimit: Int = 60
    val pendingLimit: Int = 70

}
