/*
 * Gives typed access to the category RecyclerView of the fragment_tree_single_category_select
 * layout, whose root must itself be a RecyclerView. The inflate overloads build the tree and pass
 * it to bind. bind checks for the single required view and throws if it is absent.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;

public final class TreeSingleCategorySelectBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView rvCategory;

  private TreeSingleCategorySelectBinding(RecyclerView rootView, RecyclerView rvCategory) {
    this.rootView = rootView;
    this.rvCategory = rvCategory;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static TreeSingleCategorySelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TreeSingleCategorySelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tree_single_category_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TreeSingleCategorySelectBinding bind(View rootView) {
    // If the root itself carries the rv_category id, findViewById returns the root, and both
    // fields then refer to the same view.
    RecyclerView rvCategory = rootView.findViewById(R.id.rv_category);
    if (rvCategory == null) {
      // With a single required view, the name is thrown directly instead of being tracked through
      // a labelled block.
      throw new NullPointerException("Missing required view with ID: ".concat("rvCategory"));
    }

    // The cast throws ClassCastException if the layout's root is not a RecyclerView.
    return new TreeSingleCategorySelectBinding((RecyclerView) rootView, rvCategory);
  }
}
