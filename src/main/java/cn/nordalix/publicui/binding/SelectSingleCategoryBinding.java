/*
 * Gives typed access to the search box, header, app bar, content frame and search-result list of
 * the activity_select_single_category layout, whose root must be a LinearLayout. The inflate
 * overloads build the tree and call bind. bind checks six children in a fixed order and returns a
 * binding only when all are present; otherwise it throws naming the first missing one.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;
import cn.nordalix.widget.edittext.ClearableEditText;

import com.google.android.material.appbar.AppBarLayout;

public final class SelectSingleCategoryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBarLayout;

  public final ClearableEditText etSearch;

  public final FrameLayout frameContent;

  public final LinearLayout llHeader;

  public final LinearLayout llSearchBox;

  public final RecyclerView rvSearchResult;

  private SelectSingleCategoryBinding(LinearLayout rootView, AppBarLayout appBarLayout,
                                      ClearableEditText etSearch, FrameLayout frameContent, LinearLayout llHeader,
                                      LinearLayout llSearchBox, RecyclerView rvSearchResult) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.etSearch = etSearch;
    this.frameContent = frameContent;
    this.llHeader = llHeader;
    this.llSearchBox = llSearchBox;
    this.rvSearchResult = rvSearchResult;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SelectSingleCategoryBinding inflate(LayoutInflater inflater) {
    // With no container, the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static SelectSingleCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
    // Inflating with attachToRoot false keeps the root detached. It is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_select_single_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectSingleCategoryBinding bind(View rootView) {
    // The first required view that is missing is reported by its binding name.
    String missingId;
    missingId: {
      // The name in missingId is the binding field name, not the XML id, which here mixes styles.
      // A missing ll_header is reported as "llHeader", while a missing frameContent keeps the same
      // spelling.
      missingId = "appBarLayout";
      AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
      if (appBarLayout == null) {
        break missingId;
      }

      missingId = "etSearch";
      ClearableEditText etSearch = rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        break missingId;
      }

      missingId = "frameContent";
      FrameLayout frameContent = rootView.findViewById(R.id.frameContent);
      if (frameContent == null) {
        break missingId;
      }

      missingId = "llHeader";
      LinearLayout llHeader = rootView.findViewById(R.id.ll_header);
      if (llHeader == null) {
        break missingId;
      }

      missingId = "llSearchBox";
      LinearLayout llSearchBox = rootView.findViewById(R.id.llSearchBox);
      if (llSearchBox == null) {
        break missingId;
      }

      missingId = "rvSearchResult";
      RecyclerView rvSearchResult = rootView.findViewById(R.id.rv_search_result);
      if (rvSearchResult == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups succeed; a root of another type
      // throws ClassCastException.
      return new SelectSingleCategoryBinding((LinearLayout) rootView, appBarLayout, etSearch,
          frameContent, llHeader, llSearchBox, rvSearchResult);
    }
    // Only a break reaches this throw, so missingId always names a failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
