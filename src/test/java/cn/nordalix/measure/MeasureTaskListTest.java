/*
 * Fetches project 7's tasks through MeasureHttpService against the environment's canned reply,
 * saves them with MeasureTaskManager, and checks the stored result. Task 11 (had_update true) and
 * task 13 (had_update false) are stored first. The reply renames 11 and lists 12 with a nonzero
 * delete_at. Afterwards only 11 remains, under its new name and still with had_update true, and
 * the request is checked for token-21.
 */
package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The project's task list as the task tab fetches it: the server's tasks replace the project's stored
 * ones, a task the server marks deleted or no longer lists goes, and a kept task keeps its sync state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeasureEnv.App.class)
public class MeasureTaskListTest {
    private final MeasureEnv env = new MeasureEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void servedTasksReplaceTheProjectsStoredTasks() {
        store(11L, "Slab flatness", true);
        store(13L, "Old task", false);
        // Replies are keyed by request path. Task 12 carries delete_at 1700000001 and task 13 is
        // absent, so one save covers both ways a task goes.
        env.answers.put("/measure/v1/papi/measure_list/my_tasks/", "{\"result\":0,\"data\":{\"measure_list\":["
                + "{\"id\":11,\"project_id\":7,\"name\":\"Slab flatness 2\",\"update_at\":1700000000,\"delete_at\":0},"
                + "{\"id\":12,\"project_id\":7,\"name\":\"Dropped\",\"update_at\":1700000000,\"delete_at\":1700000001}]}}");

        // Schedulers.trampoline runs the request on the calling thread, so blockingFirst returns
        // the parsed list without waiting on a background scheduler.
        List<MeasureTask> served = MeasureHttpService.getInstance().getMyTasks(7L, Schedulers.trampoline()).blockingFirst();
        // Fetching and saving are separate steps, and the store is checked only after this save.
        MeasureTaskManager.getInstance().saveTasks(7L, served);

        // queries keeps the query string sent to each path, and the token is checked there.
        assertTrue(env.queries.get("/measure/v1/papi/measure_list/my_tasks/").contains("token=token-21"));
        List<MeasureTask> tasks = MeasureTaskManager.getInstance().getTasksByProject(7L);
        // Of 11, 12 and 13 only 11 is left.
        assertEquals(1, tasks.size());
        assertEquals("Slab flatness 2", tasks.get(0).getName());
        // Synced before, so it needs no update until something changes locally.
        assertTrue(tasks.get(0).getHad_update());
        // needsUpdate is false for the kept task, whose had_update stayed true through the save.
        assertTrue(!MeasureTaskManager.getInstance().needsUpdate(tasks.get(0)));
        assertNull(MeasureTaskManager.getInstance().getTask(12L));
        assertNull(MeasureTaskManager.getInstance().getTask(13L));
    }

    /**
     * Every task stored here belongs to project 7 with delete_at and update_at 0. GreenDAO's
     * insertOrReplace overwrites a row with the same id, so storing one id twice keeps one row.
     */
    private static void store(long id, String name, boolean hadUpdate) {
        MeasureTask task = new MeasureTask();
        task.setId(id);
        task.setProject_id(7L);
        task.setName(name);
        task.setDelete_at(0L);
        task.setUpdate_at(0L);
        task.setHad_update(hadUpdate);
        DbManager.getInstance().getDaoSession().getMeasureTaskDao().insertOrReplace(task);
    }
}
