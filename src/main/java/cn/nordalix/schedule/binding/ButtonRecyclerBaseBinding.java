package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base for a list under swipe refresh with an action button. clickListener and crumbVisible are held
 * for subclass expressions. crumbVisible is an ObservableBoolean, so its changes can trigger rebinds.
 */
public abstract class ButtonRecyclerBaseBinding extends ViewDataBinding {
  public final Button actionButton;

  public final RecyclerView crumbRecyclerView;

  public final SwipeRefreshLayout crumbSwipeRefreshLayout;

  protected View.OnClickListener clickListener;

  protected ObservableBoolean crumbVisible;

  protected ButtonRecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.crumbRecyclerView = recyclerView;
    this.crumbSwipeRefreshLayout = swipeRefreshLayout;
  }
}
