package cn.nordalix.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.helper.ServerTimeHelper;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Approving and the workbench's monthly and weekly tabs: the approver passes a node finished today from its detail,
 * which the server is told; the monthly and weekly lists open on the nodes that end in the month and the week, also
 * when the project's plan source has spaces and a trailing comma.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScheduleTestApplication.class)
public class WorkbenchTabsTest extends ScheduleTestBase {
    private static final String AUDIT_TASK = "/plan/v1/papi/task/audit_task/";

    @Test
    public void theApproverPassesANodeFinishedTodayFromItsDetail() {
        long now = ServerTimeHelper.getServerTimeMillis();
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":["
                + task(1, "Plaster walls", 2, now - 6 * DAY, now + DAY, now, 3) + "]}");
        StandInServer.get().put(StandInServer.AUDIT, "{\"task_id_list\":[1]}");
        StandInServer.get().put("/plan/v1/papi/task/task_progress_log/", "{\"progress_log_list\":[]}");
        Activity main = openModule();
        ((TabHost) main.findViewById(R.id.actMainTabHost)).setCurrentTab(2);
        idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = open(shadowOf(main).getNextStartedActivity());

        detail.findViewById(R.id.feedback_btn).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.pass_check_box)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<String> audits = StandInServer.get().requestsTo(AUDIT_TASK);
        assertEquals(1, audits.size());
        assertTrue(audits.get(0), audits.get(0).contains("task_id=1&") && audits.get(0).contains("audit_result=1&"));
    }

    @Test
    public void theMonthlyAndWeeklyTabsListTheNodesThatEndInThem() {
        long now = ServerTimeHelper.getServerTimeMillis();
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":["
                + task(1, "Pour slab", 1, now - DAY, now + 60_000, 1) + ","
                + task(2, "Facade cladding", 0, now + 40 * DAY, now + 45 * DAY, 1) + "]}");
        Activity main = openModule();

        selectTab(main, "monthly");
        String monthly = shown(main);
        assertTrue(monthly, monthly.contains("Pour slab"));
        assertFalse(monthly, monthly.contains("Facade cladding"));

        selectTab(main, "weekly");
        String weekly = shown(main);
        assertTrue(weekly, weekly.contains("Pour slab"));
        assertFalse(weekly, weekly.contains("Facade cladding"));
    }

    @Test
    public void aPlanSourceWithSpacesAndATrailingCommaStillListsTheNodes() {
        long now = ServerTimeHelper.getServerTimeMillis();
        StandInServer.get().put("/plan/v1/papi/settings/get_plan_source/",
                "{\"project_id\":100,\"weekly_plan_source\":\"1, 2,\",\"monthly_plan_source\":\"1, 2,\"}");
        StandInServer.get().put(StandInServer.TASKS, "{\"task_list\":[" + task(1, "Pour slab", 1, now - DAY, now + 60_000, 1) + "]}");
        Activity main = openModule();

        selectTab(main, "monthly");
        assertTrue(shown(main).contains("Pour slab"));
        selectTab(main, "weekly");
        assertTrue(shown(main).contains("Pour slab"));
    }

    private void selectTab(Activity main, String tag) {
        TabLayout tabs = WorkbenchTest.find(main.getWindow().getDecorView(), TabLayout.class, tag);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tag.equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
            }
        }
        idle();
    }

    /** The texts of the screen laid out on a phone's window (so that its lists make their rows). */
    private String shown(Activity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return texts(root);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
