/*
 * Abstract data-binding holder for a measuring screen that exposes seventeen views: a plan view
 * with navigation and zoom controls, a tab bar and a filter bar, a zone list, and an input area
 * with a custom keyboard and a function control bar. Subclasses locate the views in the inflated
 * tree and pass them to the constructor. The constructor only stores them; there are no variables,
 * listeners or binding logic here.
 */
package cn.nordalix.measure.databinding;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.measure.widget.PlanView;
import cn.nordalix.measure.widget.region.RegionFunctionControlBar;
import cn.nordalix.widget.planview.NavigateImageView;
import cn.nordalix.widget.scrollview.NoFocusScrollView;

import com.google.android.material.tabs.TabLayout;

public abstract class BaseMeasureBinding extends ViewDataBinding {
  public final KeyboardView keyboardView;
  public final CardView closeInputCard;
  public final NavigateImageView navigateImageView;
  public final ImageView zoomInImage;
  public final ImageView zoomOutImage;
  public final LinearLayout customKeyboardRoot;
  public final LinearLayout filterBarRoot;
  public final RegionFunctionControlBar functionControlBar;
  public final NoFocusScrollView scrollView;
  public final LinearLayout inputLayout;
  public final CardView planZoomCard;
  public final LinearLayout tabLayoutRoot;
  public final PlanView planView;
  public final RelativeLayout pinHintLayout;
  public final RecyclerView measureZoneList;
  public final TabLayout tabLayout;
  public final TextView finishedCheckText;

  /**
   * Seventeen views arrive in this positional order, which a subclass's super call must follow
   * exactly. Several share a type (four LinearLayouts, two CardViews, two ImageViews), so a
   * swapped argument of the same type still compiles and ends up in the other field.
   */
  protected BaseMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KeyboardView keyboardView, CardView closeInputCard, NavigateImageView navigateImageView,
      ImageView zoomInImage, ImageView zoomOutImage, LinearLayout customKeyboardRoot,
      LinearLayout filterBarRoot, RegionFunctionControlBar functionControlBar,
      NoFocusScrollView scrollView, LinearLayout inputLayout, CardView planZoomCard,
      LinearLayout tabLayoutRoot, PlanView planView, RelativeLayout pinHintLayout,
      RecyclerView measureZoneList, TabLayout tabLayout, TextView finishedCheckText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keyboardView = keyboardView;
    this.closeInputCard = closeInputCard;
    this.navigateImageView = navigateImageView;
    this.zoomInImage = zoomInImage;
    this.zoomOutImage = zoomOutImage;
    this.customKeyboardRoot = customKeyboardRoot;
    this.filterBarRoot = filterBarRoot;
    this.functionControlBar = functionControlBar;
    this.scrollView = scrollView;
    this.inputLayout = inputLayout;
    this.planZoomCard = planZoomCard;
    this.tabLayoutRoot = tabLayoutRoot;
    this.planView = planView;
    this.pinHintLayout = pinHintLayout;
    this.measureZoneList = measureZoneList;
    this.tabLayout = tabLayout;
    this.finishedCheckText = finishedCheckText;
  }
}
