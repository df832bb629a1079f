/*
 * Wraps a reply carrying CategoryLabelCls rows in label_cls_list, which starts empty rather than
 * null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls
import cn.nordalix.network.response.BaseBizResponse

class CategoryLabelClsResponse : BaseBizResponse() {
    var label_cls_list: List<CategoryLabelCls> = emptyList()
}
