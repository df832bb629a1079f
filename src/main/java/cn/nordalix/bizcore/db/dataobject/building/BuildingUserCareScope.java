/*
 * Stores one user's scope within a project as two comma-delimited strings, care_area_ids and
 * care_category_keys, and turns them into lists on demand. The raw strings are kept as given, and
 * each list accessor parses the current string again on every call, so a setter change shows up on
 * the next call.
 */
package cn.nordalix.bizcore.db.dataobject.building;

import cn.nordalix.bizcore.db.session.SqlUtils;

import java.util.ArrayList;
import java.util.List;

public class BuildingUserCareScope {

    private Long id;
    private Long project_id;
    private Long user_id;
    private String care_area_ids;
    private String care_category_keys;

    public BuildingUserCareScope(Long id, Long project_id, Long user_id, String care_area_ids, String care_category_keys) {
        this.id = id;
        this.project_id = project_id;
        this.user_id = user_id;
        this.care_area_ids = care_area_ids;
        this.care_category_keys = care_category_keys;
    }

    public BuildingUserCareScope() {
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

    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getCare_area_ids() {
        return this.care_area_ids;
    }

    public void setCare_area_ids(String care_area_ids) {
        this.care_area_ids = care_area_ids;
    }

    public String getCare_category_keys() {
        return this.care_category_keys;
    }

    public void setCare_category_keys(String care_category_keys) {
        this.care_category_keys = care_category_keys;
    }

    /** The ids of care_area_ids (",1,2,"). */
    public List<Long> getCareAreaIdList() {
        // Hands all parsing, including null and empty handling, to SqlUtils.parseLongIds and
        // caches nothing, so the result follows the latest setCare_area_ids.
        return SqlUtils.parseLongIds(care_area_ids);
    }

    /** The keys of care_category_keys (",a,b,"). */
    public List<String> getCareCategoryKeyList() {
        // A new list is built on each call, so changes to it never reach care_category_keys.
        List<String> keys = new ArrayList<>();
        // A null string gives an empty list rather than null.
        if (care_category_keys != null) {
            // split drops trailing empty strings but keeps the leading one, which the isEmpty
            // check removes: ",a,b," splits to ["", "a", "b"] and ends as [a, b]. Duplicates and
            // spaces are kept as they are, so ",a, a," gives [a, " a"].
            for (String key : care_category_keys.split(",")) {
                if (!key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }
}
