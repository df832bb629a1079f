/*
 * Gives typed access to the RecyclerView in the fragment_cascade_category layout. Both inflate
 * overloads build the view tree and pass it to bind. bind checks for the one required child and
 * throws at once if it is absent. bind can also wrap a view tree that was inflated by other means.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;

public final class CascadeCategoryBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView recyclerView;

  private CascadeCategoryBinding(RecyclerView rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static CascadeCategoryBinding inflate(LayoutInflater inflater) {
    // With no container, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  public static CascadeCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // that container without adding it. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_cascade_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CascadeCategoryBinding bind(View rootView) {
    // If the root itself carries the recyclerView id, findViewById returns the root, so both
    // fields would hold the same view.
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("recyclerView"));
    }

    // The cast requires the layout's root to be a RecyclerView; any other root type throws
    // ClassCastException here.
    return new CascadeCategoryBinding((RecyclerView) rootView, recyclerView);
  }
}
