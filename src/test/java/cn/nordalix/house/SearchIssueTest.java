/*
 * Records two issues in setUp, then opens the search screen for project 5 with task 11 through its
 * companion starter. Typing into the text field refills the result adapter, and the test polls
 * that adapter with HouseEnv.waitFor before checking it. A word in one description must leave just
 * that issue, and a word in neither description must empty the list.
 */
package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.house.ui.activity.issue.SearchIssueActivity;
import cn.nordalix.house.ui.adapter.HouseIssueTileAdapter;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Searching the project's issues: the words typed find the issues whose description holds them; other words
 * find none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HouseEnv.App.class)
public class SearchIssueTest {

    @Before
    public void setUp() {
        HouseEnv.start(13L, "http://127.0.0.1:9");
        HouseEnv.keepTaskAreaAndCheckItem();
        HouseEnv.recordIssue("Crack above the window");
        HouseEnv.recordIssue("Loose door handle");
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
    }

    @Test
    public void theTypedWordsFindTheIssuesDescribedWithThem() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchIssueActivity.Companion.start(caller, 5L, Collections.singletonList(11L));
        // The search is started for a result, so its intent comes from the for-result record.
        SearchIssueActivity search = HouseEnv.open(shadowOf(caller).getNextStartedActivityForResult().intent);
        HouseIssueTileAdapter found = (HouseIssueTileAdapter) ((RecyclerView) search.findViewById(R.id.rv_list)).getAdapter();
        EditText words = search.findViewById(R.id.et_text);

        words.setText("window");
        // The results are polled for rather than read at once, so the assertion runs only after
        // the adapter has filled.
        HouseEnv.waitFor(() -> !found.getData().isEmpty());
        assertEquals(1, found.getData().size());
        HouseIssue issue = found.getData().get(0);
        assertEquals("Crack above the window", issue.getContent());

        // "roof" appears in neither description, so this time the wait is for the list to become
        // empty.
        words.setText("roof");
        HouseEnv.waitFor(() -> found.getData().isEmpty());
        assertTrue(found.getData().isEmpty());
    }
}
