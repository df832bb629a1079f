/*
 * Plain record that pairs a group id with a name. Both fields are reference types, so a group made
 * with the no-argument constructor holds null in each.
 */
package cn.nordalix.bizcore.db.dataobject.routing;

public class RoutingTaskGroup {

    private Long id;
    private String name;

    public RoutingTaskGroup(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public RoutingTaskGroup() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
