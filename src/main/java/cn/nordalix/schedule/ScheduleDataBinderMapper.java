/*
 * Resolves a layout resource id and an inflated root view to the binding class for that layout in
 * the schedule module. A static table turns each known R.layout id into a case number from 1 to
 * 34. getDataBinder then requires the root view's tag to equal the exact string for that layout
 * before it constructs the matching binding, and it throws when the tag is absent or different.
 * Ids outside the table give null, and collectDependencies names further mappers. The table, the
 * switch cases and the tag strings must be changed together.
 */
package cn.nordalix.schedule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.binding.AdjustTabBinding;
import cn.nordalix.schedule.binding.ApprovalFragmentBinding;
import cn.nordalix.schedule.binding.CalendarBinding;
import cn.nordalix.schedule.binding.CrumbBinding;
import cn.nordalix.schedule.binding.CrumbFragmentBinding;
import cn.nordalix.schedule.binding.DataFrameBinding;
import cn.nordalix.schedule.binding.DelayRefreshButtonBinding;
import cn.nordalix.schedule.binding.EffectRangeItemBinding;
import cn.nordalix.schedule.binding.LateNotificationBinding;
import cn.nordalix.schedule.binding.MonthlyTabsBinding;
import cn.nordalix.schedule.binding.MsgNotificationBinding;
import cn.nordalix.schedule.binding.NameItemBinding;
import cn.nordalix.schedule.binding.NodeBinding;
import cn.nordalix.schedule.binding.RecyclerRefreshBinding;
import cn.nordalix.schedule.binding.ScheduleFrgNoticeBinding;
import cn.nordalix.schedule.binding.ScheduleFrgNodeLogBinding;
import cn.nordalix.schedule.binding.ScheduleGanttTableBinding;
import cn.nordalix.schedule.binding.ScheduleItemCompletedBinding;
import cn.nordalix.schedule.binding.ScheduleItemDelayEffectNodeBinding2;
import cn.nordalix.schedule.binding.ScheduleItemDetailEffectBinding2;
import cn.nordalix.schedule.binding.ScheduleNodeDetailBinding;
import cn.nordalix.schedule.binding.SingleLayoutBinding;
import cn.nordalix.schedule.binding.StatisticsBinding;
import cn.nordalix.schedule.binding.StatisticsTabBinding;
import cn.nordalix.schedule.binding.SwipeRecyclerBinding;
import cn.nordalix.schedule.binding.TableLayoutBinding;
import cn.nordalix.schedule.binding.TaskFilterRadioBinding;
import cn.nordalix.schedule.binding.TaskLogItemBinding;
import cn.nordalix.schedule.binding.TaskLogItemBinding2;
import cn.nordalix.schedule.binding.TaskNodeBinding;
import cn.nordalix.schedule.binding.TaskNodeBinding2;
import cn.nordalix.schedule.binding.TaskProgressItemBinding;
import cn.nordalix.schedule.binding.WorkBenchBinding;
import cn.nordalix.schedule.binding.WorkBenchWeeklyBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the schedule module's layouts to their generated data bindings.
 */
public class ScheduleDataBinderMapper extends DataBinderMapper {
    /**
     * Keyed by R.layout resource id and valued by the switch case number; it is filled once in the
     * static block and only read afterwards.
     */
    private static final SparseIntArray layoutIds;

