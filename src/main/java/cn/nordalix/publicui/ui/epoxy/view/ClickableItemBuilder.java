/*
 * Chained setters that describe a clickable item's text, state, icon and click handling; each
 * returns the builder so calls can chain. The enabled and badgeCount setters take boxed types, so
 * their parameters admit null.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;

public interface ClickableItemBuilder {
  ClickableItemBuilder title(CharSequence title);

  ClickableItemBuilder subtitle(String subtitle);

  ClickableItemBuilder selected(boolean selected);

  ClickableItemBuilder visible(boolean visible);

  ClickableItemBuilder iconRes(int iconRes);

  ClickableItemBuilder hint(CharSequence hint);

  ClickableItemBuilder hintText(String hintText);

  ClickableItemBuilder enabled(Boolean enabled);

  ClickableItemBuilder clickListener(View.OnClickListener clickListener);

  ClickableItemBuilder badgeCount(Integer badgeCount);
}
