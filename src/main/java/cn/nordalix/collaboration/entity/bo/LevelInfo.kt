/*
 * Holds a count and a title for level 0, and for the level 1 and level 2 warnings.
 */
package cn.nordalix.collaboration.entity.bo

data class LevelInfo(
        var level0_cnt: Int
        , var level0_title: String
        , var level1_warning_cnt: Int //分别对应于level1的预警
        , var level1_warning_title: String
        , var level2_warning_cnt: Int
        , var level2_warning_title: String
)
