/*
 * Abstract holder for a filter-item layout with a check-box select-all row. Besides the title,
 * indicator, current-node path and NoScrollListView of nodes, it keeps an AppCompatCheckBox, its
 * LinearLayout row and a name TextView. The protected constructor stores each reference once in a
 * final field, and a generated subclass supplies them from its mapped view array.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.listview.NoScrollListView;

public abstract class FilterItemSelectAllBinding extends ViewDataBinding {
  public final AppCompatCheckBox cbSelectAll;

  public final ImageView ivFilterItemIndicator;

  public final LinearLayout llCurrentNodePathRoot;

  public final LinearLayout llFilterItemRoot;

  public final LinearLayout llFilterTreeRoot;

  public final LinearLayout llSelectAll;

  public final NoScrollListView nslvNode;

  public final TextView tvCurrentNodePath;

  public final TextView tvFilterItemTitle;

  public final TextView tvName;

  /**
   * Parameters come in field declaration order. Compared with FilterItemBinding, cbSelectAll,
   * llSelectAll and tvName take the place of tvSelectAll.
   */
  protected FilterItemSelectAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbSelectAll, ImageView ivFilterItemIndicator,
      LinearLayout llCurrentNodePathRoot, LinearLayout llFilterItemRoot,
      LinearLayout llFilterTreeRoot, LinearLayout llSelectAll, NoScrollListView nslvNode,
      TextView tvCurrentNodePath, TextView tvFilterItemTitle, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelectAll = cbSelectAll;
    this.ivFilterItemIndicator = ivFilterItemIndicator;
    this.llCurrentNodePathRoot = llCurrentNodePathRoot;
    this.llFilterItemRoot = llFilterItemRoot;
    this.llFilterTreeRoot = llFilterTreeRoot;
    this.llSelectAll = llSelectAll;
    this.nslvNode = nslvNode;
    this.tvCurrentNodePath = tvCurrentNodePath;
    this.tvFilterItemTitle = tvFilterItemTitle;
    this.tvName = tvName;
  }
}
