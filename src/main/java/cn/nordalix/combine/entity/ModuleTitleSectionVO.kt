/*
 * Wraps either a letter header or a ModuleTitleBO so that one multi-type adapter list can hold
 * both. The constructor that is chosen sets itemType.
 */
package cn.nordalix.combine.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 标题和条目的类型
 * 0 是字母标题
 * 1 是团队，项目标题
 */
class ModuleTitleSectionVO : MultiItemEntity {

    private var type: Int = 1

    var letter: Char? = null

    var moduleTitleBO: ModuleTitleBO? = null

    constructor(moduleTitleBO: ModuleTitleBO) {
        this.moduleTitleBO = moduleTitleBO
        type = 1
    }

    constructor(letter: Char) {
        this.letter = letter
        type = 0
    }

    override val itemType: Int get() {
        return type
    }

}
