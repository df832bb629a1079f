package cn.nordalix.util.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A position tapped on a plan is stored relative to the drawing, so it is drawn back at the same
 * spot, also on a copy of the drawing at another resolution.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateConverterTest {

    @Test
    public void aStoredPositionIsDrawnWhereItWasTapped() {
        Point drawing = new Point(2400, 1600);
        PointF tapped = new PointF(600, 400);

        Point stored = CoordinateConverter.toScreenPoint(tapped, drawing);
        PointF drawn = CoordinateConverter.toDesignPoint(stored, drawing);
        PointF drawnOnHalfSize = CoordinateConverter.toDesignPoint(stored, new Point(1200, 800));

        assertEquals(new Point(250, 250), stored);
        assertEquals(tapped, drawn);
        assertEquals(new PointF(300, 200), drawnOnHalfSize);
        assertEquals(1200f, CoordinateConverter.toDesignLength(500, drawing), 0f);
    }
}
