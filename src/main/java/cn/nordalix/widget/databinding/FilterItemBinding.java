/*
 * Abstract holder for a filter-item layout. It has a title row with an indicator image, a tree
 * area with a current-node path label and a select-all text, and a NoScrollListView of nodes. The
 * protected constructor stores each view reference once in a final field, and a generated subclass
 * supplies them from its mapped view array.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.listview.NoScrollListView;

public abstract class FilterItemBinding extends ViewDataBinding {
  public final ImageView ivFilterItemIndicator;

  public final LinearLayout llCurrentNodePathRoot;

  public final LinearLayout llFilterItemRoot;

  public final LinearLayout llFilterTreeRoot;

  public final NoScrollListView nslvNode;

  public final TextView tvCurrentNodePath;

  public final TextView tvFilterItemTitle;

  public final TextView tvSelectAll;

  /**
   * Arguments follow the field declaration order, not slot numbers; the subclass does the
   * slot-to-argument matching.
   */
  protected FilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFilterItemIndicator, LinearLayout llCurrentNodePathRoot,
      LinearLayout llFilterItemRoot, LinearLayout llFilterTreeRoot, NoScrollListView nslvNode,
      TextView tvCurrentNodePath, TextView tvFilterItemTitle, TextView tvSelectAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFilterItemIndicator = ivFilterItemIndicator;
    this.llCurrentNodePathRoot = llCurrentNodePathRoot;
    this.llFilterItemRoot = llFilterItemRoot;
    this.llFilterTreeRoot = llFilterTreeRoot;
    this.nslvNode = nslvNode;
    this.tvCurrentNodePath = tvCurrentNodePath;
    this.tvFilterItemTitle = tvFilterItemTitle;
    this.tvSelectAll = tvSelectAll;
  }
}
