/*
 * Binds the collaboration_fragment_multi_auditor layout, whose LinearLayout root must contain the
 * rv_auditor RecyclerView. inflate builds the layout without attaching it, adds it to the parent
 * only on request, and then calls bind. bind throws a NullPointerException naming rvAuditor when
 * that view is absent.
 */
package cn.nordalix.collaboration.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.collaboration.R;

public final class MultiAuditorBinding implements androidx.viewbinding.ViewBinding {
  
  private final LinearLayout rootView;
  
  public final RecyclerView rvAuditor;
  
  private MultiAuditorBinding(LinearLayout rootView, RecyclerView rvAuditor) {
    this.rootView = rootView;
    this.rvAuditor = rvAuditor;
  }
  
  public static MultiAuditorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, which bind needs. Passing true
    // with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.collaboration_fragment_multi_auditor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  /**
   * @return The root view of this binding.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  
  public static MultiAuditorBinding bind(View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    // A failed lookup breaks out of this block to the throw, with the field name already stored.
    missingId: {
      missingId = "rvAuditor";
      RecyclerView rvAuditor = rootView.findViewById(R.id.rv_auditor);
      if (rvAuditor == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new MultiAuditorBinding((LinearLayout) rootView, rvAuditor);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
