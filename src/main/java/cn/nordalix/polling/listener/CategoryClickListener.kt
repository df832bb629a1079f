/*
 * Click callbacks for category lists, with separate methods for leaf rows and path rows, each
 * receiving the row's position.
 */
package cn.nordalix.polling.listener

import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.entity.vo.CategoryPathShowVO

interface CategoryClickListener {

    fun onLeafClicked(vo: CategoryLeafShowVO, position: Int)

    fun onPathClicked(vo: CategoryPathShowVO, position: Int)
}
