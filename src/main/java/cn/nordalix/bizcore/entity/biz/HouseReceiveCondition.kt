/*
 * Mutable settings for a project and task; every Int flag starts at 20 except can_modify and
 * popup_switch, which start at 0.
 */
package cn.nordalix.bizcore.entity.biz

class HouseReceiveCondition {

    var received_key: Int = 20
    var repossession_confirm: Int = 20
    var owner_sign: Int = 20
    var accompany_sign: Int = 20

    var project_id: Long? = null
    var task_id: Long? = null
    var condition: Int = 20
    var can_modify: Int = 0
    var popup_switch: Int = 0
    var popup_content: String = ""
}
