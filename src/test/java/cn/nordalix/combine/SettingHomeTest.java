/*
 * Drives the settings and module-order screens against a local HttpServer that serves HOME_DATA
 * for the group home path. RealTabHost shadows are applied so the home screen's tabs sit in its
 * TabWidget, where the current tab tag can be read. The first test picks the focus column on the
 * settings screen, then builds a new home screen and reads its current tab. The second drags one
 * module in the order screen's list and builds the screen again to read the kept order. Real
 * service binding is turned on only within the first test and undone in tearDown.
 */
package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.combine.adapter.ProjectDragAdapter;
import cn.nordalix.combine.entity.ModuleTitleBO;
import cn.nordalix.combine.ui.activity.MainActivity;
import cn.nordalix.combine.ui.activity.OrderModuleActivity;
import cn.nordalix.combine.ui.activity.SettingHomeActivity;
import cn.nordalix.combine.ui.fragment.FocusFragment;
import cn.nordalix.combineapp.FreshStart;

import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Choosing the home page in the settings: the chosen focus column is kept, the caller is told the home
 * changed, and the home screen then opens on the focus tab instead of the workbench. A module dragged in
 * the adjustment list keeps its new place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CombineEnv.App.class, shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class SettingHomeTest {
    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        answers.put("/uc/app_api/new_group_home/", CombineEnv.HOME_DATA);
        server = CombineEnv.serve(answers, requests);
        CombineEnv.start(server);
    }

    @After
    public void tearDown() throws Exception {
        // Unbinds services the home screen bound for real and clears the property, so no sync work
        // or real binding carries into later tests.
        FreshStart.destroyBoundServices();
        System.clearProperty("robolectric.bindRealServices");
        CombineEnv.finish(server);
    }

    @Test
    public void aChosenFocusColumnBecomesTheTabTheHomeOpensOn() throws Exception {
        SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        CombineEnv.settle();
        // The row is looked up by its visible text in the laid-out window.
        View screen = CombineEnv.layout(settings.getWindow().getDecorView());
        View row = CombineEnv.findText(screen, settings.getString(R.string.combine_focus_tab_my_to_do));
        // Climbs to the RecyclerView's direct child, the item view, rather than the text inside
        // it, and clicks that.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(settings.isFinishing());
        assertEquals(10, shadowOf(settings).getResultCode());

        // the focus tab's to-do column binds the sync service the manifest declares
        System.setProperty("robolectric.bindRealServices", "true");
        // A new home screen reads the choice the settings screen kept within this test's app.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CombineEnv.settle();
        assertEquals(FocusFragment.Companion.getTag(), ((FragmentTabHost) home.findViewById(R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void aModuleDraggedDownTheJoinedListKeepsItsNewPlace() throws Exception {
        // The home screen starts and settles against HOME_DATA before the order screen is built.
        Robolectric.buildActivity(MainActivity.class).setup();
        CombineEnv.settle();
        OrderModuleActivity order = Robolectric.buildActivity(OrderModuleActivity.class).setup().get();
        // RecyclerView creates view holders only for laid-out children, so without layout
        // findViewHolderForAdapterPosition would find none.
        CombineEnv.layout(order.getWindow().getDecorView());
        RecyclerView joined = order.findViewById(R.id.rv_list);
        ProjectDragAdapter adapter = (ProjectDragAdapter) joined.getAdapter();
        // Kept to compare against the row-1 item of a newly built screen.
        ModuleTitleBO first = adapter.getItem(0);
        // the drag of row 0 onto row 1, as the list's touch helper reports it
        BaseDraggableModule drag = adapter.getDraggableModule();
        RecyclerView.ViewHolder held = joined.findViewHolderForAdapterPosition(0);
        // Start, move onto row 1 and end in that order, as the touch helper reports a drag; the
        // move swaps rows 0 and 1.
        drag.onItemDragStart(held);
        drag.onItemDragMoving(held, joined.findViewHolderForAdapterPosition(1));
        drag.onItemDragEnd(held);

        // A second screen built from scratch reads the stored order, so the check does not rest on
        // the first screen's list in memory.
        OrderModuleActivity again = Robolectric.buildActivity(OrderModuleActivity.class).setup().get();
        assertEquals(first, ((ProjectDragAdapter) ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter()).getItem(1));
    }
}
