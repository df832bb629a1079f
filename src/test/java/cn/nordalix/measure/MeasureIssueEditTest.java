/*
 * Stores task 11 and its issue i1, which has no repairer and status 1, then edits the issue
 * through the issue data source. resolveIssueStatus picks the status from the current status and
 * the repairer id. saveIssue writes the edit to the issue, marks the issue's task and adds a log.
 * The tests read the results back through the issue and task managers and the log DAO.
 */
package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.nordalix.bizcore.db.dataobject.MeasureIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.datasource.IssueDataSource;
import cn.nordalix.measure.datasource.IssueDataSourceImpl;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Assigning a repairer on the issue detail screen: the status follows the repairer, the issue waits for
 * upload, its task needs an update, and the new log holds only what changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeasureEnv.App.class)
public class MeasureIssueEditTest {
    private final MeasureEnv env = new MeasureEnv();
    private IssueDataSource issues;

    @Before
    public void setUp() throws Exception {
        env.start();
        issues = new IssueDataSourceImpl(null);
        DaoSession session = DbManager.getInstance().getDaoSession();
        MeasureTask task = new MeasureTask();
        task.setId(11L);
        task.setProject_id(7L);
        task.setName("Slab flatness");
        task.setDelete_at(0L);
        task.setHad_update(true);
        session.getMeasureTaskDao().insertOrReplace(task);

        MeasureIssue issue = new MeasureIssue();
        issue.setUuid("i1");
        issue.setTask_id(11L);
        issue.setProject_id(7L);
        issue.setType(1);
        // Status 1 with repairer 0 is the unassigned starting point that the tests change.
        issue.setStatus(1);
        issue.setRepairer_id(0L);
        issue.setPlan_end_on(0L);
        issue.setEnd_on(0L);
        issue.setCondition(0);
        issue.setArea_id(5L);
        issue.setDrawing_md5("d1");
        issue.setSync_flag(true);
        // The upload flag is 0 here; after the save it must read 2.
        issue.setUpload_flag(0);
        session.getMeasureIssueDao().insertOrReplace(issue);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void aRepairerTakesTheIssueToRepairAndOnlyThatIsLogged() {
        // Status 1 with repairer 33 resolves to 2.
        Integer status = issues.resolveIssueStatus(1, 33L);
        assertEquals(Integer.valueOf(2), status);

        SaveIssueInfo info = new SaveIssueInfo();
        info.setUuid("i1");
        info.setRepairerId(33L);
        info.setStatus(status);
        SaveDescInfo desc = new SaveDescInfo();
        desc.setDesc("Please grind the slab");
        // Only the repairer and the status differ from the stored issue; the description is added
        // with them.
        issues.saveIssue(info, desc);

        MeasureIssue saved = IssueManager.getInstance().loadIssue("i1");
        assertEquals(Long.valueOf(33L), saved.getRepairer_id());
        assertEquals(Integer.valueOf(2), saved.getStatus());
        assertEquals(2, saved.getUpload_flag());
        // The save must set the task's need_update.
        assertTrue(MeasureTaskManager.getInstance().getTask(11L).getNeed_update());

        List<MeasureIssueLog> logs = DbManager.getInstance().getDaoSession().getMeasureIssueLogDao().queryBuilder()
                .where(MeasureIssueLogDao.Properties.Issue_uuid.eq("i1")).list();
        assertEquals(1, logs.size());
        MeasureIssueLog log = logs.get(0);
        assertEquals("Please grind the slab", log.getDesc());
        assertEquals(Long.valueOf(33L), log.getRepairer_id());
        assertEquals(Integer.valueOf(2), log.getStatus());
        // Fields the edit left unchanged are logged as -1, or "" for text: type 1, plan_end_on 0
        // and drawing_md5 d1 were not changed.
        assertEquals(Integer.valueOf(-1), log.getType());
        assertEquals(Long.valueOf(-1L), log.getPlan_end_on());
        assertEquals("", log.getDrawing_md5());
    }

    /** An issue made from a zone with no preset has no repairer and no deadline at all. */
    @Test
    public void anIssueMadeWithoutAPresetTakesARepairerToo() {
        MeasureIssue issue = IssueManager.getInstance().loadIssue("i1");
        // The nulls are written straight to the row, so saveIssue has to handle a stored issue
        // that has no repairer and no deadline.
        issue.setRepairer_id(null);
        issue.setPlan_end_on(null);
        DbManager.getInstance().getDaoSession().getMeasureIssueDao().update(issue);

        SaveIssueInfo info = new SaveIssueInfo();
        info.setUuid("i1");
        info.setRepairerId(33L);
        info.setStatus(2);
        issues.saveIssue(info, new SaveDescInfo());

        assertEquals(Long.valueOf(33L), IssueManager.getInstance().loadIssue("i1").getRepairer_id());
    }

    @Test
    public void withoutARepairerTheIssueStaysUnassigned() {
        // Repairer 0 takes status 2 back to 1, while status 4 stays 4 even with repairer 33.
        assertEquals(Integer.valueOf(1), issues.resolveIssueStatus(2, 0L));
        assertEquals(Integer.valueOf(4), issues.resolveIssueStatus(4, 33L));
    }
}