    static {
        // The initial capacity 34 matches the count of entries below; adding a layout beyond that
        // only makes the array grow and does not fail.
        layoutIds = new SparseIntArray(34);
        // Case numbers run from 1 to 34 and follow the alphabetical order of the layout names.
        // Each must be unique and above zero, because getDataBinder treats 0 as an unknown layout.
        // To add a layout, put it here with the next number and add a case that checks its tag
        // string and builds its binding.
        layoutIds.put(R.layout.schedule_act_statistics_tab, 1);
        layoutIds.put(R.layout.schedule_base_list, 2);
        layoutIds.put(R.layout.schedule_bread_crumb_fragment, 3);
        layoutIds.put(R.layout.schedule_frg_adjust, 4);
        layoutIds.put(R.layout.schedule_frg_adjust_table, 5);
        layoutIds.put(R.layout.schedule_frg_base_list, 6);
        layoutIds.put(R.layout.schedule_frg_calendar, 7);
        layoutIds.put(R.layout.schedule_frg_completed, 8);
        layoutIds.put(R.layout.schedule_frg_msg_notification, 9);
        layoutIds.put(R.layout.schedule_frg_msg_notification_late, 10);
        layoutIds.put(R.layout.schedule_frg_node_detail, 11);
        layoutIds.put(R.layout.schedule_frg_node_log, 12);
        layoutIds.put(R.layout.schedule_frg_notice, 13);
        layoutIds.put(R.layout.schedule_frg_pro_material, 14);
        layoutIds.put(R.layout.schedule_frg_pro_material_list, 15);
        layoutIds.put(R.layout.schedule_frg_project_plan, 16);
        layoutIds.put(R.layout.schedule_frg_statistics, 17);
        layoutIds.put(R.layout.schedule_frg_work_bench, 18);
        layoutIds.put(R.layout.schedule_frg_work_bench_approval, 19);
        layoutIds.put(R.layout.schedule_frg_work_bench_delay, 20);
        layoutIds.put(R.layout.schedule_frg_work_bench_monthly, 21);
        layoutIds.put(R.layout.schedule_frg_work_bench_weekly, 22);
        layoutIds.put(R.layout.schedule_item_common_head, 23);
        layoutIds.put(R.layout.schedule_item_completed, 24);
        layoutIds.put(R.layout.schedule_item_delay_effect_node, 25);
        layoutIds.put(R.layout.schedule_item_detail_effect, 26);
        layoutIds.put(R.layout.schedule_item_node, 27);
        layoutIds.put(R.layout.schedule_item_node_log, 28);
        layoutIds.put(R.layout.schedule_item_node_log_approvel, 29);
        layoutIds.put(R.layout.schedule_item_node_view, 30);
        layoutIds.put(R.layout.schedule_item_notice_delay_node, 31);
        layoutIds.put(R.layout.schedule_item_notice_node, 32);
        layoutIds.put(R.layout.schedule_item_tab_radio_button, 33);
        layoutIds.put(R.layout.schedule_item_work_bench_monthly, 34);
    }

