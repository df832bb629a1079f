/*
 * Rule for one zone category: identifiers, a byte rule type, the list of point rules, a texture
 * list, three group counts and a formula kept as text. getPointRule scans the point list for the
 * rule of a given point key. delete_at has only a getter.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import java.util.List;

public class PollingZoneRule {

    private Long id;
    private String root_category_key;
    private String category_key;
    private byte rule_type;
    private List<PollingZonePointRule> points;
    private List<String> textureList;
    /**
     * No check ties the init count to min or max; the three values are stored as given.
     */
    private int group_count_init;
    private int group_count_min;
    private int group_count_max;
    private String formula;
    /**
     * Sent by the server with the rules (a positive time marks a deleted rule); not a column.
     */
    private long delete_at;

    /**
     * Takes every field except delete_at, which stays 0 for a rule built here; both lists are kept
     * by reference.
     */
    public PollingZoneRule(Long id, String root_category_key, String category_key, byte rule_type, List<PollingZonePointRule> points, List<String> textureList, int group_count_init, int group_count_min, int group_count_max, String formula) {
        this.id = id;
        this.root_category_key = root_category_key;
        this.category_key = category_key;
        this.rule_type = rule_type;
        this.points = points;
        this.textureList = textureList;
        this.group_count_init = group_count_init;
        this.group_count_min = group_count_min;
        this.group_count_max = group_count_max;
        this.formula = formula;
    }

    public PollingZoneRule() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoot_category_key() {
        return this.root_category_key;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public byte getRule_type() {
        return this.rule_type;
    }

    public void setRule_type(byte rule_type) {
        this.rule_type = rule_type;
    }

    public List<PollingZonePointRule> getPoints() {
        return this.points;
    }

    public void setPoints(List<PollingZonePointRule> points) {
        this.points = points;
    }

    public List<String> getTextureList() {
        return this.textureList;
    }

    public void setTextureList(List<String> textureList) {
        this.textureList = textureList;
    }

    public int getGroup_count_init() {
        return this.group_count_init;
    }

    public void setGroup_count_init(int group_count_init) {
        this.group_count_init = group_count_init;
    }

    public int getGroup_count_min() {
        return this.group_count_min;
    }

    public void setGroup_count_min(int group_count_min) {
        this.group_count_min = group_count_min;
    }

    public int getGroup_count_max() {
        return this.group_count_max;
    }

    public void setGroup_count_max(int group_count_max) {
        this.group_count_max = group_count_max;
    }

    public String getFormula() {
        return this.formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    /**
     * The rule of the point with this key, null when the zone rule has none.
     */
    public PollingZonePointRule getPointRule(String key) {
        // A null points list gives null. Otherwise the scan returns the first match, so with keys
        // ["a", "b", "a"] getPointRule("a") returns the element at index 0. Because equals is
        // called on each stored key, a null argument matches nothing, while a point whose own key
        // is null throws NullPointerException when reached.
        if (points != null) {
            for (PollingZonePointRule point : points) {
                if (point.getKey().equals(key)) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * No setter or constructor parameter assigns this field.
     */
    public long getDelete_at() {
        return delete_at;
    }
}
