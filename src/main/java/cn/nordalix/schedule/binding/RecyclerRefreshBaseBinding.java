/*
 * Abstract binding base that exposes a SwipeRefreshLayout, a RecyclerView, a RelativeLayout and a
 * TextView. Each is final and assigned once in constructor parameter order, so the subclass must
 * cast and pass each inflated view in that order. No variables are held here.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecyclerRefreshBaseBinding extends ViewDataBinding {
  public final RelativeLayout layoutEmpty;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TextView tvHint;

  protected RecyclerRefreshBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutEmpty, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout, TextView tvHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvHint = tvHint;
  }
}