    /**
     * The layout id picks the case, and the view's tag must then carry that same layout name; the
     * component argument is passed unchanged to the binding constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold, so a layout from any other
        // module yields 0 here. Example: R.layout.schedule_frg_calendar gives 7, which leads to
        // case 7 and CalendarBinding once the tag matches.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only layouts from the table go further; any other id skips the switch and reaches the
        // final return of null.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The tag is checked before the switch, so a known layout whose root has no tag fails
            // with this RuntimeException, while a tag with the wrong text fails later with an
            // IllegalArgumentException that names the layout.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag against one string literal, so the match must be exact,
            // including the layout/ prefix and the _0 suffix. The binding class is chosen case by
            // case and does not follow from the layout name: for example
            // schedule_act_statistics_tab gives StatisticsBinding, while schedule_frg_statistics
            // gives StatisticsTabBinding.
            switch (localizedLayoutId) {
                case 1:
                    // Calling equals on the literal lets tag be any Object: a tag that is not a
                    // String never matches, so it reaches the throw below with its toString text
                    // in the message.
                    if ("layout/schedule_act_statistics_tab_0".equals(tag)) {
                        return new StatisticsBinding(component, view);
                    }
                    // Every case ends in a throw when the tag does not match, so control never
                    // falls through into the next case.
                    throw new IllegalArgumentException("The tag for schedule_act_statistics_tab is invalid. Received: " + tag);
                case 2:
                    if ("layout/schedule_base_list_0".equals(tag)) {
                        return new RecyclerRefreshBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_base_list is invalid. Received: " + tag);
                // schedule_bread_crumb_fragment is bound by CrumbBinding, while
                // schedule_frg_base_list in case 6 uses CrumbFragmentBinding and
                // schedule_base_list in case 2 uses RecyclerRefreshBinding; keep each pairing
                // exactly as written when editing.
                case 3:
                    if ("layout/schedule_bread_crumb_fragment_0".equals(tag)) {
                        return new CrumbBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_bread_crumb_fragment is invalid. Received: " + tag);
                case 4:
                    if ("layout/schedule_frg_adjust_0".equals(tag)) {
                        return new AdjustTabBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_adjust is invalid. Received: " + tag);
                case 5:
                    if ("layout/schedule_frg_adjust_table_0".equals(tag)) {
                        return new TableLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_adjust_table is invalid. Received: " + tag);
                case 6:
                    if ("layout/schedule_frg_base_list_0".equals(tag)) {
                        return new CrumbFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_base_list is invalid. Received: " + tag);
                case 7:
                    if ("layout/schedule_frg_calendar_0".equals(tag)) {
                        return new CalendarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_calendar is invalid. Received: " + tag);
                // schedule_frg_completed gives SwipeRecyclerBinding, whereas
                // schedule_item_completed in case 24 gives ScheduleItemCompletedBinding.
                case 8:
                    if ("layout/schedule_frg_completed_0".equals(tag)) {
                        return new SwipeRecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_completed is invalid. Received: " + tag);
                case 9:
                    if ("layout/schedule_frg_msg_notification_0".equals(tag)) {
                        return new MsgNotificationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_msg_notification is invalid. Received: " + tag);
                case 10:
                    if ("layout/schedule_frg_msg_notification_late_0".equals(tag)) {
                        return new LateNotificationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_msg_notification_late is invalid. Received: " + tag);
                case 11:
                    if ("layout/schedule_frg_node_detail_0".equals(tag)) {
                        return new ScheduleNodeDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_node_detail is invalid. Received: " + tag);
                case 12:
                    if ("layout/schedule_frg_node_log_0".equals(tag)) {
                        return new ScheduleFrgNodeLogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_node_log is invalid. Received: " + tag);
                case 13:
                    if ("layout/schedule_frg_notice_0".equals(tag)) {
                        return new ScheduleFrgNoticeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_notice is invalid. Received: " + tag);
                case 14:
                    if ("layout/schedule_frg_pro_material_0".equals(tag)) {
                        return new DataFrameBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_pro_material is invalid. Received: " + tag);
                case 15:
                    if ("layout/schedule_frg_pro_material_list_0".equals(tag)) {
                        return new SingleLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_pro_material_list is invalid. Received: " + tag);
                case 16:
                    if ("layout/schedule_frg_project_plan_0".equals(tag)) {
                        return new ScheduleGanttTableBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_project_plan is invalid. Received: " + tag);
                case 17:
                    if ("layout/schedule_frg_statistics_0".equals(tag)) {
                        return new StatisticsTabBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_statistics is invalid. Received: " + tag);
                case 18:
                    if ("layout/schedule_frg_work_bench_0".equals(tag)) {
                        return new WorkBenchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_work_bench is invalid. Received: " + tag);
                case 19:
                    if ("layout/schedule_frg_work_bench_approval_0".equals(tag)) {
                        return new ApprovalFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_work_bench_approval is invalid. Received: " + tag);
                case 20:
                    if ("layout/schedule_frg_work_bench_delay_0".equals(tag)) {
                        return new DelayRefreshButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_work_bench_delay is invalid. Received: " + tag);
                case 21:
                    if ("layout/schedule_frg_work_bench_monthly_0".equals(tag)) {
                        return new MonthlyTabsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_work_bench_monthly is invalid. Received: " + tag);
                case 22:
                    if ("layout/schedule_frg_work_bench_weekly_0".equals(tag)) {
                        return new WorkBenchWeeklyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_frg_work_bench_weekly is invalid. Received: " + tag);
                case 23:
                    if ("layout/schedule_item_common_head_0".equals(tag)) {
                        return new NameItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_common_head is invalid. Received: " + tag);
                case 24:
                    if ("layout/schedule_item_completed_0".equals(tag)) {
                        return new ScheduleItemCompletedBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_completed is invalid. Received: " + tag);
                // Cases 25 and 26 return the classes whose names end in 2, not the unsuffixed
                // ones, so the imports and these case bodies must agree.
                case 25:
                    if ("layout/schedule_item_delay_effect_node_0".equals(tag)) {
                        return new ScheduleItemDelayEffectNodeBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_delay_effect_node is invalid. Received: " + tag);
                case 26:
                    if ("layout/schedule_item_detail_effect_0".equals(tag)) {
                        return new ScheduleItemDetailEffectBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_detail_effect is invalid. Received: " + tag);
                case 27:
                    if ("layout/schedule_item_node_0".equals(tag)) {
                        return new NodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_node is invalid. Received: " + tag);
                // schedule_item_node_log maps to TaskLogItemBinding2, and the _approvel layout in
                // case 29 maps to TaskLogItemBinding; the numeric suffix does not follow the order
                // of the cases.
                case 28:
                    if ("layout/schedule_item_node_log_0".equals(tag)) {
                        return new TaskLogItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_node_log is invalid. Received: " + tag);
                case 29:
                    if ("layout/schedule_item_node_log_approvel_0".equals(tag)) {
                        return new TaskLogItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_node_log_approvel is invalid. Received: " + tag);
                // schedule_item_node_view gives TaskNodeBinding, while
                // schedule_item_work_bench_monthly in case 34 gives TaskNodeBinding2.
                case 30:
                    if ("layout/schedule_item_node_view_0".equals(tag)) {
                        return new TaskNodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_node_view is invalid. Received: " + tag);
                case 31:
                    if ("layout/schedule_item_notice_delay_node_0".equals(tag)) {
                        return new EffectRangeItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_notice_delay_node is invalid. Received: " + tag);
                case 32:
                    if ("layout/schedule_item_notice_node_0".equals(tag)) {
                        return new TaskProgressItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_notice_node is invalid. Received: " + tag);
                case 33:
                    if ("layout/schedule_item_tab_radio_button_0".equals(tag)) {
                        return new TaskFilterRadioBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_tab_radio_button is invalid. Received: " + tag);
                case 34:
                    if ("layout/schedule_item_work_bench_monthly_0".equals(tag)) {
                        return new TaskNodeBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for schedule_item_work_bench_monthly is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout id is not in the table: every case in the switch either
        // returns or throws, and the table stores no number outside 1 to 34.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // The array form never builds a binding. The guard evaluates left to right, so a null or
        // empty array skips the check and so does an unknown layout; for a known layout only the
        // first view's tag is tested. When that tag is missing it throws; otherwise the method
        // returns null, like every other path.
        if (view != null && view.length != 0 && layoutIds.get(layoutId) > 0 && view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 5 matches the five mappers added below, and the list is newly built on each
        // call, so changing it does not affect later results.
        ArrayList<DataBinderMapper> defaultBinders = new ArrayList<>(5);
        // The data binding library uses the returned mappers alongside this one, covering layouts
        // from the listed libraries and modules that the table above does not hold.
        defaultBinders.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        defaultBinders.add(new cn.nordalix.widget.WidgetDataBinderMapper());
        defaultBinders.add(new com.chad.library.DataBinderMapperImpl());
        defaultBinders.add(new com.inqbarna.tablefixheaders.DataBinderMapperImpl());
        defaultBinders.add(new com.nordalix.bizbase.BizBaseDataBinderMapper());
        return defaultBinders;
    }
}
