/*
 * Stores four issues of task 11 with slash-separated category and area paths. It then runs one
 * filter condition through three changes and checks which issues IssueManager finds or counts.
 */
package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The issue filter's check items and area pick the issues under them: a check item or area anywhere in
 * an issue's stored path matches it, a key that is only part of a path segment does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeasureEnv.App.class)
public class MeasureIssueFilterTest {
    private final MeasureEnv env = new MeasureEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        // i4's paths use the segments CC and 44, which contain C and 4 without being equal to
        // them.
        store("i1", "/R/C/K1", "/1/3/7/");
        store("i2", "/R/D/K2", "/1/4/8/");
        store("i3", "/R/C/K3", "/1/4/9/");
        store("i4", "/R/CC/K4", "/1/44/10/");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void checkItemsAndAreaInThePathPickTheirIssues() {
        FilterIssueCondition condition = IssueConditionBuilder.buildEmptyIssueFilterCondition();
        condition.setTaskId(11L);
        condition.setCategoryKeyInPathList(new ArrayList<>(Arrays.asList("C")));
        // C matches the segment C in i1 and i3; the segment CC in i4 does not match.
        assertEquals(Arrays.asList("i1", "i3"), uuids(IssueManager.getInstance().findIssues(condition)));

        condition.setAreaIdInPath(4L);
        // Area 4 narrows the result to i3 (/1/4/9/): i1 is under area 3, and i4's 44 is not 4.
        assertEquals(Arrays.asList("i3"), uuids(IssueManager.getInstance().findIssues(condition)));

        condition.setCategoryKeyInPathList(new ArrayList<>(Arrays.asList("D", "CC")));
        // Clearing the area leaves only the category keys: D matches i2 and CC matches i4, a count
        // of 2.
        condition.setAreaIdInPath(null);
        assertEquals(2, IssueManager.getInstance().countIssues(condition));
    }

    private static void store(String uuid, String categoryPath, String areaPath) {
        MeasureIssue issue = new MeasureIssue();
        issue.setUuid(uuid);
        issue.setTask_id(11L);
        issue.setStatus(1);
        issue.setCategory_path_and_key(categoryPath);
        issue.setArea_path_and_id(areaPath);
        DbManager.getInstance().getDaoSession().getMeasureIssueDao().insertOrReplace(issue);
    }

    /**
     * Keeps the order that findIssues returned, so the list assertions also check the order.
     */
    private static List<String> uuids(List<MeasureIssue> issues) {
        List<String> uuids = new ArrayList<>();
        for (MeasureIssue issue : issues) {
            uuids.add(issue.getUuid());
        }
        return uuids;
    }
}
