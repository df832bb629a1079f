/*
 * Returns whatever controller it receives, unchanged, as a reusable function object.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController

internal object OnActivityResultIdentity13 : (EpoxyController) -> EpoxyController by ({ it })
