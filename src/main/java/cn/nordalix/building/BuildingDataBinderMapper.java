/*
 * Maps data binding layout resource ids to the generated binding classes for this module's ten
 * layouts, and lists the other mappers it depends on. A layout id is first turned into a small
 * internal index from 1 to 10 through a static SparseIntArray. An unknown layout gets index 0, and
 * the method then returns null. For a known layout, the root view's tag must equal that layout's
 * expected tag string, or an exception is thrown. The array overload serves only index 9, whose
 * binding is built from several root views.
 */
package cn.nordalix.building;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.binding.FilterItemBindingImpl;
import cn.nordalix.building.binding.IssueListBindingImpl;
import cn.nordalix.building.binding.IssueListBindingImpl2;
import cn.nordalix.building.binding.IssueRecordNumBindingImpl;
import cn.nordalix.building.binding.ProjectStatisticsGeneralBindingImpl;
import cn.nordalix.building.binding.StatisticsCountBindingImpl;
import cn.nordalix.building.binding.StatisticsRepairBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class BuildingDataBinderMapper extends DataBinderMapper {
  /**
   * The capacity of 10 matches the ten entries below. SparseIntArray.get returns 0 for a missing
   * key, which is why the indexes start at 1 and why id > 0 means a known layout.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(10);

  static  {
    // Each index must stay unique and match its case label in getDataBinder; a new layout needs an
    // entry here and a new case there.
    layoutIds.put(R.layout.building_activity_select_person, 1);
    layoutIds.put(R.layout.building_fragment_building_board_team, 2);
    layoutIds.put(R.layout.building_fragment_house_task_statistics_header, 3);
    layoutIds.put(R.layout.building_fragment_project_issue_list, 4);
    layoutIds.put(R.layout.building_fragment_project_statistics_general, 5);
    layoutIds.put(R.layout.building_fragment_statistics_repair, 6);
    layoutIds.put(R.layout.building_fragment_task_issue_list, 7);
    layoutIds.put(R.layout.building_include_statistics_issue_state_num, 8);
    layoutIds.put(R.layout.building_include_statistics_total_num, 9);
    layoutIds.put(R.layout.building_layout_issue_status_sub_filter_item, 10);
  }

  /**
   * Resolves one root view. Example: R.layout.building_fragment_statistics_repair maps to 6; if
   * the tag is "layout/building_fragment_statistics_repair_0", the result is a
   * StatisticsRepairBindingImpl, and any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int dataBindLayoutId) {
    int id = layoutIds.get(dataBindLayoutId);
    if (id > 0) {
      Object tag = view.getTag();
      // A known layout whose root has no tag fails with a RuntimeException instead of returning
      // null, so an untagged view is never silently skipped.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(id) {
        case  1: {
          // The tag is compared with equals, so a tag with any other text or type goes on to the
          // exception below.
          if ("layout/building_activity_select_person_0".equals(tag)) {
            return new cn.nordalix.building.binding.PersonSelectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_activity_select_person is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/building_fragment_building_board_team_0".equals(tag)) {
            return new cn.nordalix.building.binding.IssueStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_fragment_building_board_team is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/building_fragment_house_task_statistics_header_0".equals(tag)) {
            return new cn.nordalix.building.binding.HouseOverviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_fragment_house_task_statistics_header is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/building_fragment_project_issue_list_0".equals(tag)) {
            return new IssueListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_fragment_project_issue_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/building_fragment_project_statistics_general_0".equals(tag)) {
            return new ProjectStatisticsGeneralBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_fragment_project_statistics_general is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/building_fragment_statistics_repair_0".equals(tag)) {
            return new StatisticsRepairBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_fragment_statistics_repair is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/building_fragment_task_issue_list_0".equals(tag)) {
            return new IssueListBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_fragment_task_issue_list is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/building_include_statistics_issue_state_num_0".equals(tag)) {
            return new StatisticsCountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_include_statistics_issue_state_num is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/building_include_statistics_total_num_0".equals(tag)) {
            // This binding's constructor takes an array of roots, so the single view is wrapped in
            // a one-element array, the same constructor the array overload uses.
            return new IssueRecordNumBindingImpl(bindingComponent, new View[] {view});
          }
          throw new IllegalArgumentException("The tag for building_include_statistics_total_num is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/building_layout_issue_status_sub_filter_item_0".equals(tag)) {
            return new FilterItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for building_layout_issue_status_sub_filter_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in layoutIds.
    return null;
  }

  /**
   * Resolves a layout that has several root views; only the first root's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int dataBindLayoutId) {
    // Returning early on a null or empty array guarantees that views[0] below exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only index 9 has a case here, so every other known layout falls out of the switch and
    // returns null.
    int id = layoutIds.get(dataBindLayoutId);
    if (id > 0) {
      Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(id) {
        case  9: {
          if ("layout/building_include_statistics_total_num_0".equals(tag)) {
            return new IssueRecordNumBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for building_include_statistics_total_num is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Each call builds new instances of five mappers, and the list returns them in the order they
   * are added; the capacity of 5 matches that count.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No building layout includes a house layout, and the combined app's mapper lists the house
    // mapper itself, so it is not repeated here (building's mapper does not wait for house's).
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.nordalix.widget.WidgetDataBinderMapper());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.inqbarna.tablefixheaders.DataBinderMapperImpl());
    result.add(new com.nordalix.bizbase.BizBaseDataBinderMapper());
    return result;
  }
}
