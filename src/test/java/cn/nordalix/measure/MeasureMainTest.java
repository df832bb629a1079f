package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.ui.activity.biz.MainTabActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opening the module as the workbench does (its route with the team and project): the task list shows the
 * project's tasks the server hands out, and keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeasureEnv.App.class)
public class MeasureMainTest {
    private final MeasureEnv env = new MeasureEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        env.answers.put("/uc/app_api/new_group_home/", "{\"result\":0,\"data\":{\"projects\":[{\"id\":7,\"name\":\"Tower 7\",\"team_id\":3,\"participate\":1}],"
                + "\"groups\":[{\"team_id\":3,\"team_name\":\"Team 3\"}]}}");
        env.answers.put("/measure/v1/papi/measure_list/my_tasks/", "{\"result\":0,\"data\":{\"measure_list\":["
                + "{\"id\":11,\"project_id\":7,\"name\":\"Slab flatness\",\"update_at\":1700000000,\"delete_at\":0}]}}");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theRouteWithTeamAndProjectListsTheProjectsTasks() throws Exception {
        Project project = new Project();
        project.setId(7L);
        project.setName("Tower 7");
        project.setTeam_id(3L);
        DbManager.getInstance().getDaoSession().getProjectDao().insertOrReplace(project);

        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/measure/activity/main").withLong("TEAM_ID", 3L).withLong("PROJECT_ID", 7L).navigation(workbench);
        Intent opened = shadowOf(workbench).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, opened).setup().get();
        waitForText(main.getWindow().getDecorView(), "Slab flatness");

        assertTrue(env.queries.get("/measure/v1/papi/measure_list/my_tasks/").contains("project_id=7"));
        assertEquals("Slab flatness", MeasureTaskManager.getInstance().getTask(11L).getName());
    }

    /** Runs the main looper until a view under root shows the text (work off the main thread included). */
    private static TextView waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            TextView found = find(root, text);
            if (found != null) return found;
            Thread.sleep(25);
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
