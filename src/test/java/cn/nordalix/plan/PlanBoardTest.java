/*
 * Gets the board fragment from ARouter and gives it source, group 3, team 7, project 42 and two
 * board features, one on and one off. The test adds it to a plain FragmentActivity, waits for the
 * canned board reply to show, and checks the counts, the rate, the node list and which sections
 * are visible. Last, it checks the ids the board request carried.
 */
package cn.nordalix.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.entity.biz.BoardFeature;
import cn.nordalix.plan.adapter.PlanNodeBoardAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plan board as the workbench's board list hosts it (/plan/fragment/board with the group, team, project and
 * board features): the warning counts, finish rate and recent nodes come from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class PlanBoardTest extends PlanTestBase {

    @Test
    public void theBoardShowsTheProjectsWarningsFinishRateAndRecentNodes() throws Exception {
        // Level one count 3 and level two count 1 are expected in tv_first_node and
        // tv_second_node, and finish_rate 62.5 as "62.5%".
        answers.put(BOARD, "{\"finish_rate\":62.5,\"level_one_warning_cnt\":3,\"level_two_warning_cnt\":1,"
                + "\"stat_timestamp\":1700000000,\"nodes\":[" + node(501, "Foundation", 20, 11) + "]}");
        ArrayList<BoardFeature> features = new ArrayList<>();
        // Overview gets true and Recent warning false as the third argument, which the checks at
        // the end tie to ll_overview and ll_recent_waring.
        features.add(new BoardFeature("Overview", "overview", true));
        features.add(new BoardFeature("Recent warning", "recent warning", false));
        Bundle bundle = new Bundle();
        bundle.putString("SOURCE", "schedule_management");
        bundle.putLong("GROUP_ID", 3L);
        bundle.putLong("TEAM_ID", 7L);
        bundle.putLong("PROJECT_ID", 42L);
        // putSerializable takes a Serializable, which ArrayList is and the List interface is not,
        // hence the ArrayList type.
        bundle.putSerializable("BOARD_FEATURE_LIST", features);
        // For a fragment route, ARouter's navigation() with no context returns a new fragment
        // instance instead of starting anything.
        Fragment board = (Fragment) ARouter.getInstance().build("/plan/fragment/board").navigation();
        // Arguments are set while the fragment is not yet added, before the transaction below.
        board.setArguments(bundle);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView is not null on the next line; a plain
        // commit would leave it pending.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();

        View root = board.getView();
        // Only the first count is polled; the second count and the rate are read directly once it
        // shows 3.
        waitFor(() -> "3".equals(((TextView) root.findViewById(R.id.tv_first_node)).getText().toString()));
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_second_node)).getText().toString());
        assertEquals("62.5%", ((TextView) root.findViewById(R.id.tv_finish_present)).getText().toString());
        PlanNodeBoardAdapter adapter = (PlanNodeBoardAdapter) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
        // The node list is polled on its own, apart from the counts.
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals("Foundation", adapter.getData().get(0).getName());
        // the features switched on show, the others stay hidden
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_overview).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_recent_waring).getVisibility());
        // last(BOARD) is the latest request sent to the board path; the ids checked are the ones
        // put in the bundle.
        String sent = last(BOARD);
        assertTrue(sent, sent.contains("group_id=3") && sent.contains("team_id=7") && sent.contains("project_id=42"));
    }
}
