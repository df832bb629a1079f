/*
 * Chainable setters for an IssueLotOperateViewModel; each returns the builder, and the model
 * implements them by storing the value and returning itself.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.collaboration.entity.bo.LotAreaInfo;

import java.util.List;

public interface IssueLotOperateViewModelBuilder {
    IssueLotOperateViewModelBuilder lotAreaInfoList(List<LotAreaInfo> list);

    IssueLotOperateViewModelBuilder onCheckedChangedListener(IssueLotOperateView.OnCheckedChangedListener onCheckedChangedListener);

    IssueLotOperateViewModelBuilder id(CharSequence key);
}
