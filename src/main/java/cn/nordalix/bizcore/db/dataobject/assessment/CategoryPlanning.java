/*
 * Serializable holder for one category planning entry: a root category id and key, a name, an
 * assessment flag and a category class number, read and written through plain accessors.
 * AssessmentTask keeps a list of these in its category_planning field.
 */
package cn.nordalix.bizcore.db.dataobject.assessment;

import java.io.Serializable;

public class CategoryPlanning implements Serializable {

    private Long root_category_id;
    private String root_category_key;
    private String name;
    /**
     * Primitive boolean exposed as isIs_assessment and setIs_assessment; it is false until set.
     */
    private boolean is_assessment;
    /**
     * Primitive int read through getCategory_cls; it defaults to 0.
     */
    private int category_cls;

    public Long getRoot_category_id() {
        return root_category_id;
    }

    public void setRoot_category_id(Long root_category_id) {
        this.root_category_id = root_category_id;
    }

    public String getRoot_category_key() {
        return root_category_key;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_assessment() {
        return is_assessment;
    }

    public void setIs_assessment(boolean is_assessment) {
        this.is_assessment = is_assessment;
    }

    public int getCategory_cls() {
        return category_cls;
    }
}
