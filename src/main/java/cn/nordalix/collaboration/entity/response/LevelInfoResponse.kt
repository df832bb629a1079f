/*
 * Reports three levels, level0, level1_warning and level2_warning, each as a count paired with a
 * title; all six fields are mutable vars.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class LevelInfoResponse(
        var level0_cnt:Int,
        var level0_title:String,
        var level1_warning_cnt:Int,
        var level1_warning_title:String,
        var level2_warning_cnt:Int,
        var level2_warning_title:String

) :BaseBizResponse()
