/*
 * Carries the key, name and full_name of a matched category through plain getters and setters;
 * each stays null until set, and none is checked or derived from another.
 */
package cn.nordalix.bizcore.entity.biz;

/**
 * A category the server matched to an issue's text.
 */
public class IssueMatchCategory {

    private String key;
    private String name;
    private String full_name;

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

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
}
