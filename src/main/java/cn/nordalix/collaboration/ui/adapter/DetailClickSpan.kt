/*
 * A clickable span that, when tapped, passes the check item's desc and key to DescPhotoHelper
 * using the context captured at bind time.
 */
package cn.nordalix.collaboration.ui.adapter

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.helper.DescPhotoHelper

class DetailClickSpan constructor(
        private val context: Context,
        private val info: CheckItemInfo ) : ClickableSpan() {

    override fun onClick(widget: View) {
        DescPhotoHelper.showDescWithKey(context, info.desc, info.key);
    }
}
