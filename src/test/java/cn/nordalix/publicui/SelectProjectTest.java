/*
 * Checks the project picker under Robolectric. It stores a team and one project of that team,
 * opens the picker, lays out its list and taps the project row. It then expects RESULT_OK with the
 * project's id in "PROJECT_ID".
 */
package cn.nordalix.publicui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.publicui.ui.activity.SelectProjectActivity;

import common.base.constant.BizConstant;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking a project: the projects stored for the user are listed under their team, and a tap returns the
 * project's id.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectProjectTest {

    @Test
    public void aTappedProjectComesBackAsTheResult() {
        AppEnv.start();
        // Team 7 is the group the project row is listed under. The permission value is the same
        // one the project gets below.
        DbManager.getInstance().getDaoSession().getTeamDao().insert(
                new Team(7L, "North", 0L, BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), "/7/", 0L));
        // Project 42 refers to team 7 through its second argument, which is how it comes to appear
        // under that team's header.
        DbManager.getInstance().getDaoSession().getProjectDao().insert(
                new Project(42L, 7L, "Tower A", BizConstant.Permission.COMPLETE_TASK, Collections.<Long>emptyList(), 0L, 0L));

        ActivityController<SelectProjectActivity> controller = Robolectric.buildActivity(SelectProjectActivity.class).setup();
        // Lets the list's loading work posted to the main thread run before the rows are
        // inspected.
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_project_list);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0. The layout call that follows gives
        // the list its bounds, so holders exist for positions 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // row 0 is the team's header, row 1 its project
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // 0 is the fallback, so a missing extra fails the check against 42 rather than passing by
        // chance.
        assertEquals(42L, result.getLongExtra("PROJECT_ID", 0L));
    }
}
