/*
 * Writes GPS coordinates and an optional user comment into an image's EXIF data, and reads the
 * coordinates back as a LatLonPoint. Writing goes through androidx ExifInterface for the GPS tags
 * and then through ExifAttributeWriter for UserComment, both on the same path. GpsUtil converts
 * between decimal degrees and EXIF coordinate strings in each direction.
 */
package cn.nordalix.bizcore.helper;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import base.common.util.location.GpsUtil;
import common.base.util.log.Logger;

import java.io.IOException;

public class ExifLocationHelper {

    public static void writeExifLocation(String imagePath, Double latitude, Double longitude, String writtenContent) {
        // Returns without touching the file only when the coordinates are incomplete and there is
        // no comment; a comment alone still opens and saves the image.
        if ((latitude == null || longitude == null) && TextUtils.isEmpty(writtenContent)) {
            return;
        }

        try {
            androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(imagePath);

            if (latitude != null && longitude != null) {
                exif.setAttribute("GPSLongitude", GpsUtil.toExifCoordinate(longitude));
                // Hemisphere refs depend on sign, and zero counts as the negative side: longitude
                // 0.0 is written as W and latitude 0.0 as S.
                exif.setAttribute("GPSLongitudeRef", (longitude > 0) ? "E" : "W");
                exif.setAttribute("GPSLatitude", GpsUtil.toExifCoordinate(latitude));
                exif.setAttribute("GPSLatitudeRef", (latitude > 0) ? "N" : "S");
            }

            exif.saveAttributes();

            // The GPS save above completes before the comment writer is created on the same path.
            if (!TextUtils.isEmpty(writtenContent)) {
                ExifAttributeWriter userComment = new ExifAttributeWriter(imagePath);
                userComment.setAttribute("UserComment", writtenContent);
                userComment.saveAttributes();
            }
        } catch (IOException e) {
            Logger.error(ExifLocationHelper.class.getName() + ":" + "写入exif信息错误");
            e.printStackTrace();
        }
    }

    public static LatLonPoint readExifLocation(String imagePath) {
        try {
            androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(imagePath);

            String latitude = exif.getAttribute("GPSLatitude");
            String longitude = exif.getAttribute("GPSLongitude");
            // Returns null when either coordinate tag is missing or the file cannot be read. The
            // ref tags are passed to parseCoordinate as found, possibly null.
            if (latitude != null && longitude != null) {
                String latType = exif.getAttribute("GPSLatitudeRef");
                String lngType = exif.getAttribute("GPSLongitudeRef");

                double latitudeValue = GpsUtil.parseCoordinate(latitude, latType);
                double longitudeValue = GpsUtil.parseCoordinate(longitude, lngType);

                return new LatLonPoint(latitudeValue, longitudeValue);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
