/*
 * Carries a group's id and name with plain accessors; both stay null until set or filled from a
 * reply.
 */
package cn.nordalix.bizcore.entity.biz;

/**
 * The group (organization) the server created.
 */
public class GroupInfo {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
