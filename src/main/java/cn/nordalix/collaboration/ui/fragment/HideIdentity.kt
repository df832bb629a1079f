/*
 * Passes any controller it is given straight back, unchanged, as a reusable function object.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController

internal object HideIdentity : (EpoxyController) -> EpoxyController by ({ it })
