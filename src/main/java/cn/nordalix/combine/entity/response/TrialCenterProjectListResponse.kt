/*
 * Wraps a list of trial center entries as one business response type.
 */
package cn.nordalix.combine.entity.response

import cn.nordalix.bizcore.entity.biz.TrialCenterInfo
import cn.nordalix.network.response.BaseBizResponse

data class TrialCenterProjectListResponse(val trial_scenarios: List<TrialCenterInfo>) : BaseBizResponse()
