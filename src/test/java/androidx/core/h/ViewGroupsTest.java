/*
 * Checks, on a FrameLayout with three child views under Robolectric, the iterator returned by
 * a0.iterator: it walks the children in order, and remove drops the child that next last returned.
 */
package androidx.core.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import java.util.Iterator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewGroupsTest {
    @Test
    public void removeTakesTheChildThatNextReturnedAndKeepsTheRest() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        View first = new View(group.getContext()), second = new View(group.getContext()), third = new View(group.getContext());
        group.addView(first);
        group.addView(second);
        group.addView(third);

        Iterator<View> it = a0.iterator(group);
        it.next();
        assertSame(second, it.next());
        // After two next calls this must remove second, the iterator must go on to third, and
        // first and third must be left at indexes 0 and 1.
        it.remove();
        assertSame(third, it.next());

        assertEquals(2, group.getChildCount());
        assertSame(first, group.getChildAt(0));
        assertSame(third, group.getChildAt(1));
    }
}
