/*
 * An issue with status 50 is saved through the IssueService that ARouter supplies, then reviewed
 * twice by an IssuePresenter whose callback does nothing: first rejected, then passed. After each
 * review the issue is reloaded from the service, and the test ends by reading both audit logs
 * back.
 */
package cn.nordalix.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.nordalix.assessment.biz.service.IssueService;
import cn.nordalix.assessment.presenter.IssuePresenter;
import cn.nordalix.assessment.presenter.IssueViewCallback;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Auditing a repaired issue: a pass closes it (status 60, log type 201), a rejection sends it back to
 * repair (status 30, log type 202); each audit is kept as a log waiting for upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class IssueAuditTest {

    @Test
    public void aPassClosesTheIssueAndARejectionSendsItBackToRepair() {
        IssueService issueService = ARouter.getInstance().navigation(IssueService.class);
        AssessmentIssue issue = new AssessmentIssue();
        issue.setUuid("i-1");
        issue.setProject_id(42L);
        issue.setTask_uuid("t-1");
        issue.setRound(1);
        issue.setStatus(50);
        issueService.saveIssue(issue);
        IssuePresenter presenter = new IssuePresenter(new Callback());

        // The issue is reloaded before each review, so the pass below starts from the status 30
        // the rejection wrote.
        presenter.reviewIssue(issueService.loadIssue("i-1"), false, "Not fixed", Collections.emptyList());
        assertEquals(30, issueService.loadIssue("i-1").getStatus());

        presenter.reviewIssue(issueService.loadIssue("i-1"), true, "Fixed", Collections.emptyList());
        assertEquals(60, issueService.loadIssue("i-1").getStatus());

        List<AssessmentIssueLog> logs = issueService.queryIssueLogsByIssue("i-1");
        assertEquals(2, logs.size());
        // The order of the returned logs is not assumed; the rejection is found by its text, and
        // the other log must be the pass.
        int rejected = logs.get(0).getDesc().equals("Not fixed") ? 0 : 1;
        assertEquals(202, logs.get(rejected).getTyp());
        assertEquals(201, logs.get(1 - rejected).getTyp());
        for (AssessmentIssueLog log : logs) {
            // Each log carries the upload flag and the issue's task uuid t-1.
            assertTrue(log.getUpload_flag());
            assertEquals("t-1", log.getTask_uuid());
        }
    }

    /**
     * Every method is empty: results are read from the service, not from the callbacks.
     */
    private static class Callback implements IssueViewCallback {
        @Override
        public void onLoading() {
        }

        @Override
        public void onIssueLoaded(AssessmentIssue issue) {
        }

        @Override
        public void onLogsLoaded(List<? extends AssessmentIssueLog> logs) {
        }

        @Override
        public void onSaved() {
        }

        @Override
        public void onSynced() {
        }

        @Override
        public void onSyncFailed() {
        }
    }
}
