/*
 * Wraps a no-argument callback as an RxJava Consumer that ignores the received sync result and
 * just runs the callback.
 */
package cn.nordalix.publicui.vm

import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO
import io.reactivex.functions.Consumer

internal class OnSyncSuccess(private val callback: () -> Unit) : Consumer<CategoryAndCheckItemDTO> {
    override fun accept(categoryAndCheckItemDTO: CategoryAndCheckItemDTO) {
        callback.invoke()
    }
}
