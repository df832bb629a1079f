/*
 * Maps this module's layout resource ids to their data binding classes, for the data binding
 * runtime that calls these overrides. A static table turns each known layout id into a local
 * number from 1 to 26. The single-view getDataBinder switches on that number, checks the root
 * view's tag against one exact string and builds the matching binding from the given component and
 * view. Layouts missing from the table yield null, so this mapper does not claim them.
 * collectDependencies supplies the mappers of the libraries this module builds on.
 */
package cn.nordalix.keyprocedure;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.binding.AreaListBindingImpl;
import cn.nordalix.keyprocedure.binding.AreaPathBindingImpl;
import cn.nordalix.keyprocedure.binding.AreaPathTaskBindingImpl;
import cn.nordalix.keyprocedure.binding.BatchControlBar2BindingImpl;
import cn.nordalix.keyprocedure.binding.BatchControlBarBindingImpl;
import cn.nordalix.keyprocedure.binding.BuildingStatisticsBindingImpl;
import cn.nordalix.keyprocedure.binding.CardViewBindingImpl;
import cn.nordalix.keyprocedure.binding.CategoryPathBindingImpl;
import cn.nordalix.keyprocedure.binding.CategorySelectBindingImpl;
import cn.nordalix.keyprocedure.binding.CheckItemBindingImpl;
import cn.nordalix.keyprocedure.binding.CheckItemBindingImpl2;
import cn.nordalix.keyprocedure.binding.FragmentIssueListBindingImpl;
import cn.nordalix.keyprocedure.binding.FragmentRecordListBindingImpl;
import cn.nordalix.keyprocedure.binding.FragmentStatisticsAreaBindingImpl;
import cn.nordalix.keyprocedure.binding.FragmentStatisticsBuildingBindingImpl;
import cn.nordalix.keyprocedure.binding.IssueListBindingImpl;
import cn.nordalix.keyprocedure.binding.LineChartBindingImpl;
import cn.nordalix.keyprocedure.binding.PlanAreaBindingImpl;
import cn.nordalix.keyprocedure.binding.PlanBindingImpl;
import cn.nordalix.keyprocedure.binding.PlanTaskListBindingImpl;
import cn.nordalix.keyprocedure.binding.SelectBindingImpl;
import cn.nordalix.keyprocedure.binding.StatisticsOverviewBindingImpl;
import cn.nordalix.keyprocedure.binding.TaskInfoBindingImpl;
import cn.nordalix.keyprocedure.binding.TaskListBindingImpl;
import cn.nordalix.keyprocedure.binding.TaskOperationBarBindingImpl;
import cn.nordalix.keyprocedure.binding.TaskOperationBindingImpl;
import cn.nordalix.widget.WidgetDataBinderMapper;
import com.nordalix.bizbase.BizBaseDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class KeyProcedureDataBinderMapper extends DataBinderMapper {
    /**
     * Keyed by layout resource id, with the local case number as the value. SparseIntArray.get
     * returns 0 for a missing key, so 0 is kept free to mean "not this module's layout" and the
     * numbers start at 1. The capacity of 26 equals the number of entries put below.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(26);
    static {
        LAYOUT_IDS.put(R.layout.keyprocedure_activity_area_detail, 1);
        LAYOUT_IDS.put(R.layout.keyprocedure_activity_check_track, 2);
        LAYOUT_IDS.put(R.layout.keyprocedure_activity_do_request_check, 3);
        LAYOUT_IDS.put(R.layout.keyprocedure_activity_request_check_scope, 4);
        LAYOUT_IDS.put(R.layout.keyprocedure_activity_statistics_building, 5);
        LAYOUT_IDS.put(R.layout.keyprocedure_activity_task_detail, 6);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_category_task_list, 7);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_check_detail, 8);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_check_item_list, 9);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_issue_list, 10);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_record_list, 11);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_statistics_area, 12);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_statistics_building, 13);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_statistics_procedure, 14);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_statistics_progress, 15);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_statistics_quality_condition, 16);
        LAYOUT_IDS.put(R.layout.keyprocedure_fragment_task_operation_main, 17);
        LAYOUT_IDS.put(R.layout.keyprocedure_layout_area_issue_list, 18);
        LAYOUT_IDS.put(R.layout.keyprocedure_layout_area_task_list, 19);
        LAYOUT_IDS.put(R.layout.keyprocedure_layout_category_task_list, 20);
        LAYOUT_IDS.put(R.layout.keyprocedure_layout_check_manifest, 21);
        LAYOUT_IDS.put(R.layout.keyprocedure_layout_plan_task_list, 22);
        LAYOUT_IDS.put(R.layout.keyprocedure_view_batch_control_bar, 23);
        LAYOUT_IDS.put(R.layout.keyprocedure_view_batch_control_bar2, 24);
        LAYOUT_IDS.put(R.layout.keyprocedure_view_task_info, 25);
        LAYOUT_IDS.put(R.layout.keyprocedure_view_task_operation_bar, 26);
    }
    /**
     * Builds the binding for one inflated root view. Example:
     * R.layout.keyprocedure_fragment_issue_list gives 10 from the table, case 10 compares the tag
     * with "layout/keyprocedure_fragment_issue_list_0", and on a match a new
     * FragmentIssueListBindingImpl is returned. A layout id from another module gives 0, and the
     * method returns null without reading the tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        // Only ids present in the table pass, so an untagged root of a foreign layout does not
        // throw here.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to any binding class, so this
            // fails with RuntimeException rather than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case has the same shape: an exact, case-sensitive equals test of the tag
            // against "layout/" plus the layout name plus "_0", then a new binding built from the
            // same component and view. Any other tag value throws IllegalArgumentException naming
            // the layout and the tag received. Calling equals on the literal makes a non-String
            // tag simply fail to match. The class returned is fixed per case, and its name need
            // not echo the layout name: case 1 returns PlanAreaBindingImpl for
            // keyprocedure_activity_area_detail.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/keyprocedure_activity_area_detail_0".equals(tag)) {
                        return new PlanAreaBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_activity_area_detail is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/keyprocedure_activity_check_track_0".equals(tag)) {
                        return new CategorySelectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_activity_check_track is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/keyprocedure_activity_do_request_check_0".equals(tag)) {
                        return new CheckItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_activity_do_request_check is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/keyprocedure_activity_request_check_scope_0".equals(tag)) {
                        return new SelectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_activity_request_check_scope is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/keyprocedure_activity_statistics_building_0".equals(tag)) {
                        return new BuildingStatisticsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_activity_statistics_building is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/keyprocedure_activity_task_detail_0".equals(tag)) {
                        return new PlanBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_activity_task_detail is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/keyprocedure_fragment_category_task_list_0".equals(tag)) {
                        return new TaskListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_category_task_list is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/keyprocedure_fragment_check_detail_0".equals(tag)) {
                        return new TaskOperationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_check_detail is invalid. Received: " + tag);
                }
                // Uses CheckItemBindingImpl2, a class separate from the CheckItemBindingImpl built
                // in case 3 for keyprocedure_activity_do_request_check, so each of the two layouts
                // gets its own binding class.
                case  9: {
                    if ("layout/keyprocedure_fragment_check_item_list_0".equals(tag)) {
                        return new CheckItemBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_check_item_list is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/keyprocedure_fragment_issue_list_0".equals(tag)) {
                        return new FragmentIssueListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_issue_list is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/keyprocedure_fragment_record_list_0".equals(tag)) {
                        return new FragmentRecordListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_record_list is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/keyprocedure_fragment_statistics_area_0".equals(tag)) {
                        return new FragmentStatisticsAreaBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_statistics_area is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/keyprocedure_fragment_statistics_building_0".equals(tag)) {
                        return new FragmentStatisticsBuildingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_statistics_building is invalid. Received: " + tag);
                }
                // The layout keyprocedure_fragment_statistics_procedure maps to
                // AreaListBindingImpl. Match by the tag string and the case number, not by similar
                // names.
                case  14: {
                    if ("layout/keyprocedure_fragment_statistics_procedure_0".equals(tag)) {
                        return new AreaListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_statistics_procedure is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/keyprocedure_fragment_statistics_progress_0".equals(tag)) {
                        return new StatisticsOverviewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_statistics_progress is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/keyprocedure_fragment_statistics_quality_condition_0".equals(tag)) {
                        return new LineChartBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_statistics_quality_condition is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/keyprocedure_fragment_task_operation_main_0".equals(tag)) {
                        return new CardViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_fragment_task_operation_main is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/keyprocedure_layout_area_issue_list_0".equals(tag)) {
                        return new AreaPathBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_layout_area_issue_list is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/keyprocedure_layout_area_task_list_0".equals(tag)) {
                        return new AreaPathTaskBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_layout_area_task_list is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/keyprocedure_layout_category_task_list_0".equals(tag)) {
                        return new CategoryPathBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_layout_category_task_list is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/keyprocedure_layout_check_manifest_0".equals(tag)) {
                        return new IssueListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_layout_check_manifest is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/keyprocedure_layout_plan_task_list_0".equals(tag)) {
                        return new PlanTaskListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_layout_plan_task_list is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/keyprocedure_view_batch_control_bar_0".equals(tag)) {
                        return new BatchControlBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_view_batch_control_bar is invalid. Received: " + tag);
                }
                // Kept apart from case 23: keyprocedure_view_batch_control_bar and
                // keyprocedure_view_batch_control_bar2 each need their own tag and produce
                // different binding classes.
                case  24: {
                    if ("layout/keyprocedure_view_batch_control_bar2_0".equals(tag)) {
                        return new BatchControlBar2BindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_view_batch_control_bar2 is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/keyprocedure_view_task_info_0".equals(tag)) {
                        return new TaskInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_view_task_info is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/keyprocedure_view_task_operation_bar_0".equals(tag)) {
                        return new TaskOperationBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for keyprocedure_view_task_operation_bar is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id not in the table, where the lookup gave 0. It would also be
        // reached by a table number that has no case above.
        return null;
    }

    /**
     * Array form of the lookup, for a binding over several root views. No layout of this module is
     * built here, so the result is null in every case. Its only other outcome is the
     * RuntimeException thrown for an untagged first view of a known layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the table is read, which guarantees that
        // views[0] below exists.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same table lookup as the single-view form; an unknown id skips the tag check entirely.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined. A tagged first view of a known layout falls
            // through to null, just as an unknown layout does.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    /**
     * Returns the mappers of the modules this one depends on, so that their layouts can be
     * resolved alongside this module's. Each call builds a new list holding new mapper instances,
     * and 4 is the exact number added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(4);
        // Fully qualified because this class and the one below share the simple name
        // DataBinderMapperImpl, and importing both by that name would clash. This one comes from
        // the androidx data binding base adapters package.
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new WidgetDataBinderMapper());
        // Mapper from the com.chad.library package, written out in full for the same name clash as
        // the androidx entry above.
        mappers.add(new com.chad.library.DataBinderMapperImpl());
        mappers.add(new BizBaseDataBinderMapper());
        // The caller receives a fresh list, so adding to or removing from it does not affect later
        // calls.
        return mappers;
    }
}
