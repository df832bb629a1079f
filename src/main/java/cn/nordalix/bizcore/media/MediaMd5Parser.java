/*
 * Supplies a MediaMd5 list for a record, preferring an existing list and otherwise building
 * entries from a comma-separated media string.
 */
package cn.nordalix.bizcore.media;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaMd5Parser {

    // Falls back to building the list from a comma-separated md5 string when the list is empty
    public static List<MediaMd5> parseMd5List(List<MediaMd5> mediaMd5List, String media) {
        if (!ListUtils.isEmpty(mediaMd5List)) {
            // A non-empty list is returned as the same instance, and the string is ignored.
            return mediaMd5List;
        }

        if (TextUtils.isEmpty(media)) {
            // Both inputs are empty here, so the original value is returned, which may be null or
            // an empty list.
            return mediaMd5List;
        }

        mediaMd5List = new ArrayList<>();
        // For example "a1,b2" gives two entries with md5 "a1" and "b2". split drops trailing empty
        // pieces but keeps leading ones, so ",a" yields "" and "a".
        String[] urls = media.split(",");
        for (String url : urls) {
            mediaMd5List.add(newMediaMd5(url));
        }
        return mediaMd5List;
    }

    private static MediaMd5 newMediaMd5 (String url) {
        MediaMd5 mediaMd5 = new MediaMd5();
        // Every entry built from the string gets type 0, and the raw piece of text is stored as
        // its md5.
        mediaMd5.setType(0);
        mediaMd5.setMd5(url);
        return mediaMd5;
    }
}
