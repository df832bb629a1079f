/*
 * An async Epoxy controller whose model building just runs the callback given at construction,
 * which is empty by default.
 */
package cn.nordalix.widget.epoxy

import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.EpoxyController

open class MvRxEpoxyController(
        val buildModelsCallback: EpoxyController.() -> Unit = {}
) : AsyncEpoxyController() {

    override fun buildModels() {
        buildModelsCallback()
    }
}
