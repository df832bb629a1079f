package cn.nordalix.keyprocedure.domain.biz;

/**
 * A category (type 1) or check item (type 2) picked in the data filter, by key.
 */
public class CategoryCheckItemNode {
    private Integer type;
    private String key;
    private String name;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
