package cn.nordalix.widget.planview;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tap on a plan picks the area whose outline contains it; the plan views of every module turn
 * -1 into "no area".
 */
@RunWith(RobolectricTestRunner.class)
public class AreaHitHelperTest {

    @Test
    public void pointPicksTheAreaWhoseOutlineContainsItOrNone() {
        Map<Long, List<PointF>> outlines = new LinkedHashMap<>();
        // An L-shaped flat: the notch at the top right belongs to no area.
        outlines.put(7L, Arrays.asList(new PointF(0, 0), new PointF(10, 0), new PointF(10, 10),
                new PointF(20, 10), new PointF(20, 20), new PointF(0, 20)));
        outlines.put(8L, Arrays.asList(new PointF(30, 0), new PointF(40, 0), new PointF(40, 10)));
        // Fewer than three points outline nothing.
        outlines.put(9L, Arrays.asList(new PointF(15, 5), new PointF(16, 6)));

        assertEquals(7L, AreaHitHelper.findAreaId(new PointF(5, 15), outlines));
        assertEquals(7L, AreaHitHelper.findAreaId(new PointF(15, 15), outlines));
        assertEquals(-1L, AreaHitHelper.findAreaId(new PointF(15, 5), outlines));
        assertEquals(8L, AreaHitHelper.findAreaId(new PointF(39, 2), outlines));
        assertEquals(-1L, AreaHitHelper.findAreaId(new PointF(31, 8), outlines));
    }
}
