/*
 * Plain holder for server details that Gson fills from JSON, with three fields mapped from
 * snake_case keys by SerializedName.
 */
package cn.nordalix.bizcore.entity.biz

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

class ServerInfo {

    @SerializedName("enterprise_id")
    lateinit var id: String

    @SerializedName("enterprise_name")
    var name: String? = null

    @SerializedName("server_url")
    lateinit var host: String

    var enable: Int? = null

    var resources: JsonElement? = null

    var expires: Long? = null
}
