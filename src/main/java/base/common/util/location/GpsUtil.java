package base.common.util.location;

/**
 * Converts between decimal degrees and the EXIF GPS form "d/1,m/1,s/1000".
 */
public final class GpsUtil {

    private GpsUtil() {
    }

    /**
     * The absolute value of the coordinate as EXIF rationals; the sign goes in the Ref tag.
     */
    public static String toExifCoordinate(double coordinate) {
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        long seconds = Math.round((value - minutes) * 60 * 1000);
        return degrees + "/1," + minutes + "/1," + seconds + "/1000";
    }

    /**
     * Reads "d/x,m/y,s/z" back to decimal degrees, negative for the S and W refs.
     */
    public static double parseCoordinate(String value, String ref) {
        String[] parts = value.split(",");
        double result = 0;
        double unit = 1;
        for (String part : parts) {
            String[] fraction = part.trim().split("/");
            double number = Double.parseDouble(fraction[0]);
            if (fraction.length > 1) {
                number /= Double.parseDouble(fraction[1]);
            }
            result += number / unit;
            unit *= 60;
        }
        if ("S".equalsIgnoreCase(ref) || "W".equalsIgnoreCase(ref)) {
            result = -result;
        }
        return result;
    }
}
