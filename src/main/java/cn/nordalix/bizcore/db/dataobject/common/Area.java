/*
 * Models one area of a project as a node in a tree, where father_id 0 marks a root and path lists
 * ancestor ids in the form /1/2/. getPathIdsList parses that path once and caches the ids; setPath
 * and setFather_id drop the cache so the next read reparses, and getRootBuildingId reads the first
 * cached id. Drawing and location lookups can try per-key JSON held in drawing_infos or
 * location_infos, then the list fields, then the single drawing_md5 or location string. Equality
 * and hash use only id.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Area implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private long project_id;
    private long father_id;
    private String name;
    private String path;
    private int type;
    private String drawing_md5;
    private String location;
    private Long order_by;
    private long update_at;
    private long delete_at;
    private Long area_class_id;

    /**
     * Multi-value forms of drawing_md5 and location; when null or empty, the compat getters fall
     * back to the single string fields.
     */
    private List<String> drawing_md5s_list;
    private List<String> locations_list;

    private List<String> drawing_md5s_name;
    /**
     * JSON object text keyed by an id string, each value holding a drawing_md5s array; it is
     * parsed again on every getDrawingMD5ListNew call and never cached.
     */
    private String drawing_infos;

    /**
     * Same layout as drawing_infos, but each value holds a locations array, read by
     * getLocationListNew.
     */
    private String location_infos;

    //path中的所有id
    private List<Long> pathIdsList = null;

    /**
     * Stores the given references as they are; the path id cache is not filled here and is built
     * on the first getPathIdsList call.
     */
    public Area(Long id, long project_id, long father_id, String name, String path, int type,
                String drawing_md5, String location, Long order_by, long update_at, long delete_at,
                Long area_class_id, List<String> drawing_md5s_list, List<String> locations_list,
                List<String> drawing_md5s_name, String drawing_infos, String location_infos) {

        this.id = id;
        this.project_id = project_id;
        this.father_id = father_id;
        this.name = name;
        this.path = path;
        this.type = type;
        this.drawing_md5 = drawing_md5;
        this.location = location;
        this.order_by = order_by;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.area_class_id = area_class_id;
        this.drawing_md5s_list = drawing_md5s_list;
        this.locations_list = locations_list;
        this.drawing_md5s_name = drawing_md5s_name;
        this.drawing_infos = drawing_infos;
        this.location_infos = location_infos;
    }

    public Area() {
    }

    /**
     * Roots (father_id 0) and a null or empty path give an empty list whatever path holds. The
     * first character is always dropped, so path must start with a slash. Example: "/1/2/" becomes
     * "1/2/", split drops the trailing empty piece, giving [1, 2]. A non-numeric piece makes
     * Long.valueOf throw NumberFormatException. The list from Arrays.asList or emptyList cannot
     * grow.
     */
    private void generatePathIdsList() {
        if (path == null || path.isEmpty() || father_id == 0) {
            pathIdsList = Collections.emptyList();
        } else {
            //path形如 /1/2/
            String[] split = path.substring(1).split("\\/");
            Long[] ids = new Long[split.length];
            for (int i = 0; i < split.length; i++) {
                ids[i] = Long.valueOf(split[i]);
            }
            pathIdsList = Arrays.asList(ids);
        }
    }

    /**
     * Appends this area's own id to its path, e.g. path "/1/2/" and id 5 give "/1/2/5/".
     */
    public String buildAreaPathAndId() {
        return path + id + "/";
    }


    /**
     * Two areas are equal when their ids match, or when both ids are null, whatever their other
     * fields; the classes must match exactly, so a subclass instance never equals an Area.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Area.class != o.getClass()) return false;

        Area area = (Area) o;

        return id != null ? id.equals(area.id) : area.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public Long getArea_class_id() {
        return area_class_id;
    }

    /**
     * Returns the stored drawing_md5s_list itself when it has entries, so changes to the result
     * change this area. Otherwise it returns a new list holding drawing_md5 when that is
     * non-empty, or an empty list.
     */
    public List<String> getCompatDrawingMD5List() {
        if (drawing_md5s_list != null && !drawing_md5s_list.isEmpty()) {
            return drawing_md5s_list;
        } else {
            List<String> result = new ArrayList<>();
            if (!TextUtils.isEmpty(drawing_md5)) {
                result.add(drawing_md5);
            }
            return result;
        }
    }

    /**
     * Tries the per-key JSON locations only when project_type is 30 and sub_data_id is not 0,
     * using sub_data_id as the JSON key. An empty result falls through to locations_list and then
     * to the single location string, as getCompatDrawingMD5List does for drawings.
     */
    public List<String> getCompatLocationList(Long sub_data_id, int project_type) {
        if (project_type == 30 && sub_data_id != 0) {
            List<String> result = getLocationListNew(sub_data_id + "");
            if (result != null && result.size() != 0) {
                return result;
            }
        }
        if (locations_list != null && !locations_list.isEmpty()) {
            return locations_list;
        } else {
            List<String> result = new ArrayList<>();
            if (!TextUtils.isEmpty(location)) {
                result.add(location);
            }
            return result;
        }
    }

    public long getDelete_at() {
        return delete_at;
    }

    /**
     * Looks up drawing_infos[case_history_draw_id].drawing_md5s. Any failure, such as bad JSON, a
     * missing key or a missing array, is printed and swallowed, leaving the list empty. An empty
     * result then falls back to getCompatDrawingMD5List. Example: {"7":{"drawing_md5s":["a","b"]}}
     * with key "7" returns [a, b].
     */
    public List<String> getDrawingMD5ListNew(String case_history_draw_id) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(drawing_infos)) {
            try {
                JSONObject jsonObject = new JSONObject(drawing_infos);
                JSONObject drawInfo = jsonObject.getJSONObject(case_history_draw_id);
                JSONArray md5List = drawInfo.getJSONArray("drawing_md5s");
                for (int i = 0; i < md5List.length(); i++) {
                    list.add(md5List.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list.size() == 0) {
            list = getCompatDrawingMD5List();
        }
        return list;
    }

    public String getDrawing_infos() {
        return drawing_infos;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public List<String> getDrawing_md5s_list() {
        return drawing_md5s_list;
    }

    public List<String> getDrawing_md5s_name() {
        return drawing_md5s_name;
    }

    public long getFather_id() {
        return father_id;
    }

    public Long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Picks the idx-th entry from getCompatLocationList; an idx at or past the list size returns
     * null instead of throwing.
     */
    public String getLocationByDrawingPosition(int idx, Long sub_data_id, int project_type) {
        List<String> list = getCompatLocationList(sub_data_id, project_type);
        return list != null && idx < list.size() ? list.get(idx) : null;
    }

    /**
     * Unlike getDrawingMD5ListNew there is no fallback here: a parse failure or missing key
     * returns an empty list.
     */
    public List<String> getLocationListNew(String case_history_draw_id) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(location_infos)) {
            try {
                JSONObject jsonObject = new JSONObject(location_infos);
                JSONObject locationInfo = jsonObject.getJSONObject(case_history_draw_id);
                JSONArray locations = locationInfo.getJSONArray("locations");
                // The single "location" string may be missing; the locations array holds them all.
                locationInfo.optString("location");
                for (int i = 0; i < locations.length(); i++) {
                    list.add(locations.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getLocation_infos() {
        return location_infos;
    }

    public List<String> getLocations_list() {
        return locations_list;
    }

    public String getName() {
        return name;
    }

    public Long getOrder_by() {
        return order_by;
    }

    public String getPath() {
        return path;
    }

    /**
     * Builds the id list on the first call and returns the same cached list until setPath or
     * setFather_id clears it.
     */
    public List<Long> getPathIdsList() {
        if (pathIdsList == null) {
            generatePathIdsList();
        }
        return pathIdsList;
    }

    public long getProject_id() {
        return project_id;
    }

    /**
     * Roots have an empty path list and return their own id; otherwise the first id in path is
     * returned, e.g. path "/1/2/" gives 1.
     */
    public long getRootBuildingId() {
        return
                !getPathIdsList().isEmpty() ?
                        getPathIdsList().get(0) :
                        id;
    }

    public int getType() {
        return type;
    }

    public long getUpdate_at() {
        return update_at;
    }

    /**
     * Uses the same father_id 0 rule that generatePathIdsList uses to return no ids.
     */
    public boolean isRootArea() {
        return getFather_id() == 0;
    }

    public void setArea_class_id(Long area_class_id) {
        this.area_class_id = area_class_id;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public void setDrawing_infos(String drawing_infos) {
        this.drawing_infos = drawing_infos;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public void setDrawing_md5s_list(List<String> drawing_md5s_list) {
        this.drawing_md5s_list = drawing_md5s_list;
    }

    public void setDrawing_md5s_name(List<String> drawing_md5s_name) {
        this.drawing_md5s_name = drawing_md5s_name;
    }

    /**
     * The cache must be cleared here because the father_id 0 check decides whether path is parsed
     * at all.
     */
    public void setFather_id(long father_id) {
        this.father_id = father_id;
        this.pathIdsList = null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocation_infos(String location_infos) {
        this.location_infos = location_infos;
    }

    public void setLocations_list(List<String> locations_list) {
        this.locations_list = locations_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_by(Long order_by) {
        this.order_by = order_by;
    }

    /**
     * Clears the cached ids so the next getPathIdsList reparses the new path.
     */
    public void setPath(String path) {
        this.path = path;
        this.pathIdsList = null;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }
}
