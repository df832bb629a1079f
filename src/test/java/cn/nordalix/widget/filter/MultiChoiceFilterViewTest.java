package cn.nordalix.widget.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.nordalix.widget.R;
import cn.nordalix.widget.adapter.ChoiceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * The chip filters of the modules' lists (status, time, stage …) are BaseMultiChoiceFilterViews: a tap
 * changes the selection and tells the list to filter again, position 0 ("all") stands for no
 * choice, and a double tap counts once.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChoiceFilterViewTest {

    /** A status filter written as the modules write theirs. */
    static class StatusFilterView extends BaseMultiChoiceFilterView<String> {
        StatusFilterView(Context context) {
            super(context);
            selectedItems.addAll(Arrays.asList("all", "open", "closed"));
            choiceState = new ChoiceState<String>(context, selectedItems) {
                @Override
                protected String getItemText(int position) {
                    return dataList.get(position);
                }
            };
            recyclerView.setAdapter(choiceState);
            choiceState.selectOnly(0);
        }

        @Override
        protected int getTitleResId() {
            return R.string.please_input_keyword;
        }
    }

    private int changes;

    @Test
    public void tapsChangeTheSelectionAllStandsForNoChoiceAndADoubleTapCountsOnce() {
        StatusFilterView view = new StatusFilterView(RuntimeEnvironment.getApplication());
        view.setOnConditionChangeListener(() -> changes++);
        ChoiceState<?> state = view.choiceState;
        later();

        view.toggleItem(2);
        assertTrue(state.isSelected(2));
        // The second tap of a double tap is dropped.
        view.toggleItem(2);
        assertTrue(state.isSelected(2));
        assertEquals(1, changes);

        later();
        view.setSingleSelection(1);
        assertEquals(Arrays.asList("open"), state.getSelectedItems());

        later();
        // Taking away the last choice leaves "all".
        view.toggleItem(1);
        assertEquals(Arrays.asList("all"), state.getSelectedItems());

        later();
        // "all" is not taken away by a tap.
        view.toggleItem(0);
        assertEquals(Arrays.asList("all"), state.getSelectedItems());
        assertFalse(state.isSelected(1));
        assertEquals(4, changes);
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
