/*
 * Round-trips coordinates through GpsUtil's EXIF rationals: 121/1,28/1,30000/1000 is 121 + 28/60 +
 * 30/3600 = 121.475, written without sign, and the "W" ref makes it negative again.
 */
package base.common.util.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GpsUtilTest {

    @Test
    public void coordinatesGoToExifRationalsAndBackWithTheRefGivingTheSign() {
        assertEquals("121/1,28/1,30000/1000", GpsUtil.toExifCoordinate(-121.475));
        assertEquals(-121.475, GpsUtil.parseCoordinate("121/1,28/1,30000/1000", "W"), 1e-9);
        assertEquals(31.25, GpsUtil.parseCoordinate(GpsUtil.toExifCoordinate(31.25), "N"), 1e-9);
    }
}
