/*
 * Carries one client's user, device and app fields plus an optional batch of event details, and
 * toString prints every field, showing batch through each detail's own toString.
 */
package cn.nordalix.combine.entity.upload

class PushModuleJump {
    var enterprise_code: String = ""
    /**
     * Starts at -1 until a caller assigns an id.
     */
    var user_id: Long = -1L
    var os: String = ""
    var device: String = ""
    var device_id: String = ""
    var client: String = ""
    var client_version: String = ""
    var ua: String = ""
    var batch: List<PushModuleJumpDetail>? = null

    override fun toString(): String {
        return "PushModuleJump(enterprise_code='$enterprise_code', user_id=$user_id, os='$os', device='$device', " +
                "device_id='$device_id', client='$client', client_version='$client_version', " +
                "ua='$ua', batch=$batch)"
    }
}
