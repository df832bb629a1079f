/*
 * Holds one inspection lot row with two String encodings of its areas and turns them into id lists
 * on demand. getAreaIdsList hands area_ids to SqlUtils.parseLongIds, while getPathsIds parses
 * area_path_and_ids itself.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

import android.text.TextUtils;
import cn.nordalix.bizcore.db.session.SqlUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyProInspectionLot {

    private Long id;
    private Long project_id;
    private String name;
    private String desc;
    /**
     * area_ids and area_path_and_ids are stored independently; setting one does not update the
     * other, so the two id lists can disagree.
     */
    private String area_ids;
    private String area_path_and_ids;
    private Long update_at;
    private Long delete_at;

    public KeyProInspectionLot(Long id, Long project_id, String name, String desc, String area_ids, String area_path_and_ids, Long update_at, Long delete_at) {
        this.id = id;
        this.project_id = project_id;
        this.name = name;
        this.desc = desc;
        this.area_ids = area_ids;
        this.area_path_and_ids = area_path_and_ids;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public KeyProInspectionLot() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getArea_ids() {
        return this.area_ids;
    }

    public void setArea_ids(String area_ids) {
        this.area_ids = area_ids;
    }

    public String getArea_path_and_ids() {
        return this.area_path_and_ids;
    }

    public void setArea_path_and_ids(String area_path_and_ids) {
        this.area_path_and_ids = area_path_and_ids;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    /** The ids of the lot's areas (area_ids, ",1,2,"). */
    public List<Long> getAreaIdsList() {
        return SqlUtils.parseLongIds(area_ids);
    }

    /** Every id on the paths of the lot's areas (area_path_and_ids, "/1/2/,/1/3/"). */
    public List<Long> getPathsIds() {
        // A fresh list is built on every call, so callers may change it without affecting this
        // object.
        List<Long> ids = new ArrayList<>();
        // A null field yields the empty list.
        if (area_path_and_ids != null) {
            // Splits on every '/' or ','. For "/1/2/,/1/3/" the pieces are "", "1", "2", "", "",
            // "1", "3" (split drops the trailing empty one), giving [1, 2, 1, 3], so ids shared by
            // several paths repeat and the order follows the string.
            for (String id : area_path_and_ids.split("[/,]")) {
                // The isEmpty check keeps empty pieces from reaching Long.valueOf, which throws
                // NumberFormatException on an empty string; a piece with any non-digit character
                // is skipped rather than failing the call.
                if (!id.isEmpty() && TextUtils.isDigitsOnly(id)) {
                    ids.add(Long.valueOf(id));
                }
            }
        }
        return ids;
    }
}
