/*
 * Chained setters for a BasicIssueIdItemView model's id and name; each returns the builder.
 */
package cn.nordalix.publicui.ui.epoxy.view;

public interface BasicIssueIdItemViewBuilder {
  BasicIssueIdItemViewBuilder idString(CharSequence id);

  BasicIssueIdItemViewBuilder name(CharSequence name);
}
