/*
 * Declares the chained setters for a select-item row model: a list of BasicItemEntity options, the
 * selected index, title and hint text, a text colour, a BasicSelectItemRow.IdSelectListener
 * callback and selection flags. Each setter returns the builder so calls can be chained.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.bizcore.entity.biz.BasicItemEntity;

import java.util.List;

public interface BasicSelectItemRowModelBuilder {
  BasicSelectItemRowModelBuilder selectedIndex(int selectedIndex);

  BasicSelectItemRowModelBuilder title(CharSequence title);

  BasicSelectItemRowModelBuilder hint(CharSequence hint);

  BasicSelectItemRowModelBuilder textColor(Integer textColor);

  BasicSelectItemRowModelBuilder listener(BasicSelectItemRow.IdSelectListener listener);

  BasicSelectItemRowModelBuilder items(List<BasicItemEntity> items);

  BasicSelectItemRowModelBuilder isMultiSelect(boolean isMultiSelect);

  BasicSelectItemRowModelBuilder clickable(Boolean clickable);

  BasicSelectItemRowModelBuilder isSelectable(boolean isSelectable);
}
