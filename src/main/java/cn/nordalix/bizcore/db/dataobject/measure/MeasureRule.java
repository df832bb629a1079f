/*
 * Holds the measuring rule for one category key: group counts, a formula string, texture names and
 * a list of point rules. getPointRule finds a point rule by key with a linear scan. clone builds a
 * copy whose points list and each MeasurePointRule in it are new objects, so changing point counts
 * on a copy leaves the source untouched. textureList is not copied and stays shared between a rule
 * and its clones.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import java.util.ArrayList;
import java.util.List;

public class MeasureRule implements Cloneable {

    private Long id;
    private String category_key;
    private int rule_type;
    /**
     * May be null; getPointRule then returns null, and clone leaves the copy's list null too.
     */
    private List<MeasurePointRule> points;
    private List<String> textureList;
    private int group_count_init;
    private int group_count_min;
    private int group_count_max;
    private String formula;
    private Long update_at;
    private Long delete_at;

    /**
     * Keeps the given lists themselves rather than copies, so a caller's later changes to them
     * show through this rule.
     */
    public MeasureRule(Long id, String category_key, int rule_type, List<MeasurePointRule> points, List<String> textureList, int group_count_init, int group_count_min, int group_count_max, String formula, Long update_at, Long delete_at) {
        this.id = id;
        this.category_key = category_key;
        this.rule_type = rule_type;
        this.points = points;
        this.textureList = textureList;
        this.group_count_init = group_count_init;
        this.group_count_min = group_count_min;
        this.group_count_max = group_count_max;
        this.formula = formula;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public MeasureRule() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public int getRule_type() {
        return this.rule_type;
    }

    public void setRule_type(int rule_type) {
        this.rule_type = rule_type;
    }

    /**
     * Returns the live list, so adding or removing entries changes this rule directly.
     */
    public List<MeasurePointRule> getPoints() {
        return this.points;
    }

    public void setPoints(List<MeasurePointRule> points) {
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

    /**
     * The rule of the point with this key, or null.
     */
    public MeasurePointRule getPointRule(String key) {
        // A null list means there are no point rules, so the lookup returns null instead of
        // throwing.
        if (points != null) {
            for (MeasurePointRule point : points) {
                // Points with a null key are skipped, and a null argument matches nothing because
                // equals(null) is false. If keys repeat, the first match in list order wins.
                if (point.getKey() != null && point.getKey().equals(key)) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * A copy whose point rules are copies too, so counts can be changed on it alone.
     */
    @Override
    public MeasureRule clone() {
        try {
            // super.clone copies every field by reference, so textureList stays shared; only
            // points is replaced below.
            MeasureRule copy = (MeasureRule) super.clone();
            if (points != null) {
                // A new ArrayList is filled with a clone of each point. For example, a rule with
                // two points yields a copy holding a new two-element list of two new
                // MeasurePointRule objects.
                copy.points = new ArrayList<>();
                for (MeasurePointRule point : points) {
                    copy.points.add(point.clone());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable, so it is rethrown unchecked.
            throw new AssertionError(e);
        }
    }
}
