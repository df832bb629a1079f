/*
 * Maps a level info response into a LevelInfo business object by copying six fields.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.collaboration.entity.bo.LevelInfo
import cn.nordalix.collaboration.entity.response.LevelInfoResponse

import io.reactivex.functions.Function

object LevelInfoMapper : Function<LevelInfoResponse, LevelInfo> {
    override fun apply(item: LevelInfoResponse): LevelInfo {
        // Arguments are positional: a count then a title for level 0, level 1 warning and level 2
        // warning, in that order.
        return LevelInfo(
                item.level0_cnt, item.level0_title,
                item.level1_warning_cnt, item.level1_warning_title,
                item.level2_warning_cnt, item.level2_warning_title)
    }
}
