/*
 * Chained setters for a BasicSwitchRow model's id, title resource, checked state and
 * checked-change listener; each returns the builder so calls can chain.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.widget.CompoundButton;

public interface BasicSwitchRowBuilder {
  BasicSwitchRowBuilder idString(CharSequence id);

  BasicSwitchRowBuilder nameTitleRes(int nameTitleRes);

  BasicSwitchRowBuilder checked(boolean checked);

  BasicSwitchRowBuilder checkedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener);
}
