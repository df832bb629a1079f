/*
 * Wraps one CollaborationProjectJobClsSetting, held in setting, as a response that extends
 * BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationProjectJobClsSetting
import cn.nordalix.network.response.BaseBizResponse

data class ProjectJobClsSettingResponse(
        val setting: CollaborationProjectJobClsSetting
) : BaseBizResponse()
