/*
 * Carries one classification-group entry as a mutable bean whose fields use snake_case names, so
 * the accessors come out as getGroup_id, setParent_id and so on. Values pass straight through: the
 * nine-argument constructor and the setters store what they get, and the getters return it
 * unchanged.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

public class SafetyClassificationGroup {

    private long id;
    private long group_id;
    private String key;
    private String name;
    private String path;
    /**
     * path, parent_id and is_leaf are stored as given, and nothing here checks that they agree
     * with one another.
     */
    private long parent_id;
    private boolean is_valid;
    private boolean is_leaf;
    /**
     * create_at is a String here, whereas SafetyClassification and SafetyInspectionObject keep
     * createAt as a long, so code that copies between them has to convert.
     */
    private String create_at;

    public SafetyClassificationGroup(long id, long group_id, String key, String name, String path, long parent_id, boolean is_valid, boolean is_leaf, String create_at) {
        this.id = id;
        this.group_id = group_id;
        this.key = key;
        this.name = name;
        this.path = path;
        this.parent_id = parent_id;
        this.is_valid = is_valid;
        this.is_leaf = is_leaf;
        this.create_at = create_at;
    }

    /**
     * Leaves both ids at 0, both flags false and every String null.
     */
    public SafetyClassificationGroup() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getParent_id() {
        return this.parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public boolean getIs_valid() {
        return this.is_valid;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public boolean getIs_leaf() {
        return this.is_leaf;
    }

    public void setIs_leaf(boolean is_leaf) {
        this.is_leaf = is_leaf;
    }

    public String getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }
}
