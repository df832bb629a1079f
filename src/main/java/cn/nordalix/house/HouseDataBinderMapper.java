/*
 * Creates the data-binding objects for the house module's nine bound layouts. A static table maps
 * each layout resource id to a case number from 1 to 9. getDataBinder looks the id up, checks that
 * the root view's tag names the same layout, and constructs the matching binding class.
 * collectDependencies lists the mappers of the libraries whose layouts this module uses. Layouts
 * missing from the table return null, while a known layout with a missing or mismatched tag throws
 * instead of returning null.
 */
package cn.nordalix.house;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.databinding.HouseBoardTeamBinding;
import cn.nordalix.house.databinding.HouseOverviewBindingImpl;
import cn.nordalix.house.databinding.IssueStateBinding;
import cn.nordalix.house.databinding.ProjectBoardBindingImpl;
import cn.nordalix.house.databinding.ProjectIssueStateBinding;
import cn.nordalix.house.databinding.ProjectStatisticsGeneralBindingImpl;
import cn.nordalix.house.databinding.StatisticsHouseOverviewBinding;
import cn.nordalix.house.databinding.StatisticsRepairBindingImpl;
import cn.nordalix.house.databinding.TaskHouseOverviewBindingImpl;
import cn.nordalix.widget.WidgetDataBinderMapper;
import com.nordalix.bizbase.BizBaseDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class HouseDataBinderMapper extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the switch case numbers; 0 is never stored, because
     * SparseIntArray.get returns 0 for an absent key and both overloads read id > 0 as a known
     * layout.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(9);

    static {
        layoutIdMap.put(R.layout.house_fragment_board_progress, 1);
        layoutIdMap.put(R.layout.house_fragment_board_project, 2);
        layoutIdMap.put(R.layout.house_fragment_board_team, 3);
        layoutIdMap.put(R.layout.house_fragment_project_statistics_general, 4);
        layoutIdMap.put(R.layout.house_fragment_statistics_repair, 5);
        layoutIdMap.put(R.layout.house_fragment_task_statistics_header, 6);
        layoutIdMap.put(R.layout.house_include_board_total_num, 7);
        layoutIdMap.put(R.layout.house_include_statistics_total_num, 8);
        layoutIdMap.put(R.layout.house_item_statistics_task_building, 9);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.house_fragment_board_team reads back as 3 and reaches case 3; any
        // id not put in the static block reads back as 0 and falls through to return null.
        int id = layoutIdMap.get(layoutId);
        if (id > 0) {
            // The root of each bound layout is expected to carry a tag of the form
            // layout/<name>_0, which each case compares to confirm the view was inflated from the
            // layout the id names.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (id) {
                case 1: {
                    if ("layout/house_fragment_board_progress_0".equals(tag)) {
                        return new HouseOverviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_fragment_board_progress is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/house_fragment_board_project_0".equals(tag)) {
                        return new ProjectBoardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_fragment_board_project is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/house_fragment_board_team_0".equals(tag)) {
                        return new HouseBoardTeamBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_fragment_board_team is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/house_fragment_project_statistics_general_0".equals(tag)) {
                        return new ProjectStatisticsGeneralBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_fragment_project_statistics_general is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/house_fragment_statistics_repair_0".equals(tag)) {
                        return new StatisticsRepairBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_fragment_statistics_repair is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/house_fragment_task_statistics_header_0".equals(tag)) {
                        return new TaskHouseOverviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_fragment_task_statistics_header is invalid. Received: " + tag);
                }
                // Cases 7 and 8 build bindings that take an array of roots, so the single view is
                // wrapped in a one-element array; the array overload below builds the same two
                // classes.
                case 7: {
                    if ("layout/house_include_board_total_num_0".equals(tag)) {
                        return new ProjectIssueStateBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for house_include_board_total_num is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/house_include_statistics_total_num_0".equals(tag)) {
                        return new IssueStateBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for house_include_statistics_total_num is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/house_item_statistics_task_building_0".equals(tag)) {
                        return new StatisticsHouseOverviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_item_statistics_task_building is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in the table, since every known case either
        // returns a binding or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array returns null before indexing, so view[0] below always exists.
        if (view == null || view.length == 0) {
            return null;
        }
        int id = layoutIdMap.get(layoutId);
        if (id > 0) {
            // Only the first root's tag is checked; the remaining roots are passed unchanged to
            // the binding constructor.
            Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only the two include layouts are handled for several roots; ids for cases 1 to 6 and
            // 9 find no case here and end at return null even though the table knows them.
            switch (id) {
                case 7: {
                    if ("layout/house_include_board_total_num_0".equals(tag)) {
                        return new ProjectIssueStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_include_board_total_num is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/house_include_statistics_total_num_0".equals(tag)) {
                        return new IssueStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for house_include_statistics_total_num is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the number of mappers added below (polling's is listed by the
        // combined app's mapper).
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new WidgetDataBinderMapper());
        result.add(new BizBaseDataBinderMapper());
        return result;
    }
}
