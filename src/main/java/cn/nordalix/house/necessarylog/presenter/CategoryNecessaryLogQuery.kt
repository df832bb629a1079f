/*
 * Declares a single lookup of one necessary-log view object by key.
 */
package cn.nordalix.house.necessarylog.presenter

import app.events.EventListener
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO

interface CategoryNecessaryLogQuery : EventListener {

    fun getNecessaryLogByKey(key: String): CategoryNecessaryLogVO?

}
