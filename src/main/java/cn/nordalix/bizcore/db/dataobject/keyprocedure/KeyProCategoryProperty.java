/*
 * Holds one category property row keyed by the String category_key, with the Integer typ and
 * figure_progress values and update_at and delete_at, all boxed, stored as given and returned
 * unchanged.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProCategoryProperty {

    private Long id;
    private String category_key;
    private Integer typ;
    /**
     * No range check is made here, so figure_progress accepts any int value or null.
     */
    private Integer figure_progress;
    private Long update_at;
    private Long delete_at;

    /**
     * Parameters follow field declaration order; typ and figure_progress are adjacent Integers, so
     * swapping them still compiles.
     */
    public KeyProCategoryProperty(Long id, String category_key, Integer typ, Integer figure_progress, Long update_at, Long delete_at) {
        this.id = id;
        this.category_key = category_key;
        this.typ = typ;
        this.figure_progress = figure_progress;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves all six fields null, so getTyp() and getFigure_progress() return null until set.
     */
    public KeyProCategoryProperty() {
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

    public Integer getTyp() {
        return this.typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public Integer getFigure_progress() {
        return this.figure_progress;
    }

    public void setFigure_progress(Integer figure_progress) {
        this.figure_progress = figure_progress;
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
}
