/*
 * Holds one rule tied to a check-item property, with action, typ, requirement, limit and
 * require_limit all stored as primitive ints.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

import com.google.gson.annotations.SerializedName;

public class KeyProCheckItemRule {
    /**
     * id is the only nullable field; every other field is primitive and reads as 0 when not
     * supplied.
     */
    private Long id;
    /**
     * 专项检查项分类id
     */
    private long check_item_property_id;
    private int action;
    /**
     * 类型
     */
    private int typ;
    private int requirement;
    private int limit;
    /**
     * Gson maps this field to the JSON key requirelimit instead of require_limit. The other fields
     * use their Java names, so renaming this field keeps its JSON key, but renaming any other
     * field changes its key.
     */
    @SerializedName("requirelimit")
    private int require_limit;

    public KeyProCheckItemRule(Long id, long check_item_property_id, int action, int typ, int requirement, int limit, int require_limit) {
        this.id = id;
        this.check_item_property_id = check_item_property_id;
        this.action = action;
        this.typ = typ;
        this.requirement = requirement;
        this.limit = limit;
        this.require_limit = require_limit;
    }

    public int getAction() {
        return this.action;
    }

    public long getCheck_item_property_id() {
        return this.check_item_property_id;
    }

    public Long getId() {
        return this.id;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getRequire_limit() {
        return this.require_limit;
    }

    public int getRequirement() {
        return this.requirement;
    }

    public int getTyp() {
        return this.typ;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCheck_item_property_id(long check_item_property_id) {
        this.check_item_property_id = check_item_property_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRequire_limit(int require_limit) {
        this.require_limit = require_limit;
    }

    public void setRequirement(int requirement) {
        this.requirement = requirement;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    /**
     * Leaves id null and the int fields at 0, which is also what Gson produces for keys missing
     * from JSON when it builds the object through this constructor.
     */
    public KeyProCheckItemRule() {
    }
}
