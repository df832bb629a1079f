/*
 * Drives the single-category picker under Robolectric. It stores two categories and one check
 * item, opens the picker at root "R", taps the category row and then the check item row, and
 * expects the screen to finish with RESULT_OK and the item's key. The tree is filled off the main
 * thread, so tapRow polls the list and lays it out at a fixed size until a bound row shows the
 * wanted label. The shows method searches that row's view tree for the label.
 */
package cn.nordalix.publicui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.publicui.ui.activity.SelectSingleCategoryActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking a check item from the category tree built from the stored categories and check items under the
 * given root: tapping a category row opens it, tapping a check item returns its key.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCategoryTest {

    @Test
    public void aCheckItemPickedInTheTreeComesBackAsTheResult() throws Exception {
        // Sets up the app environment before the database manager is used, so the session below
        // exists.
        AppEnv.start();
        DaoSession session = DbManager.getInstance().getDaoSession();
        // The three rows chain by their path strings: "R" sits at "/", "C" at "/R/" with "R"
        // before it, and the check item "I1" at "/R/C/" with "C" as its category key.
        session.getCategoryDao().insert(new Category(1L, "", "R", "/", 1, 1L, 7L, 1, "1", "Masonry", "", 0L, 0L, "", "", 1));
        session.getCategoryDao().insert(new Category(2L, "R", "C", "/R/", 1, 1L, 7L, 1, "1", "Walls", "", 0L, 0L, "", "", 1));
        session.getCheckItemDao().insert(new CheckItem("", "I1", "/R/C/", 7L, "1", 1, "C", "Crack", "", "", 0L, 0L, "", 0, 0L, 0, null, null, null));

        // The root keys go in as an ArrayList because the extra is read as a string array list.
        // Only "R" is given, so the tree starts below it.
        Intent intent = new Intent().putStringArrayListExtra("CATEGORY_KEY_ARRAY_LIST", new ArrayList<>(Arrays.asList("R")));
        ActivityController<SelectSingleCategoryActivity> controller =
                Robolectric.buildActivity(SelectSingleCategoryActivity.class, intent).setup();
        Activity activity = controller.get();

        // The category must be opened first; its check item is not among the rows until then.
        tapRow(activity, "Walls");
        tapRow(activity, "Crack");

        // The picker reports the choice through its result, which the shadow keeps after the
        // activity finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("I1", shadowOf(activity).getResultIntent().getStringExtra("CHECK_ITEM_KEY"));
    }

    /** Waits for the tree (built off the main thread), then taps the row showing the name. */
    private static void tapRow(Activity activity, String name) throws InterruptedException {
        // Polls for up to 100 rounds with a 50 ms pause, about five seconds, before giving up with
        // an AssertionError.
        RecyclerView list = activity.findViewById(R.id.rv_category);
        for (int i = 0; i < 100; i++) {
            // Runs the posted main-thread work, such as the adapter update made once the
            // background build ends.
            ShadowLooper.idleMainLooper();
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                // Each position is scrolled to and laid out in turn, because a RecyclerView binds
                // holders only for rows inside its laid-out area.
                list.scrollToPosition(position);
                // Exact 1080 by 1920 specs give the list a real size; without a layout pass
                // findViewHolderForAdapterPosition returns null.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder != null && shows(holder.itemView, name)) {
                    // After the click the main looper is drained, so the tree's reaction, such as
                    // opening the category or finishing, has happened before the caller goes on.
                    holder.itemView.performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row shows " + name);
    }

    private static boolean shows(View view, String name) {
        // contentEquals compares against any CharSequence, so styled or spanned row text still
        // matches the plain name.
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) return true;
        // Searches depth first through child views, because the label may sit inside nested
        // layouts of the row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        return false;
    }
}
