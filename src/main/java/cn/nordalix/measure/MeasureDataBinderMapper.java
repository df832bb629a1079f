/*
 * Resolves this module's data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a small local number through LAYOUT_ID_MAP. The view's tag must
 * then equal the expected "layout/<name>_0" string before the matching binding is built. Layouts
 * the map doesn't know yield null. collectDependencies hands back the mappers of the libraries and
 * modules this one depends on, so their layouts resolve through their own mappers.
 */
package cn.nordalix.measure;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.measure.databinding.FrameLayoutBinding;
import cn.nordalix.measure.databinding.ListControlBinding;
import cn.nordalix.measure.databinding.MeasureBinding;
import cn.nordalix.measure.databinding.RecyclerViewBinding;
import cn.nordalix.measure.databinding.SelectCategoryBindingImpl;
import cn.nordalix.measure.databinding.TabFilterListBinding;
import cn.nordalix.measure.databinding.TabLayoutBinding;
import cn.nordalix.measure.databinding.TaskFilterBinding;
import cn.nordalix.measure.databinding.TaskListBindingImpl;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MeasureDataBinderMapper extends DataBinderMapper {
  /**
   * Maps each layout resource id to a local case number from 1 to 9; the capacity of 9 matches the
   * nine entries put below.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(9);

  static {
    LAYOUT_ID_MAP.put(R.layout.measure_activity_area_check, 1);
    LAYOUT_ID_MAP.put(R.layout.measure_activity_statistics_issue_list, 2);
    LAYOUT_ID_MAP.put(R.layout.measure_activity_task_filter, 3);
    LAYOUT_ID_MAP.put(R.layout.measure_activity_zone_issue, 4);
    LAYOUT_ID_MAP.put(R.layout.measure_fragment_all_area_check, 5);
    LAYOUT_ID_MAP.put(R.layout.measure_fragment_area_check, 6);
    LAYOUT_ID_MAP.put(R.layout.measure_fragment_issue_list, 7);
    LAYOUT_ID_MAP.put(R.layout.measure_fragment_task_list, 8);
    LAYOUT_ID_MAP.put(R.layout.measure_layout_region_function_bar, 9);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it lacks, and no entry maps to 0, so a value above 0
    // marks a layout of this module; any other layout id falls through to null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagless root view can't be checked against its layout, so it fails at once with a
      // RuntimeException rather than an argument error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the tag of its own layout. For example, a root tagged
        // "layout/measure_activity_task_filter_0" under case 3 gives a TaskFilterBinding, while
        // any other tag, such as one from a different layout, raises IllegalArgumentException with
        // the tag received.
        case  1: {
          if("layout/measure_activity_area_check_0".equals(tag)) {
            return new FrameLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_activity_area_check is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/measure_activity_statistics_issue_list_0".equals(tag)) {
            return new RecyclerViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_activity_statistics_issue_list is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/measure_activity_task_filter_0".equals(tag)) {
            return new TaskFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_activity_task_filter is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/measure_activity_zone_issue_0".equals(tag)) {
            return new ListControlBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_activity_zone_issue is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/measure_fragment_all_area_check_0".equals(tag)) {
            return new TabLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_fragment_all_area_check is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/measure_fragment_area_check_0".equals(tag)) {
            return new MeasureBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_fragment_area_check is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/measure_fragment_issue_list_0".equals(tag)) {
            return new TabFilterListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_fragment_issue_list is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/measure_fragment_task_list_0".equals(tag)) {
            return new TaskListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_fragment_task_list is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/measure_layout_region_function_bar_0".equals(tag)) {
            return new SelectCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for measure_layout_region_function_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    // For a known layout the first view must carry a tag, else RuntimeException; past that check
    // no binding is built from a view array and the result is null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Four mappers are added in a fixed order, so the list is sized for exactly four.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new   androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new   cn.nordalix.widget.WidgetDataBinderMapper());
    result.add(new   com.chad.library.DataBinderMapperImpl());
    result.add(new   com.nordalix.bizbase.BizBaseDataBinderMapper());
    return result;
  }
}
