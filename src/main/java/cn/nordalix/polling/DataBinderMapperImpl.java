/*
 * Turns a layout resource id and its inflated root view into the matching binding object for the
 * eight layouts of this module. A static table maps each layout id to an index from 1 to 8, and
 * getDataBinder switches on that index. It then checks that the root view's tag names the same
 * layout before building the binding. Layout ids that are not in the table give null, and
 * collectDependencies lists the other mappers that are used alongside this one.
 */
package cn.nordalix.polling;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.polling.databinding.IssueAreaBinding;
import cn.nordalix.polling.databinding.IssueCategoryBinding;
import cn.nordalix.polling.databinding.IssueConditionBinding;
import cn.nordalix.polling.databinding.IssueDetailBinding;
import cn.nordalix.polling.databinding.IssueLayoutBindingImpl;
import cn.nordalix.polling.databinding.IssueScoreBindingImpl;
import cn.nordalix.polling.databinding.LayoutIssueDescBinding;
import cn.nordalix.polling.databinding.LayoutIssueRepairBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps R.layout ids to the case numbers used in getDataBinder, and the capacity of 8 matches the
   * eight entries below. SparseIntArray.get returns 0 for a missing key, so the indexes start at 1
   * and 0 keeps the meaning "not a layout of this module".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    layoutIds.put(R.layout.polling_activity_add_issue, 1);
    layoutIds.put(R.layout.polling_activity_category_check_result, 2);
    layoutIds.put(R.layout.polling_activity_view_issue, 3);
    layoutIds.put(R.layout.polling_layout_issue_area, 4);
    layoutIds.put(R.layout.polling_layout_issue_category, 5);
    layoutIds.put(R.layout.polling_layout_issue_condition, 6);
    layoutIds.put(R.layout.polling_layout_issue_desc, 7);
    layoutIds.put(R.layout.polling_layout_issue_repair, 8);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.polling_layout_issue_desc gives 7, while any layout id not in the
    // table gives 0 and skips straight to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // The root view must be tagged with the string "layout/<layout name>_0". Once the layout id
      // is recognised, a missing tag is treated as an error that throws, not as a null result.
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        // In every case a tag that does not name the expected layout throws
        // IllegalArgumentException, and the message includes the tag received. No binding is built
        // for a view tree of the wrong layout.
        case 1: {
          if ("layout/polling_activity_add_issue_0".equals(tag)) {
            return new IssueLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_activity_add_issue is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/polling_activity_category_check_result_0".equals(tag)) {
            return new IssueScoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_activity_category_check_result is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/polling_activity_view_issue_0".equals(tag)) {
            return new IssueDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_activity_view_issue is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/polling_layout_issue_area_0".equals(tag)) {
            return new IssueAreaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_layout_issue_area is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/polling_layout_issue_category_0".equals(tag)) {
            return new IssueCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_layout_issue_category is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/polling_layout_issue_condition_0".equals(tag)) {
            return new IssueConditionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_layout_issue_condition is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/polling_layout_issue_desc_0".equals(tag)) {
            return new LayoutIssueDescBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_layout_issue_desc is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/polling_layout_issue_repair_0".equals(tag)) {
            return new LayoutIssueRepairBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for polling_layout_issue_repair is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.nordalix.widget.WidgetDataBinderMapper());
    result.add(new cn.nordalix.polling.DataBinderMapperImpl());
    result.add(new com.nordalix.bizbase.BizBaseDataBinderMapper());
    return result;
  }
}
