/*
 * Lets the data-binding framework turn an inflated view of one of this module's seven layouts into
 * its generated binding class. getDataBinder first maps the layout resource id to a local number
 * from 1 to 7 through LAYOUT_ID_MAP. It then checks the root view's tag, which names the layout
 * and its configuration, and builds the matching binding. Layouts not in the map yield null, so
 * the framework can try the mappers listed by collectDependencies.
 */
package cn.nordalix.widget;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.databinding.DateRangeRadioBindingImpl;
import cn.nordalix.widget.databinding.FilterItemBindingImpl;
import cn.nordalix.widget.databinding.FilterItemSelectAllBindingImpl;
import cn.nordalix.widget.databinding.FilterRadioBindingImpl;
import cn.nordalix.widget.databinding.FilterTabBindingImpl;
import cn.nordalix.widget.databinding.NodeListBindingImpl;
import cn.nordalix.widget.databinding.NodeListPanelBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the widget's data-binding layouts to their binding classes, in the form of the other
 * modules' mappers.
 */
public class WidgetDataBinderMapper extends DataBinderMapper {
  /**
   * Capacity 7, one entry for each layout registered below.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(7);

  static {
    // The local numbers only choose a switch case below. They must stay unique and greater than
    // zero, because 0 means the layout is not one of these.
    LAYOUT_ID_MAP.put(R.layout.item_module_widget_time_span, 1);
    LAYOUT_ID_MAP.put(R.layout.layout_base_multilayer_tab_and_filter_bar, 2);
    LAYOUT_ID_MAP.put(R.layout.layout_base_sub_filter_item, 3);
    LAYOUT_ID_MAP.put(R.layout.layout_base_sub_tree_multi_choice_filter, 4);
    LAYOUT_ID_MAP.put(R.layout.layout_multilayer_tab_and_filter_bar, 5);
    LAYOUT_ID_MAP.put(R.layout.view_base_crumb_filter, 6);
    LAYOUT_ID_MAP.put(R.layout.view_base_crumb_multi_choice_filter, 7);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, which the next check treats as a layout of
    // some other module.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view tells the mapper which layout variant the view was inflated from.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view of one of these layouts without a tag did not come from a data-binding layout, so
        // no binding can be built.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The "_0" suffix names the single configuration of this layout. Any other tag ends in
          // the exception below instead of binding the wrong class. The same check repeats for
          // each case.
          if("layout/item_module_widget_time_span_0".equals(tag)) {
            return new DateRangeRadioBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_module_widget_time_span is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/layout_base_multilayer_tab_and_filter_bar_0".equals(tag)) {
            return new FilterTabBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_base_multilayer_tab_and_filter_bar is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/layout_base_sub_filter_item_0".equals(tag)) {
            return new FilterItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_base_sub_filter_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/layout_base_sub_tree_multi_choice_filter_0".equals(tag)) {
            return new FilterItemSelectAllBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_base_sub_tree_multi_choice_filter is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/layout_multilayer_tab_and_filter_bar_0".equals(tag)) {
            return new FilterRadioBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_multilayer_tab_and_filter_bar is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/view_base_crumb_filter_0".equals(tag)) {
            return new NodeListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_base_crumb_filter is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/view_base_crumb_multi_choice_filter_0".equals(tag)) {
            return new NodeListPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_base_crumb_multi_choice_filter is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layouts of other modules. Returning null lets the framework ask the next mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // None of the widget's layouts has several roots.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The framework also consults the mappers returned here, in this case the one for the
    // library's base adapters, so their layouts resolve too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
